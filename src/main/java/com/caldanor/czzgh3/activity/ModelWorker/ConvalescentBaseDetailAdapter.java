/*
 * Feeds a ListView with one image per NewsBean, taken from a list the caller keeps and may change
 * before calling notifyDataSetChanged. getView reuses a row's ImageView through a ViewHolder
 * stored as the view tag. It then loads the bean's thumbnail URL with Glide, showing a default
 * picture while the image loads and if loading fails.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ConvalescentBaseDetailAdapter extends BaseAdapter {

	private Context mContext;
	private DisplayImageOptions options;
	protected ImageFetcher mImageFetcher;
	private  List<NewsBean> list;

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show up after
	 * notifyDataSetChanged.
	 */
	public ConvalescentBaseDetailAdapter(Context context, List<NewsBean> list) {
		mContext = context;
		this.list = list;
	}

	public ConvalescentBaseDetailAdapter(Context context, List<NewsBean> list,
			ImageFetcher mImageFetcher) {
		mContext = context;

		this.list = list;
		this.mImageFetcher = mImageFetcher;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position rather than the NewsBean, so callers needing the bean must index their
	 * own list.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	static final class ViewHolder {
		
		ImageView image_1;
		
	}

	public View getView(final int index, View convertView, ViewGroup parent) {
		final ConvalescentBaseDetailAdapter.ViewHolder holder;
		// Inflates and looks up the ImageView only for new rows; recycled rows get their holder
		// back from the tag, which skips findViewById.
		if (convertView == null) {
			holder = new ConvalescentBaseDetailAdapter.ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_convalescent_base_detail_list_item, null);
			holder.image_1 =  (ImageView) convertView.findViewById(R.id.image_1);
			convertView.setTag(holder);
		}else{
			holder = (ConvalescentBaseDetailAdapter.ViewHolder) convertView.getTag();
		}
		// Glide is called on every bind, so a recycled ImageView is retargeted to the new URL
		// instead of briefly keeping the previous row's image.
		GlideApp.with(mContext)
        .load(list.get(index).getFirst_img_url())
        .placeholder(R.drawable.news_default_image)
        .error(R.drawable.news_default_image)
        .into(holder.image_1);
		return convertView;
	}

}
