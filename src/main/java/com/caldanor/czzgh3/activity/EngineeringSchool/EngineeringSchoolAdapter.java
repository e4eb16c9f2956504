/*
 * Feeds a list of news beans into a list view, one row per bean, and reuses row views through a
 * ViewHolder stored as the view tag. Each row shows the title, the release time and the first
 * image. The image is loaded through Glide, with a default picture as placeholder and on error.
 * Every call also shows the single-image layout and hides the three-image layout.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool;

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
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class EngineeringSchoolAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewsBean> list;
	protected ImageFetcher mImageFetcher;
	private DisplayImageOptions options;

	public EngineeringSchoolAdapter(Context mContext, List<NewsBean> list) {
		this.mContext = mContext;
		this.list = list;
	}


	/**
	 * Does the same as the two-argument constructor and also keeps an ImageFetcher.
	 */
	public EngineeringSchoolAdapter(Context mContext, List<NewsBean> list, ImageFetcher imagefetcher) {
		this.mContext = mContext;
		this.list = list;
		this.mImageFetcher = imagefetcher;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is the row count.
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the NewsBean at that position.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder;

		NewsBean mbean = list.get(position);

		String allImgUrl = mbean.getAll_img_url();
		String[] imgUrls = null;

		if (!TextUtils.isEmpty(allImgUrl)) {
			// Several image URLs are packed into one string with semicolons between them; for
			// example, a;b;c splits into three entries.
			imgUrls = allImgUrl.split(";");
		}

		if (view == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root layout params from the XML are not applied
			// against the list.
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_news_list_item, null);

			holder.title = (TextView) view.findViewById(R.id.title);
			holder.source = (TextView) view.findViewById(R.id.source);
			holder.pubtime = (TextView) view.findViewById(R.id.pubtime);
			holder.image_head = (ImageView) view.findViewById(R.id.image_head);
			holder.image_1 = (ImageView) view.findViewById(R.id.image_1);
			holder.image_2 = (ImageView) view.findViewById(R.id.image_2);
			holder.image_3 = (ImageView) view.findViewById(R.id.image_3);
			holder.title2 = (TextView) view.findViewById(R.id.title2);
			holder.pubtime2 = (TextView) view.findViewById(R.id.pubtime2);
			holder.layout_contain = (LinearLayout) view.findViewById(R.id.layout_contain);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

			// Both visibilities are set on every call because a recycled row may come from any
			// earlier position.
			view.findViewById(R.id.layout_3).setVisibility(View.GONE);
			view.findViewById(R.id.layout_1).setVisibility(View.VISIBLE);
		holder.title.setText(mbean.getTitle());
		// An empty release time or the literal text null both show a blank. The else branch also
		// clears text left over from a recycled row.
		if(!TextUtils.isEmpty(mbean.getRelease_time()) && !"null".equals(mbean.getRelease_time())) {
			holder.pubtime.setText(mbean.getRelease_time());
		} else {
			holder.pubtime.setText("");
		}

			ViewGroup.LayoutParams lp = holder.layout_contain.getLayoutParams();

			// Glide ties each load to its target view, so a recycled row gets this bean's image
			// rather than a late result for the previous bean.
			GlideApp.with(mContext)
					.load(list.get(position).getFirst_img_url())
					.placeholder(R.drawable.news_default_image)
					.error(R.drawable.news_default_image)
					.into(holder.image_head);

		return view;
	}

	final static class ViewHolder {
		TextView title, source, pubtime, title2;
		TextView pubtime2;
		ImageView image_1, image_2, image_3, image_head;
		LinearLayout layout_contain;
	}

}
