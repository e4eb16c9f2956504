package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.bean.NewsBean;

import java.util.List;

/**
 * News rows: first picture (the caller makes its URL absolute), title and release time.
 */
public class TradeUnionCardNewsAdapter extends BaseAdapter {
	private final List<NewsBean> list;
	private final ImageFetcher imageFetcher;

	public TradeUnionCardNewsAdapter(Context context, List<NewsBean> list, ImageFetcher imageFetcher) {
		this.list = list;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = RowHolder.of(convertView, parent);
		NewsBean item = list.get(position);
		String url = item.getFirst_img_url();
		holder.img.setVisibility(View.VISIBLE);
		imageFetcher.loadImage(TextUtils.isEmpty(url) || "null".equals(url) ? null : url, holder.img,
				R.drawable.news_default_image);
		holder.title.setText(item.getTitle());
		holder.sub.setVisibility(View.GONE);
		holder.time.setText(RowHolder.minutes(item.getRelease_time()));
		return holder.view;
	}
}
