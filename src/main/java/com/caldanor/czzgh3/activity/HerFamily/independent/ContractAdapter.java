/*
 * Renders IndependentBean records as list rows. Each row shows the joined area, street and
 * community, the union name, the start time, and an end time with an approved or pending icon.
 * getView inflates a new row on every call and bindView fills it in. The type given at
 * construction picks the end-time field: 0 uses task_end_time_, 1 uses end_time_, and any other
 * value leaves that column and the icon as the layout inflates them.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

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
import com.caldanor.czzgh3.activity.HerFamily.bean.IndependentBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class ContractAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<IndependentBean> list = null;
	/**
	 * The constructor always replaces this -1.
	 */
	private int type = -1;

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public ContractAdapter(Context context, List<IndependentBean> list, int type) {
		this.mContext = context;
		this.list = list;
		this.type = type;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused, so every call builds a new row and a new ViewHolder.
		View view = LayoutInflater.from(mContext).inflate(R.layout.my_contract_item, null);
		ViewHolder viewHolder = new ViewHolder(view);
		view.setTag(viewHolder);
		bindView(position, view, viewHolder);
		return view;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View convertView, ViewHolder viewHolder) {
		IndependentBean groupBean = list.get(position);
		String area = groupBean.getArea();
		area = TextUtils.isEmpty(area) ? "-" : area;
		String street = groupBean.getStreet();
		street = TextUtils.isEmpty(street) ? "-" : street;
		String community = groupBean.getCommunity();
		community = TextUtils.isEmpty(community) ? "-" : community;
		// The parts are joined with no separator, so area "A", an empty street and community "C"
		// show as "A-C".
		viewHolder.unit.setText(area + street + community);
		String name = groupBean.getUnion_name();
		name = TextUtils.isEmpty(name) ? "-" : name;

		// The view with id date shows the union name.
		viewHolder.date.setText(name);
		
		name = groupBean.getStart_time_();
		name = TextUtils.isEmpty(name) ? "-" : name;
		// The title view shows the start time.
		viewHolder.title_tv.setText(name);
		

		if (type == 0) {
			String taskEndTime = groupBean.getTask_end_time_();
			// The literal text "null" is treated like an empty value: the column shows "-" and the
			// pending icon is chosen below.
			taskEndTime = (TextUtils.isEmpty(taskEndTime) || "null".equals(taskEndTime)) ? "-" : taskEndTime;
			viewHolder.signatory.setText(taskEndTime);
			// This repeats the test on the raw value, because taskEndTime may already have been
			// replaced by "-".
			if (!TextUtils.isEmpty(groupBean.getTask_end_time_()) && !groupBean.getTask_end_time_().equals("null")) {
				viewHolder.img_status.setImageResource(R.drawable.approved);
			} else {
				viewHolder.img_status.setImageResource(R.drawable.pending);
			}
		} else if (type == 1) {
			String endTime = groupBean.getEnd_time_();
			endTime = (TextUtils.isEmpty(endTime) || "null".equals(endTime)) ? "-" : endTime;
			viewHolder.signatory.setText(endTime);
			// The same rule applies to end_time_: a real value gives approved, while empty or
			// "null" gives pending.
			if (!TextUtils.isEmpty(groupBean.getEnd_time_()) && !groupBean.getEnd_time_().equals("null")) {
				viewHolder.img_status.setImageResource(R.drawable.approved);
			} else {
				viewHolder.img_status.setImageResource(R.drawable.pending);
			}
		}

	}

	static final class ViewHolder {
		public TextView title_tv;
		public TextView date;
		public TextView unit;
		public TextView signatory;
		public ImageView img_status;
		
		public ViewHolder(View view) {
			title_tv=(TextView)view.findViewById(R.id.title_tv);
			date = (TextView) view.findViewById(R.id.date);
			unit = (TextView) view.findViewById(R.id.unit);
			signatory = (TextView) view.findViewById(R.id.signatory);
			img_status = (ImageView) view.findViewById(R.id.img_status);
		}
	}
}
