/*
 * Keeps the header photo as files under ImageTool.baseSaveDirectory: a fixed temporary img.jpg
 * left by cropping, and cached copies named after the last path segment of the image URL. Uploads
 * go out as an asynchronous multipart post, while setPortraitUrl adds a Bitmap to given params as
 * PNG bytes. getPhotoFromNetwork downloads on a new thread and stores the decoded image in the
 * static UserInfoActivity.bitmap. It then deletes the temporary and previous cached files, saves
 * the new file and sends message 99 to the caller's Handler. The cache readers decode those files
 * back by the same naming rule.
 */
package com.zenrelin.edoor.biz.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.log.LogDebug;
import com.zenrelin.edoor.ui.activity.my.UserInfoActivity;
import com.zenrelin.edoor.util.HttpUtil;
import com.zenrelin.edoor.util.ImageTool;
import com.zenrelin.edoor.util.JsonUtil;
import com.zenrelin.edoor.util.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HeaderPhotoManager {
	//记录上次用户设置头像地址的key
	public static final String key="LastHeaderPhotoUrl";
	public static final String tmpHeaderImagePath = ImageTool.baseSaveDirectory + "img.jpg";
	public static final File tmpHeaderImageFile = new File(tmpHeaderImagePath);
	/**
	 * Streams shared by every setPortraitUrl call; its finally block closes them and sets them
	 * back to null.
	 */
	private static ByteArrayOutputStream out;
	private static ByteArrayInputStream in;
	/**
	 * 上传头像方法
	 * 
	 * @param bitmap
	 * @param file
	 * @param action
	 */
	public static void uploadHeaderPhoto(Bitmap bitmap,File file,String action) {
		// The request carries two fields: user_id from AppContext.getUserId_2, and the file part
		// img sent as image/jpg.
		RequestParams params = new RequestParams();
			try {
				FileInputStream fis = new FileInputStream(file.toString()); 
				byte[] buffer = new byte[fis.available()]; 
				fis.read(buffer);
				fis.close();
				Log.i("asyncHttpClient", file.exists()+"");
				params.put("user_id", AppContext.getUserId_2());
				// The part is opened from the file path again. If opening throws, the exception is
				// printed and no post is sent.
				params.put("img", new FileInputStream(file.toString()), "img", "image/jpg"); 
				Log.i("asyncHttpClient", "开始");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
		// The post is asynchronous: the method returns at once, and the callbacks below run when
		// the response arrives.
		AppContext.asyncHttpClient.post(action, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// 返回一个json字符串
						try {
							String s = new String(responseBody);
							JSONObject jObject = new JSONObject(s);

							// Only a response that JsonUtil.isOKResJson accepts has
							// result.portrait_url read and logged; a non-JSON body or missing keys
							// throw into the catch and are printed.
							if (JsonUtil.isOKResJson(jObject)) {
								JSONObject jj = jObject.getJSONObject("result");
								LogDebug.i("asyncHttpClient", "返回字符串=" + jj.getString("portrait_url"));
								jj.getString("portrait_url");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed request is only logged; the caller is not told.
						Log.i("asyncHttpClient", "请求失败");
					}

				});

	}
	
	/** 将bitmap作为参数加入网络访问
	 * portrait_url
	 * @param bitmap
	 * @param params
	 */
	public static void setPortraitUrl(Bitmap bitmap,RequestParams params){
		// Compresses as PNG, which is lossless so quality 100 has no effect, and adds the bytes as
		// part portrait_url with file name img.
		try{
			out = new ByteArrayOutputStream();    
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			in = new ByteArrayInputStream(out.toByteArray());
			params.put("portrait_url", in, "img", "image/jpg");      
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Runs even when compress or put threw, so each stream that was created is closed and
			// its static field cleared.
			try {
				if(in!=null){
					in.close();
					in = null;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				if(out!=null){
					out.close();
					out = null;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
    
	}
	
	/**
	 * 删除本地老的头像图片(上传或者更换头像时)
	 */
	public static void PhotoUrlHandler(String currentImgUrl,String lastImgUrl) {
		//主要是删除一张在做图片截取时产生的中间图片
		if(tmpHeaderImageFile.exists()){
			tmpHeaderImageFile.delete();
		}
		if (StringHelper.notEmpty(lastImgUrl)) {
			// Keeps the text after the last slash, so a/b/c.jpg gives c.jpg; with no slash
			// lastIndexOf returns -1 and the whole string is kept.
			String lastHeaderPhotoName = lastImgUrl.substring(lastImgUrl.lastIndexOf("/") + 1);
			deleteFile(getHeaderPhotoFile(lastHeaderPhotoName));
		}
	}
	
	public static File getHeaderPhotoFile(String urlOrTmpPath) {
		// Joins by plain concatenation without adding a separator, so the name lands inside the
		// directory only if baseSaveDirectory ends with one.
		return new File(ImageTool.baseSaveDirectory + urlOrTmpPath);
	}
	
	/**
	 * 更换了头像之后将固定名字的中间文件重命名
	 * @mark newName 新的文件名
	 */
	public static void renameTmpHeaderPhotoFile(String newName) {
		File f = new File(tmpHeaderImagePath);
		if(f.exists()){
			f.renameTo(getHeaderPhotoFile(newName));
		}
	}
	
	/**
	 * 获取临时头像文件的Bitmap
	 */
	public static Bitmap getBitmapFromFileCache() {
		Bitmap bitmap = null;
		File file = new File(tmpHeaderImagePath);
		if(file.exists()){
			bitmap = BitmapFactory.decodeFile(file.toString());
		}
		return bitmap;
	}
	
	/**
	 * 根据图片地址得到单个图片的bitmap 
	 * @mark imgUrl 图片地址
	 * @mark BitMap 得到的图片
	 **/
	public static Bitmap getPhotoFromFileCache(String imgUrl) {
		File f=null;
		try{
			// A null imgUrl throws here; the catch prints it and the method returns null, as it
			// does when no cached file exists.
			String imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
			f=getHeaderPhotoFile(imgName);
			if (f.exists()) { 
				// Besides returning it, the decoded bitmap is stored in the static
				// UserInfoActivity.bitmap that the download methods also write.
				UserInfoActivity.bitmap = BitmapFactory.decodeFile(getHeaderPhotoFile(imgName).toString());
				return UserInfoActivity.bitmap;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 从网上获取并且缓存
	 * @param currentImgUrl
	 * @param lastImgUrl
	 * @param handler
	 */
	public static void getPhotoFromNetwork(final String currentImgUrl,final String lastImgUrl,final Handler handler) {
		// Each call starts its own thread, so network and file work stay off the caller's thread
		// and the result comes back only through the Handler.
		new Thread(){
			@Override
			public void run() {
				try {
					//从网络获取图片
					HttpEntity entity = HttpUtil.getEntity(0, currentImgUrl, null);
					if (entity!=null) {
						byte[] data=EntityUtils.toByteArray(entity);
						if (data!=null) {
							UserInfoActivity.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
							// Old files are deleted only after a successful decode, so a failed
							// download leaves the existing cache in place.
							if (UserInfoActivity.bitmap != null) {
								//设置图片
								LogDebug.i("zheng", "网络获取头像成功!");
								AppContext.getAppContext().setProperty("isScaleFirst", "");
								//删除本地旧头像和中间图片
								PhotoUrlHandler(currentImgUrl, lastImgUrl);
								//将Bitmap对象保存到SD卡
								String imageName=currentImgUrl.substring(currentImgUrl.lastIndexOf("/")+1);
								ImageTool.saveBitmapToSdcard2(UserInfoActivity.bitmap,imageName);
								Message message=new Message();
								// Sent only after decode and save succeed, so on any failure the
								// Handler receives nothing.
								message.what=99;//代表头像设置和缓存保存成功
								handler.sendMessage(message);
								LogDebug.i("zheng", "网络设置头像和保存头像成功!");
							} 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/** 从网上获取并且缓存
	 * 保存新头像或者更换头像
	 */
	public void getPhotoFromNetwork2() {
		// Reads the URL saved under key, then downloads, decodes and saves like
		// getPhotoFromNetwork, but deletes no old files and notifies no Handler.
		new Thread(){
			@Override
			public void run() {
				try {
					String imgUrl=AppContext.
							getAppContext().getProperty(key);
					//从网络获取图片
					HttpEntity entity = HttpUtil.getEntity(0, imgUrl, null);
					byte[] data=EntityUtils.toByteArray(entity);
					if (data!=null) {
						UserInfoActivity.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (UserInfoActivity.bitmap != null) {
							//将Bitmap对象保存到SD卡
							String imageName=imgUrl.substring(imgUrl.lastIndexOf("/")+1);
							ImageTool.saveBitmapToSdcard2(UserInfoActivity.bitmap,imageName);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	//删除指定的文件
	public static void deleteFile(File file){
		if (file.exists()) { 
			file.delete();
		}
	}
	
	/**
	 * 获取应用的图标
	 * @param imgUrl
	 * @return
	 */
    public static Bitmap getAppIconFromFileCache(String imgUrl) {
        try{
            // imgUrl is used directly as the file name, without the last-segment cut done in
            // getPhotoFromFileCache, so a value with slashes maps to a nested path.
            File f = HeaderPhotoManager.getHeaderPhotoFile(imgUrl);
            if (f.exists()) { 
            	return BitmapFactory.decodeFile(f.toString());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
