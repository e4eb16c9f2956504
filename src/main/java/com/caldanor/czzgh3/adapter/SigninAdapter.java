/*
 * Turns a list of sign-in records into list rows that show each record's address, a formatted time
 * and a sign type label. getView reuses a passed-in row and its cached ViewHolder. bindView then
 * fills the row from items and attaches a tap handler that opens BaiduMapActivity at that record's
 * coordinates and address. items is the caller's own list, so later changes to it appear once the
 * adapter is notified.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.chat.BaiduMapActivity;
import com.caldanor.czzgh3.bean.signIn.SigninDetailBean;
import com.caldanor.czzgh3.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签到Adapter
 */

public class SigninAdapter extends BaseAdapter {
	private Activity mContext;

	private LayoutInflater mInflater;

	private List<SigninDetailBean> items = null;
	/**
	 * Snapshot of the records taken in the constructor; because it is a separate list, later
	 * changes to items do not reach it.
	 */
	private List<SigninDetailBean> copyItems = new ArrayList<SigninDetailBean>();

	private Bitmap defaultBitmap = null;

	private ImageFetcher imageFetcher;

	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	public SigninAdapter(BaseActivity context,
			List<SigninDetailBean> items) {
		this.mContext = context;
		this.items = items;
		copyItems.addAll(items);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageFetcher = context.getImageFetcher();
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view, ViewHolder holder) {
		// Declared final so the click listener can capture it; each bind installs a new listener,
		// so a recycled row always opens the record it now shows.
		final SigninDetailBean item = items.get(position);

		holder.addres_tv.setText(item.getAddress());
		// create_time must follow yyyy-MM-dd HH:mm:ss for StringToDate; DateUtils then builds the
		// display string from the parsed Date.
		Date date = DateUtils.StringToDate(item.getCreate_time(),
				"yyyy-MM-dd HH:mm:ss");
		String strDate = DateUtils.getTimestampString(date);
		holder.time_tv.setText(strDate);
		int sign_type = item.getSign_type();
		String signType = "";
		// Type 1 shows 签到 and 2 shows 签退; any other value leaves the label empty, which also
		// clears text left on a recycled row.
		switch (sign_type) {
		case 1:
			signType = "签到";
			break;
		case 2:
			signType = "签退";
			break;

		default:
			break;
		}
		holder.content_tv.setText(signType);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, BaiduMapActivity.class);
				// lat and lng must be numeric strings, since Double.parseDouble throws on null or
				// non-numeric input when the row is tapped.
				intent.putExtra("latitude", Double.parseDouble(item.getLat()));
				intent.putExtra("longitude", Double.parseDouble(item.getLng()));
				intent.putExtra("address", item.getAddress());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		View view = convertView;
		// With no row to recycle, inflate one and store its ViewHolder in the tag so later reuse
		// skips the findViewById lookups.
		if (view == null) {
			view = mInflater
					.inflate(R.layout.signin__item, null);

			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		bindView(position, view, holder);

		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		public TextView addres_tv;
		public TextView content_tv;
		public TextView time_tv;

		public ViewHolder(View view) {
			addres_tv = (TextView) view.findViewById(R.id.addres_tv);
			content_tv = (TextView) view.findViewById(R.id.content_tv);
			time_tv = (TextView) view.findViewById(R.id.time_tv);

		}
	}
}
