/*
 * Binds each NewsBean into the shared row layout: the picture is loaded through the caller's
 * ImageFetcher, then the title and the release time are set, and the sub line is hidden.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.adapter.RowHolder;
import com.caldanor.czzgh3.adapter.RowListAdapter;
import com.caldanor.czzgh3.bean.NewsBean;

import java.util.List;

/**
 * News rows: first picture (the caller makes its URL absolute), title and release time.
 */
public class TradeUnionCardNewsAdapter extends RowListAdapter<NewsBean> {
	private final ImageFetcher imageFetcher;

	public TradeUnionCardNewsAdapter(Context context, List<NewsBean> list, ImageFetcher imageFetcher) {
		super(list);
		this.imageFetcher = imageFetcher;
	}

	@Override
	protected void bind(RowHolder holder, NewsBean item, int position) {
		String url = item.getFirst_img_url();
		holder.img.setVisibility(View.VISIBLE);
		// An empty URL or the literal text "null" is passed as null, with news_default_image as
		// the fallback picture.
		imageFetcher.loadImage(TextUtils.isEmpty(url) || "null".equals(url) ? null : url, holder.img,
				R.drawable.news_default_image);
		holder.title.setText(item.getTitle());
		holder.sub.setVisibility(View.GONE);
		holder.time.setText(RowHolder.minutes(item.getRelease_time()));
	}
}
