/*
 * Binds a shared list of NewsBean items to reusable list rows. Each row is inflated once from
 * activity_news_list_item and keeps its child views in a ViewHolder stored as the view tag. Every
 * bind shows layout_1, hides layout_3, and fills in the title and release time. It then loads the
 * bean's first image through Glide with rounded corners. The list is held by reference, so callers
 * change it in place and then call notifyDataSetChanged.
 */
package com.caldanor.czzgh3.activity.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	/**
	 * Only the three-argument constructor assigns this; the rows below load images through Glide
	 * instead.
	 */
	protected ImageFetcher mImageFetcher;
	/**
	 * Held by reference, not copied: getCount and getView read the caller's list on every call, so
	 * additions show once the caller calls notifyDataSetChanged.
	 */
	private List<NewsBean> list;
	private android.content.Context context;
	private DisplayImageOptions options;

	public NewsAdapter(android.content.Context context, List<NewsBean> list) {
		super();
		this.context = context;
		this.list = list;
	}
	public NewsAdapter(Context context, List<NewsBean> list, ImageFetcher imageFetcher) {
		super();
		this.context = context;
		this.list = list;
		this.mImageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int id) {
		// The row id is simply the position.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must lie in 0..getCount()-1, which the ListView guarantees for the count
		// returned above.
		NewsBean bean = list.get(position);
		String[] all_img_urls;
		String all_img_url = bean.getAll_img_url();
		if(!TextUtils.isEmpty(all_img_url))
			all_img_urls = all_img_url.split(";");
		ViewHolder holder = null;
		// A row is built only when no recycled view is offered: it is inflated without a parent,
		// and its children are looked up once and cached in the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_news_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.pubtime = (TextView) convertView.findViewById(R.id.pubtime);
			holder.image_head = (ImageView) convertView
					.findViewById(R.id.image_head);
			holder.image_1 = (ImageView) convertView.findViewById(R.id.image_1);
			holder.image_2 = (ImageView) convertView.findViewById(R.id.image_2);
			holder.image_3 = (ImageView) convertView.findViewById(R.id.image_3);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.pubtime2 = (TextView) convertView.findViewById(R.id.pubtime2);
			holder.layout_contain = (LinearLayout) convertView.findViewById(R.id.layout_contain);
			convertView.setTag(holder);
		} else {
			// A recycled row still shows the previous bean's data, so every field set below must
			// be reset on each call.
			holder = (ViewHolder) convertView.getTag();
		}
		// Forcing layout_1 visible and layout_3 gone on every bind stops a recycled row from
		// keeping some other arrangement.
		convertView.findViewById(R.id.layout_3).setVisibility(View.GONE);
		convertView.findViewById(R.id.layout_1).setVisibility(View.VISIBLE);
		holder.title.setText(bean.getTitle());
		// A missing time or the literal text "null" blanks the field, so a recycled row never
		// shows the previous bean's time.
		if(!TextUtils.isEmpty(bean.getRelease_time()) && !"null".equals(bean.getRelease_time())){
			holder.pubtime.setText(bean.getRelease_time());
		} else {
			holder.pubtime.setText("");
		}

		holder.layout_contain.getLayoutParams();

		// Corner radius of 5 pixels for the head image.
		RoundedCorners roundedCorners = new RoundedCorners(5);

		// The same default drawable shows while loading and on failure; Glide cancels any earlier
		// request on the recycled ImageView before starting this one.
		GlideApp.with(context).load(list.get(position).getFirst_img_url())
				.placeholder(R.drawable.news_default_image)
				.error(R.drawable.news_default_image)
				.apply(RequestOptions.bitmapTransform(roundedCorners))
				.into(holder.image_head);

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; it only caches child views to avoid
	 * findViewById on every bind.
	 */
	final static class ViewHolder {
		TextView title;
		TextView source;
		TextView pubtime;
		ImageView image_head;
		ImageView image_1;
		ImageView image_2;
		ImageView image_3;
		TextView title2;
		TextView pubtime2;
		LinearLayout layout_contain;
	}
}
