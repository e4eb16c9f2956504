/*
 * Shows work plans in a list and lets them be narrowed by a text query. getView inflates a fresh
 * my_plan_item row per call, and bindView fills it from one WorkPlanInfoBean, shortening the dates
 * and mapping the status code to a coloured label. The filter searches copyItems, a snapshot of
 * list that notifyDataSetChanged refreshes whenever the filter is not the caller; publishResults
 * then overwrites list with the matching beans. Callers must fill list and call
 * notifyDataSetChanged before filtering, or the snapshot is empty and every query yields no rows.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.workplan.WorkPlanInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

//工作计划---我的计划的适配器
@SuppressLint("SimpleDateFormat")
public class MyWorkPlanAdapter extends BaseAdapter implements Filterable {
	private Context context;

	private List<WorkPlanInfoBean> list;
	/**
	 * Unfiltered snapshot of list; it is only ever cleared and refilled, never replaced, so the
	 * MyFilter built from it keeps seeing current data.
	 */
	private List<WorkPlanInfoBean> copyItems = new ArrayList<WorkPlanInfoBean>();
	private MyFilter myFilter;
	private String ORDER_STATUE_COMMIT = "0";
	private String ORDER_STATUE_AGREE = "1";
	private String ORDER_STATUE_DISAGREE = "2";
	private String ORDER_STATUE_CANCLE = "3";
	SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
	SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public MyWorkPlanAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * list is kept by reference and later rewritten in place by publishResults, so the caller's
	 * own list changes whenever a filter runs.
	 */
	public MyWorkPlanAdapter(BaseActivity context, List<WorkPlanInfoBean> list) {
		this.list = list;
		this.context = context;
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

		// Each call inflates a new row and ignores convertView, so the colour from one status
		// never carries over to another row.
		View itemView = LayoutInflater.from(context).inflate(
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
		try {
			// Week dates are read as "yyyy-MM-dd" and shown as "MM-dd"; the create time is read
			// as "yyyy-MM-dd HH:mm" and shown as "MM-dd HH:mm". A failed parse leaves this field
			// and the later ones as "".
			monday = sdf.format(sdfDay.parse(item.getMonday()));
			sunday = sdf.format(sdfDay.parse(item.getSunday()));
			createtime = sdf1.format(sdfTime.parse(item.getCreate_time()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String plan_status = item.getPlan_status();

		holder.title_tv.setText(item.getPlan_name());
		holder.date_interval.setText(monday + " - " + sunday);
		holder.members.setText(item.getMember_name());
		holder.plan_time.setText(createtime);
		// Codes 4, 7 and 8 show in red, 5 in deep blue and 9 in plan_status_blue; any other code
		// leaves the label as the layout gives it.
		if (plan_status.equals("4")) {
			holder.plan_state.setText("[已提交至办公室]");
			holder.plan_state.setTextColor(context.getResources().getColor(
					R.color.red));
		} else if (plan_status.equals("5")) {
			holder.plan_state.setText("[审核中]");
			holder.plan_state.setTextColor(context.getResources().getColor(
					R.color.plan_status_deepblue));
		} else if (plan_status.equals("7")) {
			holder.plan_state.setText("[已同意]");
			holder.plan_state.setTextColor(context.getResources().getColor(
					R.color.red));
		} else if (plan_status.equals("8")) {
			holder.plan_state.setText("[已驳回]");
			holder.plan_state.setTextColor(context.getResources().getColor(
					R.color.red));
		} else if (plan_status.equals("9")) {
			holder.plan_state.setText("[已发布]");
			holder.plan_state.setTextColor(context.getResources().getColor(
					R.color.plan_status_blue));
		}
	}

	static final class ViewHolder {
		public TextView title_tv;
		public TextView date_interval;
		public TextView plan_state;
		public TextView members;
		public TextView plan_time;

		public ViewHolder(View itemView) {
			title_tv = (TextView) itemView.findViewById(R.id.title_tv);
			date_interval = (TextView) itemView.findViewById(R.id.date_interval);
			plan_state = (TextView) itemView.findViewById(R.id.plan_state);
			members = (TextView) itemView.findViewById(R.id.members);
			plan_time = (TextView) itemView.findViewById(R.id.plan_time);
		}
	}

	/**
	 * Set only while publishResults calls notifyDataSetChanged, so the filtered rows just put into
	 * list are not copied over the unfiltered snapshot.
	 */
	private boolean notiyfyByFilter;

	@Override
	public Filter getFilter() {
		// Created once and then reused, so every call returns the same filter bound to copyItems.
		if (myFilter == null)
			myFilter = new MyFilter(copyItems);
		return myFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		// 调用监听事件
		super.notifyDataSetChanged();
		super.notifyDataSetChanged();
		// Outside a filter pass the snapshot is rebuilt from list; during one it is left alone, so
		// the next query still searches the full set.
		if (!notiyfyByFilter) {
			copyItems.clear();
			copyItems.addAll(list);
		}
	}

	/**
	 * performFiltering runs on the Filter's worker thread and publishResults on the UI thread;
	 * both are synchronized on this filter instance.
	 */
	private class MyFilter extends Filter {
		List<WorkPlanInfoBean> mOriginalList = null;

		public MyFilter(List<WorkPlanInfoBean> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(
				CharSequence prefix) {
			FilterResults results = new FilterResults();
			// mOriginalList is copyItems as passed by getFilter; the empty fallback only covers a
			// null argument.
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<WorkPlanInfoBean>();
			}
			// A null or empty query returns the snapshot itself, which restores the full list.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyItems;
				results.count = copyItems.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final ArrayList<WorkPlanInfoBean> newValues = new ArrayList<WorkPlanInfoBean>();

				for (int i = 0; i < count; i++) {
					final WorkPlanInfoBean value = mOriginalList.get(i);
					final String member_name = value.getMember_name();

					final String monday = value.getMonday();
					final String sunday = value.getSunday();
					final String plan_status = value.getPlan_status();
					// A bean matches when the query appears anywhere in its member name, week
					// start, week end or status code, as a plain case-sensitive substring. For
					// example, the query 8 keeps every plan whose status is 8, along with any
					// whose dates or member name contain that digit.
					if (member_name.indexOf(prefixString) >= 0
							|| monday.indexOf(prefixString) >= 0
							|| sunday.indexOf(prefixString) >= 0
							|| plan_status.indexOf(prefixString) >= 0) {
						newValues.add(value);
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

			// list is cleared before copying; results.values is either copyItems or a new list and
			// never list itself, so clearing first loses nothing.
			list.clear();
			list.addAll((List<WorkPlanInfoBean>) results.values);
			// With matches, the flag stops notifyDataSetChanged from overwriting copyItems with
			// the filtered rows; with none, the view is invalidated instead and the snapshot is
			// left as it was.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
