/*
 * Lists the people a notice was sent to, each with a read or unread label. getView reuses a
 * recycled row when one is passed in and takes its ViewHolder from the tag; otherwise it inflates
 * meeting_join_item and tags the new row. bindView then writes the user name and read state from
 * one NoticeYueBean.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.NoticeYueBean;

import java.util.List;

public class NoticeJoinerAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference; getCount and bindView index it directly.
	 */
	private List<NoticeYueBean> items = null;

	Bitmap defaultBitmap = null;

	public NoticeJoinerAdapter(BaseActivity context,
			List<NoticeYueBean> items) {
		mContext = context;
		this.items = items;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
		imageFetcher = context.getImageFetcher();
	}

	ImageFetcher imageFetcher;

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view, ViewHolder holder) {
		NoticeYueBean item = items.get(position);

		holder.name_tv.setText(item.getUsername());

		String stater = "";
		String satatus = item.getIs_read();
		// An is_read value of 0 maps to the unread label and 1 to the read label; any other value,
		// null included, gives an empty string. The text is set on every bind, so a recycled row
		// never keeps the previous person's label.
		if ("0".equals(satatus)) {
			stater = "未阅";
		} else if ("1".equals(satatus)) {
			stater = "已阅";
		}
		holder.statu_tv.setText(stater);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.meeting_join_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		bindView(position, view, holder);

		return view;
	}

	private class ViewHolder {
		public ImageView head_img;

		public TextView name_tv;
		public TextView statu_tv;

		public ViewHolder(View view) {
			head_img = (ImageView) view.findViewById(R.id.head_img);
			// The avatar is hidden once when the holder is built, and recycled rows keep their
			// holder, so it stays hidden for every row.
			head_img.setVisibility(View.GONE);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
			statu_tv = (TextView) view.findViewById(R.id.join_statu_tv);
		}

	}
}
