/*
 * Loads bitmaps by URL from a static LruCache, then from a file under ImageTool.baseSaveDirectory,
 * then from the network. A network load wraps URL, file name and callback in an ImageLoaderTask,
 * downloads on a new thread through HttpUtil and decodes by the instance's scale type. It then
 * posts the task to a Handler that finds the ImageView tagged with the URL and passes it the
 * bitmap through the callback, and caches and saves the bitmap. Static banner methods fetch and
 * read one image keyed the same way, sharing the static cache.
 */
package com.zenrelin.edoor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.custom.interfacet.IVNetworkCallBackListener;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.log.ToastDebug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 1.加载内容界面图片类
 */
public class ImageManager {

  //图片状态标识
  public static final int faxian = 22;//发现
  /**
   * These values select the decode path in ImageLoaderTaskRunnableMethod: ImageTool.scaleBitmap,
   * compressImage and BitmapToCircle respectively.
   */
  public static final int tuijian = 25;//推荐
  public static final int pinglun = 29;//推荐详情的评论列表
  //该View为外部传进入的View
  public static View view;
  //标识图片压缩状态
  public static int scaleType = -1;
  //图片的宽和高
  private static int imageWidth;
  private static int imageHeight;
  //矩阵
  private static Matrix matrix;
  //线程池，容量为3
  private static ExecutorService executorService = Executors.newFixedThreadPool(3);
  //内存缓存类
  private static LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory()/8)) {
    // Entries are weighed in bytes through getByteCount, so the cache holds up to one eighth of
    // the heap limit; e.g. a 256 MB limit allows about 32 MB of bitmaps before least-recently-used
    // entries are evicted.
    @Override
    protected int sizeOf(String key, Bitmap value) {
      return value.getByteCount();
    }
  };
  private InputStream inputStream;
  private BufferedInputStream inBuffered;

  /**
   * Message.what for a finished download; the handler ignores any other code.
   */
  private final int DownloadOk = 259;//下载成功并且回调成功

  private boolean isLoop = true;
  private ImageLoaderTask imageLoaderTask;
  private List<ImageLoaderTask> listImageLoaderTask = new ArrayList<ImageLoaderTask>();
  private List<Bitmap> listBitmap = new ArrayList<Bitmap>();

  private HashMap<String, SoftReference<Bitmap>> listBitmaps = new HashMap<String, SoftReference<Bitmap>>();//软引用
  private Thread singleThread;
  /**
   * Fixed per instance at construction, unlike the static scaleType that later instances
   * overwrite.
   */
  private final int taskScaleType;
  /**
   * 下载结束后回调方法
   */
  private Handler publicHandler;

  public ImageManager(final View view, int scaleType) {
    // These are statics, so the last constructor call sets them; downloads use this instance's
    // own scale type, and the handler below uses this instance's view parameter.
    ImageManager.view = view;
    ImageManager.scaleType = scaleType;
    this.taskScaleType = scaleType;
    // Created here but not started; it is started only when a task is queued for it while it is
    // still in state NEW.
    singleThread = new Thread(){
      @Override
      public void run() {
        while (isLoop){
          SingleThreadRunnableMethod();
        }
      }
    };
    // new Handler() binds to the constructing thread's Looper, so the constructor must run on a
    // thread with a Looper, normally the main one, and handleMessage runs there.
    publicHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          // 显示图片
          case DownloadOk:
            ImageLoaderTask imageLoaderTask = (ImageLoaderTask) msg.obj;
            if (view != null) {
              // Matching is by tag equal to the task URL, so each ImageView must carry its URL as
              // tag; a view re-tagged to another URL no longer matches and the result is dropped.
              ImageView imageView = (ImageView) view.findViewWithTag(imageLoaderTask.getUrl());
              if (imageView != null) {
                // A null bitmap or no callback leaves the ImageView untouched; the callback
                // decides how to show the bitmap.
                if(imageLoaderTask.bitmap != null){
                  if (imageLoaderTask.getNetworkCallBackListener() != null) {
                    imageLoaderTask.getNetworkCallBackListener().callback(imageView, imageLoaderTask.bitmap);
                    LogDebug.i("handler",imageLoaderTask.getDisplayName()+"下载和回调成功!" + "且bitmap=" + imageLoaderTask.bitmap);
                  } else {
                    LogDebug.i("handler", imageLoaderTask.getDisplayName()+"下载成功");
                  }
                }
              }
            }
        }
      }
    };
  }
  /**
   * 传入Displayname(缩略图路径)和url(网络路径)获取Bitmap
   * @param url 下载路径
   * @param displayName 缓存的路径命名
   */
  public Bitmap getBitmapFromMemCashOrFileCash(String url, String displayName, int position) {
    Bitmap bitmap = null;

    // On a memory miss the file named displayName is decoded and, when it decodes, put in memory
    // so the next call hits. Returns null when neither holds the image.
    if (lruCache != null && lruCache.get(url) != null) {
      bitmap = lruCache.get(url);
    } else {
        File file = new File(ImageTool.baseSaveDirectory + displayName);
        if (file.exists()) {
          bitmap = BitmapFactory.decodeFile(file.toString());
          if (bitmap != null && lruCache != null && lruCache.get(url) == null) {
            lruCache.put(url, bitmap);
          }
        }
      }
    return bitmap;
  }

  /**
   * 传入Displayname和url获取Bitmap
   */
  public void getBitmapFromNetwork(String url, String displayName, IVNetworkCallBackListener networkCallBackListener, int position){
    // The task is queued in listImageLoaderTask; the active path takes it off again and hands it
    // to a new thread below.
    imageLoaderTask = new ImageLoaderTask();
    imageLoaderTask.setUrl(url);
    imageLoaderTask.setDisplayName(displayName);
    imageLoaderTask.setNetworkCallBackListener(networkCallBackListener);
    listImageLoaderTask.add(imageLoaderTask);
    /**
     * 四种方式(三种线程，一种AsyncTask)
     */
    switch (0){
      case 0:
        // The task is taken back off the shared queue and handed straight to its own new thread,
        // so each call starts one thread.
        listImageLoaderTask.remove(imageLoaderTask);
        new Thread(new ImageLoaderTaskRunnable(imageLoaderTask)).start();
        break;
      case 1:
        executorService.execute(new ImageLoaderTaskRunnable(imageLoaderTask));
        ToastDebug.showToast(AppContext.getAppContext(), "网络中获取");
        break;
      case 2:
        new AsyncTasks().execute(imageLoaderTask);
        ToastDebug.showToast(AppContext.getAppContext(), "网络中获取");
        break;
      case 3:
        listImageLoaderTask.add(imageLoaderTask);
        if (singleThread.getState() == Thread.State.NEW) {
          singleThread.start();
        }
        synchronized (singleThread){
          singleThread.notify();
        }
        ToastDebug.showToast(AppContext.getAppContext(), "网络中获取");
        break;
    }
  }
  private void SingleThreadRunnableMethod(){
    // Takes tasks from the head in FIFO order and downloads each on singleThread; with an empty
    // queue it waits on singleThread's monitor until notify, then the loop checks again.
    if(!listImageLoaderTask.isEmpty()){
      ImageLoaderTask imageLoaderTask = listImageLoaderTask.remove(0);
      ImageLoaderTaskRunnableMethod(imageLoaderTask);
    }else{
      try{
        synchronized (singleThread){
          singleThread.wait();
        }
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }

  private class ImageLoaderTaskRunnable implements Runnable{
    private ImageLoaderTask imageLoaderTask;
    public ImageLoaderTaskRunnable(ImageLoaderTask imageLoaderTask) {
      this.imageLoaderTask = imageLoaderTask;
    }
    @Override
    public void run() {
      ImageLoaderTaskRunnableMethod(imageLoaderTask);
    }
  }
  private class AsyncTasks extends AsyncTask<ImageLoaderTask, Integer, Void>{
    private ImageLoaderTask imageLoaderTask;
    @Override
    protected Void doInBackground(ImageLoaderTask... params) {
      // The result reaches the UI through publicHandler, not onPostExecute.
      imageLoaderTask = params[0];
      ImageLoaderTaskRunnableMethod(imageLoaderTask);
      ImageLoaderTaskRunnableMethod2(imageLoaderTask);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

    }
  }
  /**
   * 下载任务方法
   *
   * @param imageLoaderTask
   */
  private void ImageLoaderTaskRunnableMethod(ImageLoaderTask imageLoaderTask) {
      try {
        //解析流
        byte[] bytes = null;
        // The whole body is read into memory before decoding.
        HttpEntity entity = HttpUtil.getEntity(HttpUtil.METHOD_GET, imageLoaderTask.getUrl(), null);
        Bitmap bitmap = null;
        // Decoding depends on this instance's scale type; any value other than faxian, tuijian or
        // pinglun leaves bitmap null.
        switch (taskScaleType){
          case faxian:
            bitmap = ImageTool.scaleBitmap(EntityUtils.toByteArray(entity), 0, 0);
            break;
          case tuijian:
            bitmap = ImageTool.compressImage(EntityUtils.toByteArray(entity));
            break;
          case pinglun:
            bytes = EntityUtils.toByteArray(entity);
            bitmap = ImageTool.BitmapToCircle(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), 2);
            break;
        }
        imageLoaderTask.setBitmap(bitmap);
        Message msg = Message.obtain();
        msg.what = DownloadOk;
        msg.obj = imageLoaderTask;
        // The message is sent before caching and saving, so the UI need not wait for the file
        // write.
        publicHandler.sendMessage(msg);

        // If bitmap is null, LruCache.put throws NullPointerException, which the catch absorbs, so
        // no file is saved.
        lruCache.put(imageLoaderTask.getUrl(), bitmap);
        //保存图片文件
        ImageTool.saveBitmapToSdcard2(bitmap, imageLoaderTask.getDisplayName());
        LogDebug.i("url-run","结束"+bitmap);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }
  private void ImageLoaderTaskRunnableMethod2(ImageLoaderTask imageLoaderTask) {
  }
  /**
   * 网络获取binner的网络路径图片
   */
  public static void getBinnerIconFromNetwork(String imgUrl, final Handler handler) {
    // Reports success only: after saving and caching, the caller's handler gets what = 99; a
    // failed download or decode sends nothing.
    new Thread() {
      public void run() {
        try {
          //解析流
          byte[] bytes = null;
          HttpEntity entity = HttpUtil.getEntity(HttpUtil.METHOD_GET, imgUrl, null);
          if (entity != null) {
            bytes = EntityUtils.toByteArray(entity);
            if (bytes != null) {
              Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
              if (bitmap != null) {
                LogDebug.i("binner", "网络获取binner成功!0+");
                // The file name is the part after the last '/', e.g. "img/a.png" gives "a.png",
                // the same name getBinnerIconFromCache derives.
                String imageName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                ImageTool.saveBitmapToSdcard2(bitmap, imageName);
                // An entry already cached for this URL is kept; the bitmap cached here is
                // unscaled.
                if(lruCache != null && lruCache.get(imgUrl) == null){
                  lruCache.put(imgUrl, bitmap);
                }
                Message message = new Message();
                message.what = 99;
                handler.sendMessage(message);

                LogDebug.i("binner", "网络设置binner成功!1+");
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  /**
   * 从缓存中取binner图片
   *
   * @param imgUrl
   * @return
   */
  public static Bitmap getBinnerIconFromCache(final String imgUrl) {
    Bitmap bitmap = null;
    // Memory hits are returned as stored, while file hits are decoded, scaled and then cached, so
    // later calls get the scaled copy.
    if (lruCache != null && lruCache.get(imgUrl) != null) {
      bitmap = lruCache.get(imgUrl);
      LogDebug.i("binner","lruCache获取2");
    } else {
      String displayName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
      File file = new File(ImageTool.baseSaveDirectory + displayName);
      if (file.exists()) {
        LogDebug.i("binner","lruCache获取1");
        bitmap = BitmapFactory.decodeFile(file.toString());
        if (bitmap == null) {
          // A file that fails to decode returns null and caches nothing.
          return null;
        }
        // These are statics, shared by every call of this method.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // Width targets screenWidth / 0.5 * 0.8 = 1.6 × screenWidth and height scales by the same
        // factor; e.g. screen 1080 and image 864 × 400 give ws = 2.0, so the result is 1728 × 800.
        float ws = (float) (ScreenUtil.getScreenWidth(AppContext.getAppContext()) / 0.5 * 0.8f) / imageWidth;
        float hs = ws;
        matrix = new Matrix();
        matrix.postScale(ws, hs);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
        if (lruCache != null && lruCache.get(imgUrl) == null) {
          lruCache.put(imgUrl, bitmap);
        }
      }
    }
    return bitmap;
  }

  /**
   * 图片任务类
   */
  private class ImageLoaderTask{
    private String url;
    /**
     * Set on the download thread and read by the handler once the message arrives.
     */
    private Bitmap bitmap;
    private String displayName;
    private IVNetworkCallBackListener networkCallBackListener;

    public ImageLoaderTask(){}

    public ImageLoaderTask(String url, Bitmap bitmap, String displayName, IVNetworkCallBackListener networkCallBackListener) {
      this.url = url;
      this.bitmap = bitmap;
      this.displayName = displayName;
      this.networkCallBackListener = networkCallBackListener;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public Bitmap getBitmap() {
      return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public String getDisplayName() {
      return displayName;
    }

    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    public IVNetworkCallBackListener getNetworkCallBackListener() {
      return networkCallBackListener;
    }

    public void setNetworkCallBackListener(IVNetworkCallBackListener networkCallBackListener) {
      this.networkCallBackListener = networkCallBackListener;
    }
  }

  /**
   * The first pass, with inJustDecodeBounds, only fills outWidth and outHeight; the second decodes
   * pixels at the sample size chosen from them.
   */
  private  Bitmap decodeSampledBitmapFromStream(byte[] b, int reqWidth, int reqHeight){
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(b, 0, b.length, options);
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;
    Log.v("decode", "返回bitmap");
    return BitmapFactory.decodeByteArray(b, 0, b.length, options);
  }
  private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    // Sampling stays 1 unless the image exceeds the request in a dimension; then the smaller
    // rounded ratio is used. E.g. 2000 × 1000 with a 500 × 500 request gives ratios 4 and 2, so 2
    // and a 1000 × 500 bitmap.
    if(height > reqHeight || width > reqWidth){
      final int heightRatio = Math.round((float)height / (float)reqHeight);
      final int widthRatio = Math.round((float)width / (float)reqWidth);
      inSampleSize = heightRatio < widthRatio?heightRatio:widthRatio;
    }
    Log.v("calculate", " " + inSampleSize);
    return inSampleSize;
  }
}
