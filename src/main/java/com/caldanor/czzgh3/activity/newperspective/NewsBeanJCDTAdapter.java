/*
 * Adapts a list of NewsBean items into ListView rows, each showing the title, release time and a
 * head image. Row views are inflated once and reused through a ViewHolder held in the view tag.
 * Each bind shows the single-image layout and hides the three-image one. The head image is loaded
 * through an ImageFetcher if the constructor received one, and otherwise a default drawable is
 * used.
 */
package com.caldanor.czzgh3.activity.newperspective;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class NewsBeanJCDTAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewsBean> list;
	protected ImageFetcher mImageFetcher;
	private DisplayImageOptions options;

	public NewsBeanJCDTAdapter(Context context, List<NewsBean> arrayList) {
		this.mContext = context;
		this.list = arrayList;
	}

	public NewsBeanJCDTAdapter(Context context, List<NewsBean> arrayList,
									ImageFetcher mImageFetcher) {
		this.mContext = context;
		this.list = arrayList;
		this.mImageFetcher = mImageFetcher;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory()
				.cacheOnDisc().displayer(new SimpleBitmapDisplayer()).build();
	}
	/**
	 * Reports the current size of the shared list, so additions made by the caller appear after
	 * notifyDataSetChanged.
	 */
	@Override
	public int getCount() {

		return list.size();
	}

	/**
	 * Gives back the position itself instead of the NewsBean; callers read beans from their own
	 * list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		NewsBean newsBean=list.get(pos);
		String detailimgurl = newsBean.getAll_img_url();
		String[] headlineImgs = null;
		// Splitting on ";" turns "x.png;y.png" into two entries; a null or empty URL string skips
		// the split.
		if (!TextUtils.isEmpty(detailimgurl)) {
			headlineImgs = detailimgurl.split(";");
		}
		ViewHolder holder;
		// Inflation and findViewById happen only for a new row; a recycled row's holder comes back
		// from getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_news_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.pubtime = (TextView) convertView.findViewById(R.id.pubtime);
			holder.image_head = (ImageView) convertView
					.findViewById(R.id.image_head);
			holder.image_1 = (ImageView) convertView
					.findViewById(R.id.image_1);
			holder.image_2 = (ImageView) convertView
					.findViewById(R.id.image_2);
			holder.image_3 = (ImageView) convertView
					.findViewById(R.id.image_3);
			holder.title2 = (TextView) convertView
					.findViewById(R.id.title2);
			holder.pubtime2= (TextView) convertView.findViewById(R.id.pubtime2);
			holder.layout_contain=(LinearLayout) convertView.findViewById(R.id.layout_contain);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These two visibilities are set again on each call because a reused row keeps whatever
		// visibility it last had.
		View layout_3 = convertView.findViewById(R.id.layout_3);
		layout_3.setVisibility(View.GONE);
		View layout_1 = convertView.findViewById(R.id.layout_1);
		layout_1.setVisibility(View.VISIBLE);
		holder.title.setText(newsBean.getTitle());
		holder.pubtime.setText(newsBean.getRelease_time());

		holder.layout_contain.getLayoutParams();
		// When no ImageFetcher was supplied, the default news image is set directly instead of
		// loading first_img_url.
		if (mImageFetcher != null) {
			mImageFetcher.loadImage(list.get(pos).getFirst_img_url(), holder.image_head,
					R.drawable.news_default_image);
		} else {
			holder.image_head.setImageResource(R.drawable.news_default_image);
		}
		return convertView;

	}

	static final class ViewHolder {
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
