/*
 * Lists work plans awaiting approval: each row shows the plan title, its week span, its creation
 * time and a colored status label. bindView reformats the bean's date strings through the four
 * SimpleDateFormat fields and maps the status code to a label and color. Rows are inflated anew on
 * every getView call rather than reused.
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
import com.caldanor.czzgh3.bean.workplan.ApproveWorkPlanInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApproveWorkPlanAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ApproveWorkPlanInfoBean> list = null;

	/**
	 * The parsing patterns (sdf2, sdf3) match the bean's strings and the display patterns (sdf,
	 * sdf1) drop the year, so a yyyy-MM-dd Monday shows as MM-dd and a creation time keeps only
	 * month, day, hours and minutes.
	 */
	SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

	public ApproveWorkPlanAdapter(Context mContext,
			List<ApproveWorkPlanInfoBean> list) {
		this.mContext = mContext;
		this.list = list;
		mInflater = ((LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	static final class ViewHolder {
		public TextView plan_statue;
		public TextView plan_title;
		public TextView plan_date;
		public TextView create_time;

		public ViewHolder(View convertView) {
			plan_statue = (TextView) convertView
					.findViewById(R.id.plan_statue);
			plan_title = (TextView) convertView
					.findViewById(R.id.plan_title);
			plan_date = (TextView) convertView
					.findViewById(R.id.plan_date);
			create_time = (TextView) convertView
					.findViewById(R.id.create_time);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.approve_plan_item, null);
		ViewHolder viewHolder = new ViewHolder(convertView);
		convertView.setTag(viewHolder);
		bindView(position, convertView, viewHolder);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view, ViewHolder holder) {
		final ApproveWorkPlanInfoBean item = list.get(position);
		String monDayStr = "";
		String sunDayStr = "";
		String create_timeStr = "";
		// All three conversions share one try, so a parse failure leaves that field and every
		// later one as empty strings; for example a bad Monday value blanks Monday, Sunday and the
		// creation time, and the date line then reads just "~".
		try {
			Date date = sdf2.parse(item.getMonday());
			monDayStr = sdf.format(date);

			Date sunDayDate = sdf2.parse(item.getSunday());
			sunDayStr = sdf.format(sunDayDate);

			Date createTimeDate = sdf3.parse(item.getCreate_time());
			create_timeStr = sdf1.format(createTimeDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String status = item.getStatus();

		holder.plan_title.setText(item.getTitle());
		holder.plan_date.setText(monDayStr + "~" + sunDayStr);
		holder.create_time.setText(create_timeStr);

		// Status codes 1 to 5 map to submitted to office (red), under approval (deep blue),
		// approved (green), rejected (red) and published (green); any other value leaves the label
		// with its layout default.
		if (status.equals("1")) {
			holder.plan_statue.setText("[已提交至办公室]");
			holder.plan_statue.setTextColor(mContext.getResources().getColor(
					R.color.red));
		} else if (status.equals("2")) {
			holder.plan_statue.setText("[审批中]");
			holder.plan_statue.setTextColor(mContext.getResources().getColor(
					R.color.plan_status_deepblue));
		} else if (status.equals("3")) {
			holder.plan_statue.setText("[已同意]");
			holder.plan_statue.setTextColor(mContext.getResources().getColor(
					R.color.green));
		} else if (status.equals("4")) {
			holder.plan_statue.setText("[已驳回]");
			holder.plan_statue.setTextColor(mContext.getResources().getColor(
					R.color.red));
		}else if (status.equals("5")) {
			holder.plan_statue.setText("[已发布]");
			holder.plan_statue.setTextColor(mContext.getResources().getColor(
					R.color.green));
		}
	}
}
