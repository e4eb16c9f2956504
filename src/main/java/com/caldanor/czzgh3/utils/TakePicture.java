/*
 * Starts camera, gallery and crop activities for picking a picture, and turns the result into a
 * file path or a compressed copy. One shared instance holds the last picture Uri and the request
 * type. A camera, compress or crop call must therefore come before getImagePathFromCamera,
 * getCompressedBitmapPathFromCamera or cropImage(activity, width, height), which read that stored
 * Uri. The camera, album, compress and thumbnail methods first call checkDir for the picture and
 * thumbnail directories.
 */
package com.caldanor.czzgh3.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.bitmapfun.UriFileUtils;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.config.Constants;

import java.io.File;

public class TakePicture
{

	/**
	 * Use Camera to shoot
	 */
	public static final int REQUEST_CAMARE = 2;

	/**
	 * Use album
	 */
	public static final int REQUEST_ALBUM = 1;
	
	private Context context;

	/**
	 * Starts as REQUEST_ALBUM. The camera call sets REQUEST_CAMARE; the album and compress calls
	 * set REQUEST_ALBUM again. Compression passes this flag to BitmapUtil.imageCompress.
	 */
	private int requestFlag = REQUEST_ALBUM;

	static TakePicture instance;

	/**
	 * getInstance checks for null and creates the instance under this lock, so at most one
	 * instance is made even when threads race.
	 */
	private static Object lock = new Object();
	
	private String defaultFilePath = null;
	
	private TakePicture(){
		context = DingDingApplication.getInstance();
		// Fixed when the single instance is built, so every camera call with an empty path reuses
		// this same file name.
		defaultFilePath = Constants.ICON_PIC_DIR + "/" + FileUtil.getUniqueName(".jpg", "pic");
	}
	
	public static TakePicture getInstance()
	{
		synchronized (lock)
		{
			if (instance == null)
			{
				instance = new TakePicture();
			}
		}
		return instance;
	}

	private Uri mPicUri;

	/**
	 * 拍照后返回的图片对应的Uri
	 * 
	 * @param activity
	 * @return
	 */
	public Uri takePictureFromCamare(Activity activity, int requestCode)
	{
		// Makes a fresh unique name on each call, unlike defaultFilePath.
		String path = Constants.ICON_PIC_DIR + "/" + FileUtil.getUniqueName(".jpg", "pic");
		return takePictureFromCamare(activity,path,requestCode);
	}

	/**
	 * 拍照后返回的图片对应的Uri
	 * 
	 * @param activity
	 * @return
	 */
	public Uri takePictureFromCamare(Activity activity, String filePath, int requestCode)
	{
		if (!checkDir())
		{
			return null;
		}
		
		if(TextUtils.isEmpty(filePath)){
			filePath = defaultFilePath;
		}

		this.requestFlag = REQUEST_CAMARE;
		try
		{

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// Stored before the camera starts, so result handling can find the photo later through
			// getImageUri or getImagePathFromCamera; EXTRA_OUTPUT tells the camera to write to
			// this file.
			mPicUri = Uri.fromFile(new File(filePath));

			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPicUri);

			activity.startActivityForResult(intent, requestCode);

		}
		catch (ActivityNotFoundException e)
		{
			// If no camera activity exists, a toast is shown, and the Uri set above is still
			// returned.
			ShowUtils.showToast(activity.getApplicationContext(),
					R.string.camera_invalid);
		}

		return mPicUri;
	}

	/**
	 * 从图库中获取图片对应的Uri
	 * 
	 * @param activity
	 * @param requestCode
	 */
	public void takePictureFromAlbum(Activity activity, int requestCode)
	{
		if (!checkDir())
		{
			return;
		}

		this.requestFlag = REQUEST_ALBUM;
		try
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			// Asks for image content from the external media store; the chosen Uri comes back in
			// the activity result, not from this method.
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, requestCode);

		}
		catch (ActivityNotFoundException e)
		{
			ShowUtils.showToast(activity.getApplicationContext(),
					R.string.album_invalid);
		}

	}
	


	/**
	 * 返回根据指定的图片Uri压缩过的图片
	 * 
	 * @param picUri
	 *            图片的Uri
	 * @param width
	 *            生成的压缩图的宽度
	 * @param height
	 *            生成的压缩图的高度
	 * @return 压缩图的路径
	 */
	public String getCompressedBitmapPath(Uri picUri, int width, int height)
	{

		if (!checkDir())
		{
			return null;
		}

		if (picUri == null)
		{
			return null;
		}

		// Sizes are checked only after the null Uri check, so a null Uri returns null even when
		// the sizes are invalid.
		if ((width <= 0) || (height <= 0))
		{
			throw new IllegalArgumentException("bitmap width must be > 0 "
					+ "and height must be >0");
		}
		// Sets the album flag even when the Uri came from the camera, so
		// getCompressedBitmapPathFromCamera also compresses with REQUEST_ALBUM.
		this.requestFlag = REQUEST_ALBUM;
		this.mPicUri = picUri;

		return BitmapUtil.imageCompress(getImagePath(mPicUri), this.requestFlag, 300,
				width, height);
	}
	
	public String getCompressedBitmapPathFromCamera(int width, int height){
		// Uses mPicUri from the last camera, compress or crop call; if none was made it is null
		// and the result is null.
		return getCompressedBitmapPath(mPicUri, width, height);
	}

	/**
	 * 返回指定路径图片压缩后对应的图片的路径
	 * 
	 * @param oriPicPath
	 *            原始图片的路径
	 * @param width
	 *            生成的压缩图的宽度
	 * @param height
	 *            生成的压缩图的高度
	 * @return 压缩图的路径
	 */
	public String createThumbnail(String oriPicPath, int width, int height)
	{
		if (!checkDir())
		{
			return null;
		}

		// An empty path returns null. This call uses the imageCompress overload that takes no
		// request flag.
		if (!TextUtils.isEmpty(oriPicPath))
		{
			return BitmapUtil.imageCompress(oriPicPath, width,
					height);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 变长方形为正方形并显示图片选择裁剪页面
	 * 
	 * @param activity
	 */
	public void cropImage(Activity activity, int width, int height,
			int requestCode)
	{
		this.cropImage(activity, mPicUri, width, height, requestCode);
	}

	/**
	 * 变长方形为正方形并显示图片选择裁剪页面
	 * 
	 * @param activity
	 * @param picUri 对应的图片的Uri
	 *            
	 */
	public void cropImage(Activity activity, Uri picUri, int width, int height,
			int requestCode)
	{
		if (picUri == null)
		{
			// A null Uri does nothing, so cropImage(activity, width, height) called before any
			// picture is chosen is skipped without notice.
			return;
		}
		this.mPicUri = picUri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(picUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY of 1 fix a square crop box. return-data asks the crop activity to
		// put the bitmap in the result intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相机获取图片的绝对路径
	 * 
	 * @return
	 */
	public String getImagePathFromCamera()
	{
		return getImagePath(mPicUri);
	}

	public String getImagePath(Uri uri)
	{
		if (uri == null)
		{
			return "";
		}

		String fileName = "";

		String tmpFileName = uri.toString();

		if (tmpFileName.contains(Environment.getExternalStorageDirectory()
				.getAbsolutePath()))
		{
			fileName = tmpFileName.substring(tmpFileName.indexOf(Environment
					.getExternalStorageDirectory().getAbsolutePath()));
		}
		else if (tmpFileName.contains(Environment.getDataDirectory()
				.getAbsolutePath()))
		{
			fileName = tmpFileName.substring(tmpFileName.indexOf(Environment
					.getDataDirectory().getAbsolutePath()));
		}
		else
		{
			try
			{

				fileName = UriFileUtils.getPath(context, uri);
			}
			catch (Throwable e)
			{

				// Any error from the lookup reaches the caller unchanged.
				throw e;
			}

		}
		return fileName;
	}

	/**
	 * Tells result handling which source produced the picture: REQUEST_CAMARE after a camera call,
	 * otherwise REQUEST_ALBUM.
	 */
	public int getType()
	{
		return requestFlag;
	}

	public Uri getImageUri()
	{
		return mPicUri;
	}

	private boolean checkDir()
	{
		// Passes both the picture and thumbnail directories to FileUtil.ensureAppPath before the
		// caller goes on.
		FileUtil.ensureAppPath(Constants.ICON_PIC_DIR);
		FileUtil.ensureAppPath(Constants.ICON_THUMB_DIR);
		return true;
	}

}
