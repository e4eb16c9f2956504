/*
 * Lists the album's image folders, one row each, showing a cover thumbnail, the folder name and
 * the image count. It marks the row whose id matches mSelectedFolderId, which starts as
 * "all_folder". Calling setSelectedFolderId or setData redraws the list.
 */
package com.caldanor.czzgh3.activity.photoalbum;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageWorker;
import com.caldanor.czzgh3.R;

import java.util.ArrayList;

/**
 * 相册的照片文件夹子控件的Adapter
 * 
 */
public class PhotoFolderAdapter extends BaseAdapter {
	private LayoutInflater mInfalter;
	private ArrayList<PhotoFolder> mDatas;
	/**
	 * Compared with each folder's id in getView; a folder whose id is "all_folder" is marked until
	 * another id is chosen.
	 */
	private String mSelectedFolderId = "all_folder";
	private CustomGalleryActivity mActivity;

	public PhotoFolderAdapter(CustomGalleryActivity activity) {
		mActivity = activity;
		mInfalter = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 记录当前被选中的文件夹ID
	 * 
	 * @param id
	 */
	public void setSelectedFolderId(String id) {
		mSelectedFolderId = id;
		notifyDataSetChanged();
	}

	/**
	 * 图片文件夹的对象,保存了对应文件夹的元素集合
	 * 
	 * @param data
	 */
	public void setData(ArrayList<PhotoFolder> data) {
		mDatas = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public PhotoFolder getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInfalter.inflate(R.layout.folder, null);

			holder = new ViewHolder();
			holder.imgThumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.tvFolderName = (TextView) convertView.findViewById(R.id.folderName);
			holder.tvImgCount = (TextView) convertView.findViewById(R.id.count);
			holder.imgSelected = (ImageView) convertView.findViewById(R.id.folderSelected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoFolder data = mDatas.get(position);
		// The cover's content Uri is the external images Uri with the cover imageId appended; the
		// path is passed along with it to the fetcher.
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, data.imageId);
		// 加载缩略图
		mActivity.getImageFetcher().loadImage(new ImageWorker.ContentUriParam(uri, data.imagePath, 1, true), holder.imgThumbnail, mActivity.getDefaultBitmap());
		holder.tvFolderName.setText(data.name);
		holder.tvImgCount.setText(Integer.toString(data.count));
		// Calls equals on the folder's id, so every folder given to setData needs a non-null id.
		holder.imgSelected.setSelected(data.id.equals(mSelectedFolderId));
		return convertView;
	}

	private static class ViewHolder {
		ImageView imgThumbnail;
		TextView tvFolderName;
		TextView tvImgCount;
		ImageView imgSelected;
	}

}
