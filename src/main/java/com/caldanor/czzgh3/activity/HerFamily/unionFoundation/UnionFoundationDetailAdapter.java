/*
 * Shows the detail records of one union foundation application as rows of a ListView. The adapter
 * keeps a reference to the caller's list, so the caller fills that same list in place and then
 * calls notifyDataSetChanged to refresh the rows. getView builds each row from the shared row
 * layout and hands it to bindView, which copies one record's fields into that row's views.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationApplyDetail;

import java.text.SimpleDateFormat;
import java.util.List;

public class UnionFoundationDetailAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<UnionFoundationApplyDetail> list = null;
	private int type = -1;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public UnionFoundationDetailAdapter(Context mContext, List<UnionFoundationApplyDetail> list, int type) {
		this.mContext = mContext;
		this.list = list;
		this.type = type;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and builds a new holder, so the convertView passed in is
		// replaced rather than reused, and the tag set below is never read back here.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.my_reimbursement_detail_item, null);
		ViewHolder viewholder = new ViewHolder(convertView);
		convertView.setTag(viewholder);
		bindView(position, convertView, viewholder);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void bindView(int id, View v, ViewHolder viewholder) {
		// id is the row position and indexes straight into the shared list, so it must be below
		// getCount().
		UnionFoundationApplyDetail entity = list.get(id);

		// Fields go into views whose ids name other data: place goes into date, the tax authority
		// into title_tv, the taxpayer number into pay_type, the contact into money, the telephone
		// into start_date and the worker count into end_date.
		viewholder.unit.setText(entity.getUnion_name());
		viewholder.date.setText(entity.getPlace());
		viewholder.title_tv.setText(entity.getCompetent_tax_authorities());
		viewholder.pay_type.setText(entity.getTaxpayer_identification_number());
		viewholder.money.setText(entity.getContact());
		viewholder.start_date.setText(entity.getTelephone());
		viewholder.end_date.setText(entity.getNumber_of_workers());
		// The status image in the shared layout has no meaning for these rows, so it is always
		// hidden.
		viewholder.img_status.setVisibility(View.GONE);
	}

	static final class ViewHolder {
		TextView unit;
		TextView date;
		TextView title_tv;
		TextView pay_type;
		TextView money;
		TextView start_date;
		TextView end_date;
		ImageView img_status;

		public ViewHolder(View v) {
			unit = (TextView) v.findViewById(R.id.unit);
			date = (TextView) v.findViewById(R.id.date);
			title_tv = (TextView) v.findViewById(R.id.title_tv);
			pay_type = (TextView) v.findViewById(R.id.pay_type);
			money = (TextView) v.findViewById(R.id.money);
			start_date = (TextView) v.findViewById(R.id.start_date);
			end_date = (TextView) v.findViewById(R.id.end_date);
			img_status = (ImageView) v.findViewById(R.id.img_status);

		}
	}
}
