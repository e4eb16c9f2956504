/*
 * Fills a list of work-plan rows: each call to getView inflates my_plan_item, wraps its text views
 * in a ViewHolder and has bindView copy one WorkPlanInfoBean into them. bindView shortens the
 * week's start and end dates and the creation time, then maps the plan status code to a bracketed
 * label with its own text colour. The list passed in is held by reference, so the count and the
 * rows follow whatever the caller later puts in it.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.workplan.WorkPlanInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 工作计划---提交计划的适配器
 * 
 */

public class MySubmitWorkPlanAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; getCount, getItem and bindView read it directly, so it must
	 * be non-null before the adapter is shown.
	 */
	private List<WorkPlanInfoBean> list = null;
	private Context mContext;
	/**
	 * sdf2 and sdf1 read the bean's stored strings, while sdf and sdf3 write the shorter text
	 * shown on the row, which drops the year.
	 */
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd HH:mm");
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

	public MySubmitWorkPlanAdapter(Context context, List<WorkPlanInfoBean> list) {
		this.mContext = context;
		this.list = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not used, so no text or colour
		// from an earlier row can carry over.
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.my_plan_item, null);
		ViewHolder viewHolder = new ViewHolder(itemView);
		itemView.setTag(viewHolder);
		bindView(position, itemView, viewHolder);

		return itemView;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View convertView, ViewHolder holder) {
		WorkPlanInfoBean item = list.get(position);
		String monday = "", sunday = "", createtime = "";
		// The three parses run in order inside one try, so a ParseException on the week start
		// leaves all three strings empty, while one on the creation time leaves only that string
		// empty.
		try {
			monday = sdf.format(sdf2.parse(item.getMonday()));
			sunday = sdf.format(sdf2.parse(item.getSunday()));
			createtime = sdf3.format(sdf1.parse(item.getCreate_time()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String plan_status = item.getPlan_status();

		holder.title_tv.setText(item.getPlan_name());
		holder.date_interval.setText(monday + " ~ " + sunday);
		holder.members.setText(item.getMember_name());
		holder.plan_time.setText(createtime);
		// Codes 4 and 8 are shown in red, 5 in deep blue, and 7 and 9 in green; any other code
		// sets nothing, so the label keeps the text and colour given by the layout.
		if (plan_status.equals("4")) {
			holder.plan_state.setText("[已提交至办公室]");
			holder.plan_state.setTextColor(mContext.getResources().getColor(
					R.color.red));
		} else if (plan_status.equals("5")) {
			holder.plan_state.setText("[审批中]");
			holder.plan_state.setTextColor(mContext.getResources().getColor(
					R.color.plan_status_deepblue));
		} else if (plan_status.equals("7")) {
			holder.plan_state.setText("[已同意]");
			holder.plan_state.setTextColor(mContext.getResources().getColor(
					R.color.green));
		} else if (plan_status.equals("8")) {
			holder.plan_state.setText("[已驳回]");
			holder.plan_state.setTextColor(mContext.getResources().getColor(
					R.color.red));
		} else if (plan_status.equals("9")) {
			holder.plan_state.setText("[已发布]");
			holder.plan_state.setTextColor(mContext.getResources().getColor(
					R.color.green));
		}

	}

	static final class ViewHolder {
		public TextView title_tv;
		public TextView date_interval;
		public TextView members;
		public TextView plan_state;
		public TextView plan_time;

		public ViewHolder(View itemView) {
			title_tv = (TextView) itemView.findViewById(R.id.title_tv);
			date_interval = (TextView) itemView.findViewById(R.id.date_interval);
			plan_state = (TextView) itemView.findViewById(R.id.plan_state);
			members = (TextView) itemView.findViewById(R.id.members);
			plan_time = (TextView) itemView.findViewById(R.id.plan_time);
		}
	}

}
