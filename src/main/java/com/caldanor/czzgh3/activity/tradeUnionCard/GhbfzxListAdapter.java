/*
 * Adapter that renders a list of HelperCnterBean entries as rows showing title, address and phone.
 * It reuses row views through a ViewHolder kept in each view's tag. The list it is given is held
 * by reference, so changes the caller makes show after notifyDataSetChanged.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.HelperCnterBean;

import java.util.List;

public class GhbfzxListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HelperCnterBean> list;

	public GhbfzxListAdapter(Context context, List<HelperCnterBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; callers needing the bean must index
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		HelperCnterBean bean = list.get(position);
		// A new row is inflated only when there is no recycled view; recycled rows get their
		// cached TextViews back from the tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.activity_ghbfzx_list,null);
			viewHolder.ghbfzx_title=(TextView)convertView.findViewById(R.id.ghbfzx_title);
			viewHolder.ghbfzx_adress=(TextView)convertView.findViewById(R.id.ghbfzx_adress);
			viewHolder.ghbfzx_phone=(TextView)convertView.findViewById(R.id.ghbfzx_phone);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.ghbfzx_title.setText(bean.getTitle());
		viewHolder.ghbfzx_adress.setText(bean.getAdress());
		viewHolder.ghbfzx_phone.setText(bean.getPhone());
		return convertView;
	}
	/**
	 * Caches the three TextViews of one row so rebinding skips findViewById.
	 */
	static final class ViewHolder{
		TextView ghbfzx_title;
		TextView ghbfzx_adress;
		TextView ghbfzx_phone;
	}

}
