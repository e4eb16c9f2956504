/*
 * Binds point-record rows to a list view, one recorders_item row per RecordersBean. getView
 * inflates the row, a ViewHolder resolves its three text views, and bindView fills them from the
 * bean at that position.
 */
package com.caldanor.czzgh3.activity.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.mine.bean.RecordersBean;

import java.util.List;

/**
 * 积分记录 适配类
 */

public class RecordersAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<RecordersBean> list = null;

    public RecordersAdapter(Context context, List<RecordersBean> list) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    public int getCount() {
        // A null or empty list counts as zero rows, so no position is requested in that case.
        return list != null && list.size() > 0 ? list.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so callers get the record object rather than its index.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row and holder are made on every call; convertView is ignored.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.recorders_item, null);
        ViewHolder holder = new ViewHolder(contentView);
        contentView.setTag(holder);
        bindView(position, contentView, holder);
        return contentView;
    }

    static final class ViewHolder {
        public TextView sign_type;
        public TextView sign_time;
        public TextView points;

        public ViewHolder(View view) {
            sign_type = (TextView) view.findViewById(R.id.sign_type);
            sign_time = (TextView) view.findViewById(R.id.sign_time);
            points = (TextView) view.findViewById(R.id.points);
        }
    }

    @SuppressLint("NewApi")
    private void bindView(int position, View contentView, ViewHolder holder) {

        RecordersBean bean = list.get(position);
        // The type column shows the bean's task name and the time column its creation time; the
        // points column shows the mark value as returned.
        holder.sign_type.setText(bean.getTask_name());
        holder.sign_time.setText(bean.getCreate_time());
        holder.points.setText(bean.getMark());
    }
}
