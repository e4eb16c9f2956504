/*
 * Shows a list of point tasks, one row per IntegralTaskBean, in a list view. getView inflates
 * integral_task_item and wraps it in a ViewHolder that looks up the icon, texts and button once.
 * bindView then copies the bean at that position into those views. The constructor's list is kept
 * by reference, so the count and the rows follow whatever that list holds when the view asks.
 */
package com.caldanor.czzgh3.activity.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.mine.bean.IntegralTaskBean;

import java.util.List;

/**
 * 积分任务 适配类
 */

public class IntegralTaskAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<IntegralTaskBean> list = null;

    public IntegralTaskAdapter(Context context, List<IntegralTaskBean> list) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    public int getCount() {
        // A null or empty list counts as zero rows, so getItem and bindView are not asked for any
        // position when no list was given.
        return list != null && list.size() > 0 ? list.size() : 0;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and builds a new holder; convertView is not read.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.integral_task_item, null);
        ViewHolder holder = new ViewHolder(contentView);
        contentView.setTag(holder);
        bindView(position, contentView, holder);
        return contentView;
    }

    static final class ViewHolder {
        public ImageView icon;
        public TextView task_name;
        public TextView task_desc;
        public TextView points;
        public Button submit;

        public ViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.icon);
            task_name = (TextView) itemView.findViewById(R.id.task_name);
            task_desc = (TextView) itemView.findViewById(R.id.task_desc);
            points = (TextView) itemView.findViewById(R.id.points);
            submit = (Button) itemView.findViewById(R.id.submit);
        }
    }

    /**
     * The suppression covers View.setBackground, which exists only from API 16 onward.
     */
    @SuppressLint("NewApi")
    private void bindView(int position, View contentView, ViewHolder holder) {

        IntegralTaskBean bean = list.get(position);
        // Task name, description and mark come straight from the bean; the icon view is left as
        // the layout defines it.
        holder.task_name.setText(bean.getTask_name());
        holder.task_desc.setText(bean.getTask_desc());
        holder.points.setText(bean.getMark());
        // The button gets the same drawable and the same fixed text on every row, whatever the
        // bean holds.
        holder.submit.setBackground(mContext.getResources().getDrawable(R.drawable.img_huier));
        holder.submit.setText("敬请期待");
    }
}
