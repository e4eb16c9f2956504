/*
 * Downloads files into the "fujian" folder under Constants.ICON_THUMB_DIR and reports results
 * through a Handler. down returns a local path at once when the file is already on disk. Otherwise
 * it records the URL in downIngFile, runs doPost on the application's executor, and later sends a
 * Message whose what is the caller's id and whose obj is the local path or an error string.
 * downIngFile is shared with the worker under its own lock and stops a second download of a URL
 * already in flight.
 */
package com.caldanor.czzgh3.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class FileDownManager {
	private static String sdState = Environment.getExternalStorageState();
	
	private static String path = Constants.ICON_THUMB_DIR;

	static{
		File file = new File(path+"/fujian");
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	/**
	 * Maps each URL in flight to the caller's id as text; down adds the entry and the worker
	 * removes it when it ends, whether or not the download worked.
	 */
	static HashMap<String,String> downIngFile = new HashMap<String,String>();

	public static String down(final Handler mHandler, final int id, final String url,final String file_web_name){
		// This check is by file name, while the in-flight check below is by URL.
		if(isHaveDowned(file_web_name)){
			return getFileLocalPath(file_web_name);
		}
		synchronized(downIngFile){
			if(downIngFile.containsKey(url)){
				LogX.getInstance().e("test", "正在下载");
				// The empty string means only the first request's Handler will get a result; this
				// caller gets no message.
				return "";
			}
			downIngFile.put(url, id+"");
		}
			final Thread downThread = new Thread(){
				public void run() {
					String result = "";
					try{
						result = doPost(url,file_web_name);
				}catch(Exception e){e.printStackTrace();}
				// An exception leaves result empty, which becomes error_downfail; error_404 and
				// other non-empty strings pass through unchanged.
				if(sucess.equals(result)){
					result = getFileLocalPath(file_web_name);
				}else if(TextUtils.isEmpty(result)){
					result = error_downfail;
				}
				synchronized(downIngFile){
					downIngFile.remove(url);
				}
				Message msg = new Message();
				msg.what = id;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
			DingDingApplication.getInstance().getExecutor().execute(downThread);
		return "";
	}

	public static byte[] readInputStream(InputStream instream) throws Exception{
		ByteArrayOutputStream    l_Arr = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int length = 0;
		// Reads in 1024-byte chunks until read returns -1, then closes the stream, so the whole
		// body is held in memory.
		while((length = instream.read(data)) != -1){
			l_Arr.write(data, 0, length);
		}
		instream.close();
		return l_Arr.toByteArray();
	}
	public static String TIME_OUT = "操作超时";
	public static String error_404 = "文件不存在";
	public static String error_downfail = "下载出错";
	public static String sucess = "下载成功";
	
	public static String doPost(String urlinfo,String file_web_name) throws Exception{
		LogX.getInstance().e("test", "附件地址："+urlinfo);
		String success = sucess; 
		HttpGet request = new HttpGet(urlinfo); 
		HttpClient httpClient = new DefaultHttpClient();
		 httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
//      指定读取数据的超时时间为30000毫秒
          httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        try { 
		HttpResponse response = httpClient.execute(request); 
        // Only a 404 gives error_404; any status other than 404 or 200 gives error_downfail.
        if(response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND){
        	return error_404;
        }
		if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			byte[] data = readInputStream(response.getEntity().getContent());
			if(sdState.equals(Environment.MEDIA_MOUNTED)){
				File file = new File(getFileLocalPath(file_web_name));
				// A name such as "../x.pdf" resolves outside the folder, and such a target is
				// refused.
				if(!isInsideDownloadDir(file)){
					return error_downfail;
				}
					FileOutputStream fout =  new FileOutputStream(file);  
			        fout.write(data);  
			        fout.close();  
			}
			Log.i("HttpPost", "HttpPost方式请求成功");
		}else{
			success = error_downfail;
			Log.i("HttpPost", "HttpPost方式请求失败");
		}
		
		
		
		} catch(ConnectTimeoutException e){
			success = error_downfail;
			return success;
		}
		return success;
	}
	
	private static String getFileSuffx(String file_web_name){
		if(TextUtils.isEmpty(file_web_name)){
			return "";
		}
		// Returns the last dot-separated part: "a.b.pdf" gives "pdf", and a name with no dot comes
		// back whole.
		String[] names = file_web_name.split("\\.");
		if(names!=null && names.length>0){
			 return names[names.length-1];
		}else{
			return "";
		}
	}
	
	
	public static String getFileNameFromUrl(String url){
		return FileUtil.hashKeyForDisk(url);
	}
	private static boolean isHaveDowned(String file_web_name){//判断文件是否存在
		if(sdState.equals(Environment.MEDIA_MOUNTED)){
			String localPath = getFileLocalPath(file_web_name);
			if(!isInsideDownloadDir(new File(localPath)) || !new File(localPath).exists()){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
	private static String getFileLocalPath(String file_web_name){
		 return path+"/fujian/"+file_web_name;
	}

	private static boolean isInsideDownloadDir(File file){
		try{
			String base = new File(path+"/fujian").getCanonicalPath();
			String target = file.getCanonicalPath();
			// Canonical paths resolve ".." and links. The trailing separator stops a sibling such
			// as "fujian2" from matching, and it makes the folder itself not count.
			return target.startsWith(base + File.separator);
		}catch(IOException e){
			return false;
		}
	}

}
