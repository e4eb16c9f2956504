package com.caldanor.czzgh3.adapter;

import android.content.Context;

import com.caldanor.czzgh3.bean.RecruitBean;

import java.util.List;

/**
 * Job rows: position, recruiting union, number of places and publishing time.
 */
public class RecruitAdapter extends RowListAdapter<RecruitBean> {
	/**
	 * Fills the shared row from a job bean. The job goes in the title, the union name is an
	 * optional second line, the creation time is cut to minutes, and the place count is the status
	 * text.
	 */
	public RecruitAdapter(Context context, List<RecruitBean> items) {
		super(items);
	}

	@Override
	protected void bind(RowHolder holder, RecruitBean item, int position) {
		holder.title.setText(item.getJobs());
		// An empty union name hides the second line instead of leaving a blank gap under the
		// title.
		RowHolder.show(holder.sub, item.getUnion_name());
		holder.time.setText(RowHolder.minutes(item.getCreate_time()));
		holder.status.setText("招聘人数：" + item.getNumber_of_recruitment());
	}
}
