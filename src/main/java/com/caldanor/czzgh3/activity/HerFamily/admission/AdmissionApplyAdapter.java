/*
 * Shows admission applications in a list, building one my_admisson_item row per position from the
 * AdmissionApplyBean at that index. Each text field falls back to "-" when empty, and the status
 * icon is approved when the end time is present and not the text "null", otherwise pending.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.bean.AdmissionApplyBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdmissionApplyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AdmissionApplyBean> list = null;
	private int type = -1;
	
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public AdmissionApplyAdapter(Context c, List<AdmissionApplyBean> apps,int type) {
		mContext = c;
		list = apps;
		this.type = type;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parant) {

		View v = LayoutInflater.from(mContext).inflate(R.layout.my_admisson_item, null);
		ViewHolder holder = new ViewHolder(v);
		v.setTag(holder);
		bindView(position, v, holder);
		return v;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View convertView, ViewHolder holder) {
		final AdmissionApplyBean a = list.get(position);
		holder.unit.setText(TextUtils.isEmpty(a.getUnion_full_name())?"-":a.getUnion_full_name());
		holder.date.setText(TextUtils.isEmpty(a.getUser_name())?"-":a.getUser_name());
		holder.title_tv.setText(TextUtils.isEmpty(a.getStart_time_())?"-":a.getStart_time_());
		// The text "null" for the end time counts as empty both here and for the icon below; for
		// example "null" shows "-" with the pending icon, while any other non-empty text shows
		// that text with the approved icon.
		holder.signatory.setText(TextUtils.isEmpty(a.getEnd_time_()) || "null".equals(a.getEnd_time_())?"-":a.getEnd_time_());
		if (!TextUtils.isEmpty(a.getEnd_time_()) && !a.getEnd_time_().equals("null")) {
			holder.img_status.setImageResource(R.drawable.approved);
		}else{
			holder.img_status.setImageResource(R.drawable.pending);
		}
	}

	/**
	 * Holds the row's views, found once for each inflated row and stored as its tag.
	 */
	static final class ViewHolder {
		public TextView title_tv,date,unit,signatory;
		public ImageView img_status;
		public ViewHolder(View v) {
			title_tv = (TextView) v.findViewById(R.id.title_tv);
			date = (TextView) v.findViewById(R.id.date);
			unit = (TextView) v.findViewById(R.id.unit);
			signatory = (TextView) v.findViewById(R.id.signatory);
			img_status = (ImageView) v.findViewById(R.id.img_status);
		}
	}
}
