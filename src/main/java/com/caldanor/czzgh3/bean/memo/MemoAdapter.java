package com.caldanor.czzgh3.bean.memo;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

import java.util.List;

/**
 * Lists ScheduleInfoBean rows showing the start time (HH:mm) and title.
 */
public class MemoAdapter extends BaseAdapter{
	private List<ScheduleInfoBean> list;
	private Context context;
	private String description;
	private String returnCode;
	private String SCHEDULE_TODAY="0"; //今日日程
	private String SCHEDULE_FINISHED="1"; //已完成
    private ScheduleInfoBean currentMemoBean;
    private android.os.Handler myHandler;
	
	public MemoAdapter(Context context,List<ScheduleInfoBean>list){
		this.list = list;
		this.context = context;
	}
	
	public MemoAdapter(Context context, List<ScheduleInfoBean> list, Handler myHandler) {
		this.list = list;
		this.context = context;
		this.myHandler = myHandler;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A null parent means layout params on the item layout's root are not applied.
		convertView = LayoutInflater.from(context).inflate(R.layout.fragment_shouye_list_item, null);
		holder.time = (TextView) convertView.findViewById(R.id.shouye_list_time);
		holder.title = (TextView) convertView.findViewById(R.id.shouye_memo_title);
		holder.stateFlag=(CheckBox) convertView.findViewById(R.id.state_flag);
		convertView.setTag(holder);
		// The checkbox stays hidden, and its listener below does nothing.
		holder.stateFlag.setVisibility(View.GONE); // 复选框始终隐藏
		final ScheduleInfoBean bean = list.get(position);
		// Ends up holding the last row bound, not a selected one.
		currentMemoBean = bean;
		// Uses com.caldanor.czzgh3.utils.DateUtil, not the class in this package. substring(11, 16)
		// takes HH:mm from "yyyy-MM-dd HH:mm:ss", so the time needs at least 16 characters.
		if(!"".equals(bean.getStart_time())&&bean.getStart_time()!=null)
		holder.time.setText(com.caldanor.czzgh3.utils.DateUtil.getTime(bean.getStart_time()).substring(11, 16));
		holder.title.setText(bean.getTodo_title());
		holder.stateFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		return convertView;
	}
	
	static final class ViewHolder{
		TextView time;
		TextView title;
		CheckBox stateFlag;
	}
}
