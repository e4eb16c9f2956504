/*
 * Lists appointment orders in a searchable ListView. Each row shows the booker's avatar, either
 * "me" or the booker's name, the booking details, the creation time and a colored status tag. As
 * in the meeting list, list is what the list shows and is refilled in place by filtering, while
 * copyItems is the snapshot the filter searches. notiyfyByFilter decides whether
 * notifyDataSetChanged refreshes that snapshot from list. A search matches the booker's name, the
 * booked person's name, the booking time or the status label. Only the two-argument constructor
 * sets up the list and image loading.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.memo.DateUtil;
import com.caldanor.czzgh3.bean.order.OrderBean;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MyOrderAdapter extends BaseAdapter implements Filterable {

	/**
	 * Only copyItems is created here; list is the caller's list, assigned in the constructor and
	 * modified in place by filtering.
	 */
	private List<OrderBean> list, copyItems = new ArrayList<OrderBean>();
	private Context context;
	private ImageFetcher imageFetcher;
	private MyFilter myFilter;
	private boolean notiyfyByFilter;
	/**
	 * The status codes are compared as strings with equals, both for the row tag and for the
	 * search label.
	 */
	private String ORDER_STATUE_COMMIT = "0";
	private String ORDER_STATUE_AGREE = "1";
	private String ORDER_STATUE_DISAGREE = "2";
	private String ORDER_STATUE_CANCLE = "3";
	private Bitmap defaultBitmap = null;
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	/**
	 * Sets only the context; list, imageFetcher and defaultBitmap stay null.
	 */
	public MyOrderAdapter(Activity context) {
		this.context = context;
	}

	public MyOrderAdapter(BaseActivity context, List<OrderBean> list) {
		this.list = list;
		copyItems.addAll(list);
		this.context = context;

		this.imageFetcher = context.getImageFetcher();
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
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
		// Inflates a fresh row on each call and ignores convertView, so every bind starts from the
		// layout's default state.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.my_order_item, null);
		ViewHolder view = new ViewHolder(convertView);
		convertView.setTag(view);
		bindView(position, convertView, view);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view, ViewHolder holder) {
		OrderBean item = list.get(position);
		// Finds the booker's avatar through the app's user lookup by account id; a null user
		// throws here.
		String head_url = DingDingApplication
				.searchUserByAccount(item.getBespeak_userId()).getHead_url();
		imageFetcher.loadImage(ServerUrl.IMAG_URL + head_url,
				holder.avatar_img, defaultBitmap);
		SharedPreferencesManager sPManager = new SharedPreferencesManager(
				context);
		String user_id = sPManager.readUserId();
		String CreateuserId = item.getBespeak_userId();
		String bespeaked_Time = "";
		// A null or empty booking time leaves the text blank. Otherwise characters 5 to 15 are
		// kept: from the pattern "yyyy-MM-dd HH:mm:ss" this leaves "MM-dd HH:mm", dropping the
		// year and seconds. A string shorter than 16 characters throws.
		if (item.getBespeak_time() != null
				&& !item.getBespeak_time().equals("")) {
			bespeaked_Time = item.getBespeak_time().substring(5, 16);
		}
		// When the current user made the booking, the row names the person booked plus the time;
		// otherwise it shows only the time.
		if (user_id.equals(CreateuserId)) {
			holder.content_tv.setText("预约：" + item.getBespeaked_username()
					+ "  预约时间：" + bespeaked_Time);
		} else {
			holder.content_tv.setText("预约时间：" + bespeaked_Time);
		}
		String create_time = item.getCreate_time();
		holder.time_tv.setText(DateUtil.formatData(create_time));
		String statu = item.getStatus();
		// Statuses "3", "0", "1" and "2" give grey cancelled, red pending, blue agreed and orange
		// deferred tags. Any other code keeps the layout's default tag text.
		holder.statu_tv.setVisibility(View.VISIBLE);
		if (ORDER_STATUE_CANCLE.equals(statu)) {
			holder.statu_tv.setText("[已取消]");
			holder.statu_tv.setTextColor(Color.parseColor("#999999"));
		} else if (ORDER_STATUE_COMMIT.equals(statu)) {
			holder.statu_tv.setText("[待确认]");
			holder.statu_tv.setTextColor(Color.parseColor("#FF0000"));
		} else if (ORDER_STATUE_AGREE.equals(statu)) {
			holder.statu_tv.setText("[已同意]");
			holder.statu_tv.setTextColor(Color.parseColor("#00AEEF"));
		} else if (ORDER_STATUE_DISAGREE.equals(statu)) {
			holder.statu_tv.setText("[暂缓]");
			holder.statu_tv.setTextColor(Color.parseColor("#EB6100"));
		}
		// The current user's own bookings show "我" ("me") instead of a name.
		if (user_id.equals(CreateuserId)) {
			holder.name_tv.setText("我");
		} else {
			holder.name_tv.setText(item.getBespeak_username());
		}
	}

	/**
	 * Parses with the full "yyyy-MM-dd HH:mm:ss" pattern and reformats to "HH:mm", for example a
	 * time part of 09:05:00 becomes "09:05".
	 */
	private String getTimeStr(String time) {
		Date date = null;
		try {
			date = sdf1.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.format(date);
	}

	static final class ViewHolder {
		public ImageView avatar_img;
		public TextView name_tv, statu_tv, content_tv, time_tv;

		public ViewHolder(View view) {
			avatar_img = (ImageView) view.findViewById(R.id.order_avatar_img);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
			statu_tv = (TextView) view.findViewById(R.id.statu_tv);
			content_tv = (TextView) view.findViewById(R.id.content_tv);
			time_tv = (TextView) view.findViewById(R.id.time_tv);
		}
	}

	@Override
	public Filter getFilter() {
		// Created once and bound to the copyItems list object.
		if (myFilter == null) {
			myFilter = new MyFilter(copyItems);
		}
		return myFilter;
	}

	private class MyFilter extends Filter {

		List<OrderBean> mOriginalList = null;

		public MyFilter(List<OrderBean> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence s) {
			FilterResults results = new FilterResults();

			if (mOriginalList == null) {
				mOriginalList = new ArrayList<OrderBean>();
			}

			// A null or empty query restores the full snapshot.
			if (s == null || s.length() == 0) {
				results.values = copyItems;
				results.count = copyItems.size();
			} else {
				String prefixString = s.toString();
				final int count = mOriginalList.size();
				final List<OrderBean> newValues = new ArrayList<OrderBean>();
				for (int i = 0; i < count; i++) {

					final OrderBean map = mOriginalList.get(i);

					String bespeak_username = map.getBespeak_username();
					String bespeaked_username = map.getBespeaked_username();
					String bespeak_time = map.getBespeak_time();

					// Turns the status code into the same label the row shows, so typing a label
					// finds it. For a code outside 0 to 3 the label is "", which never contains a
					// non-empty query. A null status throws.
					String statuStr = "";
					String status = map.getStatus();
					if (status.equals("0")) {
						statuStr = "待确认";
					} else if (status.equals("1")) {
						statuStr = "已同意";
					} else if (status.equals("2")) {
						statuStr = "暂缓";
					} else if (status.equals("3")) {
						statuStr = "已取消";
					}
					// An order matches when the query is a substring of any of the four fields.
					// The booking time is searched in its full form, including the year and
					// seconds that the row hides. Any null field throws.
					if (bespeak_username.indexOf(prefixString) >= 0
							|| bespeaked_username.indexOf(prefixString) >= 0
							|| bespeak_time.indexOf(prefixString) >= 0
							|| statuStr.indexOf(prefixString) >= 0) {

						newValues.add(map);
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// For an empty query results.values is copyItems itself, so list receives a full copy.
			list.clear();
			list.addAll((List<OrderBean>) results.values);

			// With matches the notify keeps the snapshot; with none, notifyDataSetInvalidated runs
			// and also leaves copyItems alone.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else
				notifyDataSetInvalidated();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		super.notifyDataSetChanged();
		// Only notifies from outside the filter copy list into the snapshot, so added or removed
		// orders become searchable.
		if (!notiyfyByFilter) {
			copyItems.clear();
			copyItems.addAll(list);
		}
	}

}
