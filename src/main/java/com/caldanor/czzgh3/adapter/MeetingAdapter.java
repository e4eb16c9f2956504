/*
 * Lists meetings in a searchable ListView, each row showing the creator's avatar, the meeting
 * name, the start and creation times and a colored status tag. Two lists work together: items is
 * what the list shows, and copyItems is a snapshot of the full data that the filter searches. A
 * filter run refills items in place with the matches and calls notifyDataSetChanged with
 * notiyfyByFilter set, so the snapshot is kept. Any other notifyDataSetChanged call copies items
 * into copyItems, so callers must change items and then notify before new data becomes searchable.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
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
import com.caldanor.czzgh3.bean.meeting.MeetingBean;
import com.caldanor.czzgh3.bean.memo.DateUtil;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	/**
	 * The caller's own list object; filtering clears and refills it in place, so the caller sees
	 * the filtered contents too.
	 */
	protected List<MeetingBean> items = null;
	/**
	 * Filled from items in the constructor and after each notify not caused by the filter; it is
	 * the list the filter searches.
	 */
	private List<MeetingBean> copyItems = new ArrayList<MeetingBean>();
	private LayoutInflater mInflater;
	private Bitmap defaultBitmap = null;
	private ImageFetcher imageFetcher;
	private MyFilter myFilter;
	/**
	 * True only while publishResults is notifying, which stops notifyDataSetChanged from
	 * overwriting the snapshot with the filtered subset.
	 */
	private boolean notiyfyByFilter;

	public MeetingAdapter(Context context, ImageFetcher imageFetcher,
			List<MeetingBean> items) {
		mContext = context;
		this.items = items;
		copyItems.addAll(items);
		this.imageFetcher = imageFetcher;
		mInflater = LayoutInflater.from(mContext);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.meeting_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(position, convertView, holder);
		return convertView;
	}

	@SuppressLint("NewApi")
	protected void bindView(int position, View convertView, ViewHolder holder) {
		MeetingBean item = items.get(position);
		// Looks up the creator by account id to find the avatar path; if searchUserByAccount
		// returns null, getHead_url throws.
		String head_url = DingDingApplication
				.searchUserByAccount(item.getMeeting_userid()).getHead_url();
		// The avatar URL is the server image prefix plus the user's head path, and defaultBitmap
		// is passed as the placeholder.
		imageFetcher.loadImage(ServerUrl.IMAG_URL + head_url,
				holder.avatar_img, defaultBitmap);
		holder.name_tv.setText(item.getMeeting_name());
		String create_time = item.getBegin_time();
		holder.content_tv.setText("开始时间：" + DateUtil.formatData(create_time));
		create_time = item.getCreate_time();
		holder.time_tv.setText(DateUtil.formatData(create_time));
		// The dot is hidden and the tag made visible on every bind, which resets whatever a
		// recycled row showed.
		holder.dian_img.setVisibility(View.GONE);
		holder.statu_tv.setVisibility(View.VISIBLE);
		SharedPreferencesManager sPManager = new SharedPreferencesManager(
				mContext);
		String user_id = sPManager.readUserId();
		String CreateuserId = item.getMeeting_userid();
		String statu = item.getStatus_1();
		// Status "3" gives a grey cancelled tag, "1" a blue closed tag and "0" a green started
		// tag. Any other value leaves the text and color the recycled row had before.
		if ("3".equals(statu)) {
			holder.statu_tv.setText("[已取消]");
			holder.statu_tv.setTextColor(Color.parseColor("#999999"));
		} else if ("1".equals(statu)) {
			holder.statu_tv.setText("[已关闭]");
			holder.statu_tv.setTextColor(Color.parseColor("#00aeef"));
		} else if ("0".equals(statu)) {
			holder.statu_tv.setText("[已发起]");
			holder.statu_tv.setTextColor(Color.parseColor("#00cc00"));
		}
	}

	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	/**
	 * Returns true while the current time is before midnight at the start of the day after the
	 * given time. For example, a meeting time of 15:30 on some day moves to 00:00:00 of the next
	 * day, so the result stays true until that day ends.
	 */
	private boolean isMeetingEnd(String time) {
		Date date = null;
		try {
			date = sdf1.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c1 = Calendar.getInstance();

		c1.setTime(date);

		// Calendar is lenient, so adding 1 to the last day of a month rolls over into the first
		// day of the next month.
		c1.set(Calendar.DATE, c1.get(Calendar.DATE) + 1);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.SECOND, 0);
		Date date1 = new Date();
		return date1.before(c1.getTime());
	}

	@Override
	public Filter getFilter() {
		// Created once and bound to the copyItems list object, whose contents later notifies keep
		// current.
		if (myFilter == null) {
			myFilter = new MyFilter(copyItems);
		}
		return myFilter;
	}

	private class MyFilter extends Filter {

		List<MeetingBean> mOriginalList = null;

		public MyFilter(List<MeetingBean> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence s) {
			FilterResults results = new FilterResults();

			if (mOriginalList == null) {
				mOriginalList = new ArrayList<MeetingBean>();
			}

			// A null or empty query restores the full snapshot.
			if (s == null || s.length() == 0) {
				results.values = copyItems;
				results.count = copyItems.size();
			} else {
				// The match is a case-sensitive substring test on the meeting name, found anywhere
				// in it; a null name throws.
				String prefixString = s.toString();
				final int count = mOriginalList.size();
				final List<MeetingBean> newValues = new ArrayList<MeetingBean>();
				for (int i = 0; i < count; i++) {

					final MeetingBean map = mOriginalList.get(i);

					String bespeak_username = map.getMeeting_name();
					if (bespeak_username.indexOf(prefixString) >= 0) {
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
			// For an empty query results.values is copyItems itself, so items receives a full copy
			// of the snapshot.
			items.clear();
			items.addAll((List<MeetingBean>) results.values);

			// When there are matches the notify runs with the flag set, so the snapshot is kept.
			// With zero matches notifyDataSetInvalidated runs instead, and it does not touch
			// copyItems either.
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
		// Refreshes the snapshot only on notifies from outside the filter, so later searches cover
		// newly added items.
		if (!notiyfyByFilter) {
			copyItems.clear();
			copyItems.addAll(items);
		}
	}

	/**
	 * Public so that subclasses overriding the protected bindView can reach its views.
	 */
	public class ViewHolder {
		public ImageView avatar_img, dian_img;
		public TextView name_tv, statu_tv, content_tv, time_tv;

		public ViewHolder(View view) {

			avatar_img = (ImageView) view.findViewById(R.id.avatar_img);
			dian_img = (ImageView) view.findViewById(R.id.dian_img);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
			statu_tv = (TextView) view.findViewById(R.id.statu_tv);
			content_tv = (TextView) view.findViewById(R.id.content_tv);
			time_tv = (TextView) view.findViewById(R.id.time_tv);
		}
	}

}
