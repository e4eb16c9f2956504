/*
 * Reuses the notice list rows and, for notices with status 0, shows approve and return buttons
 * that call back into NoticeListActivity.
 */
package com.caldanor.czzgh3.activity.notice;

import android.view.View;
import android.view.ViewGroup;

import com.caldanor.czzgh3.bean.NoticeBean;

import java.util.List;

/**
 * 有审核和退回功能的公告 Adapter
 * 
 */
public class NoticeAdapterWithOpe extends NoticeAdapter {
	
	NoticeListActivity noticeListActivity;

	public NoticeAdapterWithOpe(NoticeListActivity noticeListActivity,
			List<NoticeBean> list) {
		super(noticeListActivity,list);
		this.noticeListActivity = noticeListActivity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NoticeBean noticeBean = list.get(position);
		View view = super.getView(position, convertView, parent);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Rows are recycled, so the button area is hidden for other statuses and listeners are
		// bound again on every call.
		if (noticeBean.getStatus() == 0) {
			viewHolder.opr_layout.setVisibility(View.VISIBLE);
			viewHolder.agree_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Approving sends operation 2 with an empty reason; returning first asks
					// through showAskDialog.
					noticeListActivity.opr(noticeBean, 2,"");
				}
			});
			viewHolder.disagree_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					noticeListActivity.showAskDialog(noticeBean);
				}
			});
		} else {
			viewHolder.opr_layout.setVisibility(View.GONE);
		}
		return view;
	}

}
