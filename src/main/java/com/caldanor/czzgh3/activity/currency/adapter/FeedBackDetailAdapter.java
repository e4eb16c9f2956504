/*
 * Binds a list of Participants records to rows of R.layout.my_add_feedback_detail_item for an
 * AdapterView. The count and item lookups read the list directly. getView builds the row and its
 * ViewHolder, then bindView copies eight string fields of the record at that position into the
 * row's TextViews and hides the status icon. The list is held by reference, so a caller that
 * changes it must call notifyDataSetChanged to refresh the rows.
 */
package com.caldanor.czzgh3.activity.currency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.currency.bean.Participants;

import java.text.SimpleDateFormat;
import java.util.List;

public class FeedBackDetailAdapter extends BaseAdapter{
	private List<Participants> list = null;
	private Context mContext;
	private LayoutInflater mInflater;	
	private  int type = -1;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Stores the caller's list as is, without copying it, so getCount and getItem always reflect
	 * its current contents.
	 */
	public FeedBackDetailAdapter(Context mContext, List<Participants> list, int type) {
			this.mContext = mContext;
			this.list = list;
			this.type = type;
			mInflater = (LayoutInflater)mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row with no parent and gives it a new holder, so the row keeps
		// the layout's own root parameters.
		View view = View.inflate(mContext,
				R.layout.my_add_feedback_detail_item, null);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);

		bindView(position, view, holder);
		return view;
	}

	@SuppressLint("NewApi")
	private void bindView(final int position, View view, ViewHolder holder) {
		// Throws IndexOutOfBoundsException if position is at or beyond the list size, so getCount
		// and the list must stay in step.
		Participants participants = list.get(position);
		holder.unit.setText(participants.getCall_user_name());
		// The holder's field names do not match what they show: date gets the caller's job name,
		// title_tv the caller's sex, and the agent fields below follow the same pattern.
		holder.date.setText(participants.getCall_user_job_name());
		holder.title_tv.setText(participants.getCall_user_sex());
		
		holder.pay_type.setText(participants.getInstead_user_name());
		holder.money.setText(participants.getInstead_user_job_name());
		holder.start_date.setText(participants.getInstead_user_sex());
		holder.end_date.setText(participants.getInstead_user_phone_num());
		holder.other_pay_type.setText(participants.getLeave_reason());

		// The status icon is hidden on every row, whatever the record contains.
		holder.img_status.setVisibility(View.GONE);


	}

	static final class ViewHolder {
		TextView unit; //姓名
		TextView date; //部门
		TextView title_tv;
		TextView pay_type; //代理人姓名
		TextView money; //代理人部门
		TextView start_date;
		TextView end_date;
		ImageView img_status; //状态图标
		TextView other_pay_type; //请假事由


		public ViewHolder(View view) {
			unit = (TextView) view.findViewById(R.id.unit);
			date = (TextView) view.findViewById(R.id.date);
			title_tv = (TextView) view.findViewById(R.id.title_tv);
			pay_type = (TextView) view.findViewById(R.id.pay_type);
			money = (TextView) view.findViewById(R.id.money);
			
			start_date = (TextView) view.findViewById(R.id.start_date);
			end_date = (TextView) view.findViewById(R.id.end_date);
			img_status = (ImageView) view.findViewById(R.id.img_status);
			other_pay_type = (TextView) view.findViewById(R.id.other_pay_type);
		}

	}


}
