/*
 * Feeds a ListView with one row per JiFenWeekBean, showing its mark and week text. Rows use one of
 * two layouts, chosen by the bean's sign status, and the adapter reports two view types so the
 * list recycles a row only into a position with the same type. getView inflates a row and attaches
 * a ViewHolder the first time, then bindView fills that holder on every call. The list is held by
 * reference, so later changes to it show up after notifyDataSetChanged.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.JiFenWeekBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JiFenAdapter extends BaseAdapter {
	private Context mContext;
	private List<JiFenWeekBean> items = null;
	private LayoutInflater mInflater;
	private Bitmap defaultBitmap = null;
	private ImageFetcher imageFetcher;
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	/**
	 * This constructor never sets imageFetcher; only the activity constructor below assigns it.
	 */
	public JiFenAdapter(Context context, ArrayList<JiFenWeekBean> items) {
		mContext = context;
		this.items = items;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
	}

	/**
	 * Inflates through the activity's base context and takes the activity's ImageFetcher.
	 */
	public JiFenAdapter(BaseFragmentActivity activity,
			ArrayList<JiFenWeekBean> items) {
		mContext = activity.getBaseContext();
		this.items = items;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageFetcher = activity.getImageFetcher();
		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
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

	/**
	 * Must match the range of getItemViewType, 0 and 1, so the framework keeps a separate recycle
	 * pool for each layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Status "0" gives type 0 and any other value gives type 1; a null status throws
		// NullPointerException.
		return items.get(position).getSignStatus().equals("0") ? 0 : 1;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View convertView, ViewHolder holder) {
		JiFenWeekBean userInfo = items.get(position);
		holder.point.setText(userInfo.getMark());
		holder.week.setText(userInfo.getWeek());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// On a new row the layout follows the status: "0" inflates jifen_no_sign_item and "1"
		// inflates jifen_item. Recycled views come from the same view-type pool, so their layout
		// already fits this position.
		if (convertView == null) {
			if (items.get(position).getSignStatus().equals("0")) {
				convertView = mInflater.inflate(R.layout.jifen_no_sign_item,
						null);
			} else if (items.get(position).getSignStatus().equals("1")) {
				convertView = mInflater.inflate(R.layout.jifen_item, null);
			}
			// The holder caches both TextViews in the row's tag, so a rebind skips findViewById.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, because a recycled row still shows an
		// earlier item's text.
		bindView(position, convertView, holder);
		return convertView;
	}

	private class ViewHolder {
		public TextView point;
		public TextView week;

		public ViewHolder(View view) {

			point = (TextView) view.findViewById(R.id.point);
			week = (TextView) view.findViewById(R.id.week);
		}
	}

}
