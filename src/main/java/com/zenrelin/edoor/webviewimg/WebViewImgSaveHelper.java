/*
 * Copies an already available local image file into the device's public DCIM folder so it appears
 * with the user's photos. The destination name is the source path's last segment with its
 * extension replaced by ".png". The copy runs in an AsyncTask started from a new thread, and the
 * result is posted to a Handler. A Message carries the caller's type and the saved File, or null
 * on failure. It also reports whether an image is already saved there and recognises four fixed
 * image URLs that callers can skip.
 */
package com.zenrelin.edoor.webviewimg;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地保存图片
 */
public class WebViewImgSaveHelper {

    /**
     * These four addresses are the only ones isContainsDontSaveUrl matches.
     */
    public final static String imgUrl1 = "http://static.example/public/static/admin/images/14165465_06.png";
    public final static String imgUrl2 = "http://static.example/public/static/admin/images/14165465_07.png";
    public final static String imgUrl3 = "http://static.example/public/static/admin/images/14165465_16.png";
    public final static String imgUrl4 = "http://static.example/public/static/admin/images/442.png";

    //存储到手机相册目录
    public static String WebViewImgSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";

    /**
     * 保存图片到相册目录
     * 
     * @param sourceFile 图片源文件路径
     */
    public static void saveWebViewImg(final String sourceFile, final Handler handler, final int type) {
        new Thread() {
            public void run() {
                new SaveAsyncTask(sourceFile, handler, type).execute();
            }
        }.start();
    }

    // 将源文件拷贝到相册目录
    public static File saveImgFile(final String sourceFile) {
        FileOutputStream out = null;
        FileInputStream in = null;
        File result = null;
        try {
            // The destination name comes from the source path, so "/x/y/abc.jpg" is saved as
            // "abc.png" and replaces an existing file of that name.
            result = new File(WebViewImgSavePath, WebViewImgDownloadHelper.getImgUrlNewname(sourceFile));// 獲取該圖片存放路徑
            if (!result.getParentFile().exists())
                result.getParentFile().mkdir();
            if (!result.exists())
                result.createNewFile();
            // The output file is created and opened before the source is opened, so a missing
            // source still leaves an empty destination file while null is returned.
            out = new FileOutputStream(result);
            in = new FileInputStream(sourceFile);// 打开源文件
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning from the catch still runs the finally block, so both streams are closed on
            // failure too.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private static class SaveAsyncTask extends AsyncTask<Void, Integer, File> {
        private String sourceFile;
        private Handler handler;
        private int type;

        public SaveAsyncTask(String sourceFile, Handler handler, int type) {
            this.sourceFile = sourceFile;
            this.handler = handler;
            this.type = type;
        }

        @Override
        protected File doInBackground(Void... voids) {
            // The copy runs in the background; its File or null is passed to onPostExecute.
            return saveImgFile(sourceFile);
        }

        @Override
        protected void onPostExecute(File file) {
            Message message = new Message();
            message.what = type;
            message.obj = file;
            // Receivers distinguish results by what and get a null obj when the copy failed.
            handler.sendMessage(message);
        }
    }

    /**
     * 判断图片是否已保存到相册目录
     * 
     * @param sourceFile http://www.baidu.com/aaa/bbb.png ; bbb.png 图片名称
     * @return 存在返回路径 不存在返回" "
     */
    public static String isWebViewImgExist(String sourceFile) {
        File f = new File(WebViewImgSavePath, WebViewImgDownloadHelper.getImgUrlNewname(sourceFile));
        // Not found yields a single space string, matching the download helper's convention.
        if (f.exists())
            return f.toString();
        else
            return " ";
    }

    /**
     * 判断是否为不需要保存的图片
     * 
     * @param imgUrl 图片地址
     * @return 是返回true，否则返回false
     */
    public static boolean isContainsDontSaveUrl(String imgUrl) {
        // Exact, case-sensitive string comparison; a null imgUrl throws NullPointerException on
        // the first equals.
        if (imgUrl.equals(imgUrl1) || imgUrl.equals(imgUrl2) || imgUrl.equals(imgUrl3) || imgUrl.equals(imgUrl4)) {
            return true;
        } else {
            return false;
        }
    }
}
