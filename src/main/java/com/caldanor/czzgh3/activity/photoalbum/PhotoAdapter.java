/*
 * Feeds a photo grid in which position 0 is always a camera tile and every later position is a
 * Photo from mDatas. getViewTypeCount and getItemViewType keep the two layouts apart, so a
 * recycled camera view is never reused for a photo. Photo tiles have a check button. setCheck
 * toggles the photo in mCheckList, which is capped at maxLimit, then stores the new check count as
 * a tag on the button and calls the check listener. Membership is tested through Photo.equals, so
 * a photo counts as checked when its path matches a checked one.
 */
package com.caldanor.czzgh3.activity.photoalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.bitmapfun.ImageWorker;
import com.android.bitmapfun.RecyclingImageView;
import com.caldanor.czzgh3.R;

import java.util.ArrayList;

/**
 * 相册的照片列表控件的Adapter  
 */
public class PhotoAdapter extends BaseAdapter {
	private CustomGalleryActivity mActivity;
	private LayoutInflater mInfalter;
	private ArrayList<Photo> mDatas = new ArrayList<Photo>();
	/**
	 * Live list of checked photos; getCheckList hands out this same list, not a copy.
	 */
	private ArrayList<Photo> mCheckList = new ArrayList<Photo>(); // 勾选的图片列表
	private boolean isMultiplePick; // true多选,false单选
	private View.OnClickListener mOnCamearListener = null;
	private View.OnClickListener mOnCheckListener = null;
	private int maxLimit = 9;

	public PhotoAdapter(CustomGalleryActivity activity) {
		mActivity = activity;
		mInfalter = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getMaxLimit() {
		return maxLimit;
	}

	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}

	public void setOnCamearListener(View.OnClickListener listener) {
		mOnCamearListener = listener;
	}

	public void setOnCheckListener(View.OnClickListener listener) {
		this.mOnCheckListener = listener;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later addData calls change the caller's
	 * list too.
	 */
	public void setData(ArrayList<Photo> data) {
		mDatas = data;
		notifyDataSetChanged();
	}

	public void addData(Photo photo) {
		mDatas.add(photo);
		notifyDataSetChanged();
	}

	public void addData(int location, Photo photo) {
		mDatas.add(location, photo);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<Photo> datas) {
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored and leaves the current checks as they are; otherwise the list is
	 * copied in.
	 */
	public void setCheckList(ArrayList<Photo> data) {
		if (data != null) {
			mCheckList.clear();
			mCheckList.addAll(data);
			// 重绘列表,更新勾选图片的效果
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike setCheck, this does not enforce maxLimit and does not redraw the list.
	 */
	public void addCheckList(Photo photo) {
		mCheckList.add(photo);
	}

	public void addCheckList(int location, Photo photo) {
		mCheckList.add(location, photo);
	}

	/**
	 * Drops element 0, which getView always shows as the camera tile, so only the real photos are
	 * returned; for 10 entries, entries 1 to 9 come back.
	 */
	public ArrayList<Photo> getDatas() {
		return new ArrayList<Photo>(mDatas.subList(1, mDatas.size()));
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Photo getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取对象
		ViewHolder holder;
		// The camera tile has no ViewHolder tag; its mask forwards clicks to the camera listener.
		if (position == 0) {
			if (convertView == null) {
				convertView = mInfalter.inflate(R.layout.gallery_camera_item, null);
			}
			FrameLayout imgMask = (FrameLayout) convertView.findViewById(R.id.img_camera_mask);
			RecyclingImageView imageView = (RecyclingImageView) convertView.findViewById(R.id.image);
			imageView.setForceSquare(true);
			imgMask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnCamearListener.onClick(v);
				}
			});
		} else {
			if (convertView == null) {
				convertView = mInfalter.inflate(R.layout.gallery_item, null);
				// 初始化
				holder = new ViewHolder();
				holder.imgMask = (FrameLayout) convertView.findViewById(R.id.img_mask);
				holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.image);
				holder.imageView.setForceSquare(true);
				holder.imgChecked = (ImageView) convertView.findViewById(R.id.img_checked);
				// Visibility is set only when a row is first inflated, so setMultiplePick must be
				// called before rows are created; recycled rows keep their earlier setting.
				if (isMultiplePick) {
					holder.imgChecked.setVisibility(View.VISIBLE);
				} else {
					holder.imgChecked.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Photo photo = mDatas.get(position);
			// 加载图片
			mActivity.getImageFetcher().loadImage(new ImageWorker.ContentUriParam(photo.imageUri, photo.imagePath, 1, true), holder.imageView,
					mActivity.getDefaultBitmap());
			final ViewHolder viewHolder = holder;
			final View rowItem = convertView;
			// 更新勾选状态
			updateCheckState(holder, mCheckList.contains(photo));
			holder.imgChecked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCheck(rowItem, photo);
					// The count after toggling goes into the button's tag, so the check listener
					// can read it from the view it receives.
					int tag = getCheckList().size();
					viewHolder.imgChecked.setTag(tag);
					mOnCheckListener.onClick(v);

				}
			});
		}
		return convertView;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		this.isMultiplePick = isMultiplePick;

	}

	public boolean isAnySelected() {

		return !mCheckList.isEmpty();
	}

	public ArrayList<Photo> getCheckList() {
		return mCheckList;
	}

	/**
	 * Expects the row view whose tag is a ViewHolder. With maxLimit 9 and 9 already checked,
	 * tapping a tenth photo only shows a toast with the limit and leaves the list unchanged.
	 * Tapping a checked photo always unchecks it.
	 */
	public void setCheck(View view, Photo photo) {
		boolean isChecked = mCheckList.contains(photo);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// 已勾选则取消勾选,反之则添加
		if (isChecked) {
			mCheckList.remove(photo);
			updateCheckState(viewHolder, false);

		} else {
			if (mCheckList.size() < maxLimit) {
				mCheckList.add(photo);
				updateCheckState(viewHolder, true);
			} else {
				String msg = mActivity.getString(R.string.sns_max_pic_count_hint, maxLimit);
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();

			}
		}

	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Both the check icon and the tile's mask take the selected state, which their drawables can
	 * use to show a checked tile.
	 */
	private void updateCheckState(ViewHolder holder, boolean isChecked) {
		holder.imgChecked.setSelected(isChecked);
		holder.imgMask.setSelected(isChecked);
	}

	private static class ViewHolder {
		RecyclingImageView imageView;
		ImageView imgChecked;
		FrameLayout imgMask;
	}
}
