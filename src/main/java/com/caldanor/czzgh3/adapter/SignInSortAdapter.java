/*
 * Shows an attendance ranking in the order of the list given. Each row has a one-based rank, the
 * member name, the total count, the monthly count and a signed or unsigned icon for today. getView
 * inflates a fresh signin_list_item row on each call, and bindView fills it from one
 * SignInCountResultBean.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.signIn.SignInCountResultBean;

import java.util.List;

//考勤统计的适配器
public class SignInSortAdapter extends BaseAdapter {
	private Context context;

	List<SignInCountResultBean> list;
	/**
	 * Holds the rank most recently written by bindView; nothing else in the adapter reads it.
	 */
	private int count = 0;
	private String SIGNED = "1";
	private String UNSIGNED = "0";

	public SignInSortAdapter(Context context) {
		this.context = context;
	}

	public SignInSortAdapter(BaseActivity context,
			List<SignInCountResultBean> list) {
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
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.signin_list_item, null);
		ViewHolder viewHolder = new ViewHolder(itemView);
		itemView.setTag(viewHolder);
		bindView(position, itemView, viewHolder);
		return itemView;
	}

	private void bindView(int position, View convertView, ViewHolder holder) {
		SignInCountResultBean item = list.get(position);
		// The rank is position plus one, so position 0 shows 1.
		count = position+1;
		holder.sort_item.setText(count + "");
		holder.username_item.setText(item.getMember_name());
		holder.daycount_item.setText(item.getAllTotal());
		holder.mountcount_item.setText(item.getMonthtotal());
		// Only the string 1 counts as signed; any other value, null included, shows the unsigned
		// icon, and calling equals on the constant does not fail on null.
		if (SIGNED.equals(item.getIsSignedToday())) {
			holder.status_item.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.signed));
		} else {
			holder.status_item.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.unsigned));
		}
		// Positions 0 to 2 get a red rank. Other rows are freshly inflated each time, so they keep
		// the layout's colour.
		if(position < 3){
			holder.sort_item.setTextColor(context.getResources().getColor(R.color.red));
		}
	}

	static final class ViewHolder {
		public TextView sort_item;
		public TextView username_item;
		public TextView daycount_item;
		public TextView mountcount_item;
		public ImageView status_item;

		public ViewHolder(View itemView) {
			sort_item = (TextView) itemView.findViewById(R.id.sort_item);
			username_item = (TextView) itemView
					.findViewById(R.id.username_item);
			daycount_item = (TextView) itemView
					.findViewById(R.id.daycount_item);
			mountcount_item = (TextView) itemView
					.findViewById(R.id.mountcount_item);
			status_item = (ImageView) itemView.findViewById(R.id.status_item);
		}
	}
}
