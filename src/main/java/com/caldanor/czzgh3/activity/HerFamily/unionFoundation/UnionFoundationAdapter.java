/*
 * Renders UnionFoundationBean rows into my_contract_item views. It reads the list the caller
 * passes in directly, so the caller's changes appear after notifyDataSetChanged. The type given at
 * construction decides which time field fills the signatory column and the status icon.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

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
import com.caldanor.czzgh3.activity.HerFamily.bean.UnionFoundationBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class UnionFoundationAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UnionFoundationBean> list = null;
	private int type=-1;
	
	public UnionFoundationAdapter(Context mContext, List<UnionFoundationBean > list,int type) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.type=type;
		this.mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view is ignored. With a null
		// parent, the row root's layout params are not applied.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.my_contract_item, null);
		ViewHolder viewHolder = new ViewHolder(view);
		view.setTag(viewHolder);
		bindView(position, view, viewHolder);
		return view;
	}


	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@SuppressLint("NewApi")
	private void bindView(int position, View view, ViewHolder holder) {
		UnionFoundationBean bean = list.get(position);
		// A missing area, street or community is replaced with "-" before the three are joined.
		// For example, "A", "" and "C" give "A-C".
		String areaStr=TextUtils.isEmpty(bean.getArea())?"-":bean.getArea();
		String streetStr=TextUtils.isEmpty(bean.getStreet())?"-":bean.getStreet();
		String communityStr=TextUtils.isEmpty(bean.getCommunity())?"-":bean.getCommunity();
		holder.unit.setText(areaStr+streetStr+communityStr);
		holder.date.setText(TextUtils.isEmpty(bean.getUnion_name())?"-":bean.getUnion_name());
		holder.title_tv.setText(TextUtils.isEmpty(bean.getStart_time_())?"-":bean.getStart_time_());
		// Type 0 reads Task_end_time_ and type 1 reads End_time_. An empty value or the literal
		// string "null" shows "-" with the pending icon, and anything else shows the time with the
		// approved icon. Any other type leaves both views as inflated.
		if (type==0) {
			holder.signatory.setText(TextUtils.isEmpty(bean.getTask_end_time_())||"null".equals(bean.getTask_end_time_())?"-":bean.getTask_end_time_());
			if (TextUtils.isEmpty(bean.getTask_end_time_())||bean.getTask_end_time_().equals("null")) {
				holder.img_status.setImageResource(R.drawable.pending);
			}else {
				holder.img_status.setImageResource(R.drawable.approved);
			}
		}else if (type==1) {
			holder.signatory.setText(TextUtils.isEmpty(bean.getEnd_time_())||"null".equals(bean.getEnd_time_())?"-":bean.getEnd_time_());
			if (TextUtils.isEmpty(bean.getEnd_time_())||bean.getEnd_time_().equals("null")) {
				holder.img_status.setImageResource(R.drawable.pending);
			}else {
				holder.img_status.setImageResource(R.drawable.approved);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
	/**
	 * Caches the row's child views. getView creates a new one for each row.
	 */
	static final class ViewHolder {
		public TextView title_tv;
		public TextView date;
		public TextView unit;
		public TextView signatory;
		public ImageView img_status;// 审批状态

		public ViewHolder(View convertView) {
			title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			date = (TextView) convertView.findViewById(R.id.date);
			unit = (TextView) convertView.findViewById(R.id.unit);
			signatory = (TextView) convertView.findViewById(R.id.signatory);
			img_status = (ImageView) convertView.findViewById(R.id.img_status);
		}
	}
}
