/*
 * Binds each BookBean into the shared row layout. The cover is loaded by the activity's
 * ImageFetcher from ServerUrl.IMAG_URL plus the cover's zip web path, and the type name goes in
 * the status slot.
 */
package com.caldanor.czzgh3.adapter;

import android.view.View;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.book.BookBean;
import com.caldanor.czzgh3.net.ServerUrl;

import java.util.List;

/**
 * Book list rows: cover, title, description and type. Needs the activity's ImageFetcher, so the
 * activity must create it first.
 */
public class BookAdapter2 extends RowListAdapter<BookBean> {
	private final ImageFetcher imageFetcher;

	public BookAdapter2(BaseActivity context, List<BookBean> items) {
		super(items);
		imageFetcher = context.getImageFetcher();
	}

	@Override
	protected void bind(RowHolder holder, BookBean item, int position) {
		holder.img.setVisibility(View.VISIBLE);
		// The cover path is appended to the base URL as it is, so it must be relative to IMAG_URL.
		imageFetcher.loadImage(ServerUrl.IMAG_URL + item.getBook_font_img().getFile_zip_web_path(), holder.img,
				R.drawable.default_image);
		holder.title.setText(item.getBook_title());
		RowHolder.show(holder.sub, item.getBook_desc_txt());
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		holder.status.setText(item.getBook_type_name());
	}
}
