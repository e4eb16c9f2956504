/*
 * Shows the people invited to a meeting, one row each with an avatar, the user name and a text
 * label for the receipt state. getView inflates meeting_join_item only when no recycled view is
 * given and caches its views in a ViewHolder. bindView then sets the name, maps the state code to
 * a label and starts the avatar load through the activity's ImageFetcher. The list is held by
 * reference.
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
import com.caldanor.czzgh3.bean.MeetingJoinUserBean;

import java.util.List;

public class MeetingJoinerAdapter extends BaseAdapter {
	private Activity mContext;
	private List<MeetingJoinUserBean> items = null;
	private LayoutInflater mInflater;
	Bitmap defaultBitmap = null;
	ImageFetcher imageFetcher;

	/**
	 * Requires a BaseActivity, because the image fetcher is taken from it.
	 */
	public MeetingJoinerAdapter(BaseActivity context,
			List<MeetingJoinUserBean> items) {
		mContext = context;
		this.items = items;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
		this.imageFetcher = context.getImageFetcher();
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

	@SuppressLint("NewApi")
	private void bindView(int position, View convertView, ViewHolder holder) {
		MeetingJoinUserBean userInfo = items.get(position);
		holder.name_tv.setText(userInfo.getUsername());
		String status = userInfo.getRecepit_state();
		String statusStr = "";
		// "0" means unread, "1" read, "2" attending and "3" not attending. Any other value,
		// including null, shows an error label, since the constant-first equals never throws.
		if ("0".equals(status)) {
			statusStr = "未阅";
		} else if ("1".equals(status)) {
			statusStr = "已阅";
		} else if ("2".equals(status)) {
			statusStr = "参加";
		} else if ("3".equals(status)) {
			statusStr = "不参加";
		} else {
			statusStr = "状态错误";
		}
		holder.statu_tv.setText(statusStr);
		// The head URL is passed as the bean holds it, with no server prefix added, and
		// defaultBitmap serves as the placeholder.
		imageFetcher.loadImage(userInfo.getHead_url(), holder.head_img,
				defaultBitmap);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.meeting_join_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, so recycled rows never keep an earlier person's name or
		// state.
		bindView(position, convertView, holder);
		return convertView;
	}

	private class ViewHolder {
		public ImageView head_img;
		public TextView name_tv, statu_tv;

		public ViewHolder(View view) {
			head_img = (ImageView) view.findViewById(R.id.head_img);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
			// In this layout the status TextView has the id join_statu_tv.
			statu_tv = (TextView) view.findViewById(R.id.join_statu_tv);
		}
	}
}
