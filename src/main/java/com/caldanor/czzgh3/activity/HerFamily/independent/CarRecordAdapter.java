/*
 * Shows a list of recordBean entries as rows of a vertical timeline. Each row shows the
 * department, user, time, message and task name, plus a dot image and a connecting line chosen by
 * the row's place in the list. getView inflates a new row or reuses a recycled one along with its
 * cached ViewHolder. bindView then fills in the text, stretches the line to the row's measured
 * height, and picks the dot and the line's visibility. The list passed to the constructor is kept
 * by reference, so a caller that changes it must call notifyDataSetChanged.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.bean.recordBean;

import java.util.List;

public class CarRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
	private Activity mContext;
    private List<recordBean> items = null;
    int cout = 0;
    public CarRecordAdapter(Activity context, List<recordBean> items){
        this.mContext = context;
        this.items = items;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        //判断是否缓存
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_record_list_item, null);
            viewHolder = new ViewHolder(convertView);
            //设置缓存
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows always come from the branch above, so their tag always holds a
            // ViewHolder.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        bindView(position, convertView, viewHolder);
        return convertView;
    }
    
    private void bindView(int position, View convertView, ViewHolder viewHolder){
    	cout++;
    	
    	recordBean mRecordBean = items.get(position);
    	// TextUtils.isEmpty is true for both null and "", so a missing field shows "-" instead of
    	// a blank cell.
    	viewHolder.do_unit.setText(TextUtils.isEmpty(mRecordBean.getDEPT_NAME()) ? "-" : mRecordBean.getDEPT_NAME());
    	viewHolder.do_user.setText(TextUtils.isEmpty(mRecordBean.getUSERNAME()) ? "-" : mRecordBean.getUSERNAME());
    	viewHolder.do_date.setText(TextUtils.isEmpty(mRecordBean.getTIME_()) ? "-" : mRecordBean.getTIME_());
    	viewHolder.do_feedbook.setText(TextUtils.isEmpty(mRecordBean.getMESSAGE_()) ? "-" : mRecordBean.getMESSAGE_());
    	viewHolder.do_status.setText(TextUtils.isEmpty(mRecordBean.getTASK_NAME_()) ? "-" : mRecordBean.getTASK_NAME_());
    	// Both do_date and date show TIME_.
    	viewHolder.date.setText(TextUtils.isEmpty(mRecordBean.getTIME_()) ? "-" : mRecordBean.getTIME_());
		// The minimum height is reset before measuring because a recycled row still carries the
		// previous row's height, which would otherwise stop the row from shrinking.
		viewHolder.line.setMinimumHeight(0);
		// measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the row reports its
		// natural content height, and the line is then stretched to match it.
		convertView.measure(0, 0);
    	viewHolder.line.setMinimumHeight(convertView.getMeasuredHeight());
    	//设置背景
    	if(items.size() == 1 && position == 0){
    		viewHolder.point.setImageResource(R.drawable.dakayuan);
    		viewHolder.line.setVisibility(View.GONE);
    	}else if(position == 0){
    		viewHolder.point.setImageResource(R.drawable.dakayuan);
    		viewHolder.line.setVisibility(View.VISIBLE);
		}else if(position == items.size()-1){
    		viewHolder.point.setImageResource(R.drawable.dakayuan_2);
    		viewHolder.line.setVisibility(View.GONE);
    	}else {
    		viewHolder.point.setImageResource(R.drawable.dakayuan_2);
    		viewHolder.line.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Holds the row's child views, looked up once per inflated row and stored in the row's tag.
     */
    private class ViewHolder{
    	private View line;
    	private TextView do_unit;
    	private TextView do_user;
    	private TextView do_date;
    	private TextView do_feedbook;
    	private TextView do_status;
    	private TextView date;
    	private TextView status;
    	private ImageView point;
    	
    	public ViewHolder(View view) {
			do_unit = (TextView)view.findViewById(R.id.do_unit);
			do_user = (TextView)view.findViewById(R.id.do_user);
			do_date = (TextView)view.findViewById(R.id.do_date);
			do_feedbook = (TextView)view.findViewById(R.id.do_feedbook);
			do_status = (TextView)view.findViewById(R.id.do_status);
			
			date = (TextView)view.findViewById(R.id.date);
			status = (TextView)view.findViewById(R.id.status);
			point = (ImageView)view.findViewById(R.id.point);
			line = view.findViewById(R.id.line);
		}
    }

}
