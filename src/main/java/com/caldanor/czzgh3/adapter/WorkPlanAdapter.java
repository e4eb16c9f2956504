/*
 * Lists work plans with alternating row backgrounds and filters them by substring of department
 * name. Two lists cooperate. items is the caller's list, which is displayed and is cleared and
 * refilled in place by filter results. copyItems is a snapshot of the full set that the filter
 * searches. The overridden notifyDataSetChanged refreshes copyItems from items, except while a
 * filter result is being published. That way a caller that edits items and then notifies sets a
 * new base for later filtering, and a filtered subset never replaces the full set.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.workplan.WorkPlanItemBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划<br>
 */
public class WorkPlanAdapter extends BaseAdapter implements Filterable {
    /**
     * Displayed list; this is the caller's own list object, and publishResults clears and refills
     * it.
     */
    private List<WorkPlanItemBean> items = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private MyFilter myFilter;
    /**
     * Full-set snapshot that filtering searches. It starts as a copy of items, so later edits to
     * the caller's list reach it only through notifyDataSetChanged.
     */
    private List<WorkPlanItemBean> copyItems = new ArrayList<WorkPlanItemBean>();
    /**
     * True only while publishResults notifies, so the notifyDataSetChanged override knows not to
     * overwrite the snapshot with filtered items.
     */
    private boolean notiyfyByFilter;
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    public WorkPlanAdapter(Context context, List<WorkPlanItemBean> items) {
        this.mContext = context;
        this.items = items;
        // 拷贝构造一个附本用于过滤
        this.copyItems.addAll(items);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class ViewHolder {
        public TextView name_tv, content_tv, address_tv, time_tv, leader_tv, beizhu_tv;

        public ViewHolder(View view) {
            name_tv = (TextView) view.findViewById(R.id.name_tv);// 工作计划名称
            address_tv = (TextView) view.findViewById(R.id.address_tv);// 地址
            content_tv = (TextView) view.findViewById(R.id.content_tv);// 内容
            time_tv = (TextView) view.findViewById(R.id.time_tv);// 时间
            leader_tv = (TextView) view.findViewById(R.id.leader_tv);
            beizhu_tv = (TextView) view.findViewById(R.id.beizhu_tv);
        }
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
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.work_plan_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(position, convertView, viewHolder);
        return convertView;
    }

    /**
     * Fills the texts with fixed label prefixes and joins the date and time strings with a space.
     */
    @SuppressLint("NewApi")
    private void bindView(final int position, View view, ViewHolder viewHolder) {
        WorkPlanItemBean workPlanItemBean = items.get(position);
        String planNmae = workPlanItemBean.getPlan_content();
        String deptName = workPlanItemBean.getDeptname();
        String planPlace = workPlanItemBean.getPlan_place();
        String planRemark = workPlanItemBean.getRemark();
        String participants = workPlanItemBean.getParticipants();
        viewHolder.name_tv.setText(planNmae);// 工作计划名称
        viewHolder.content_tv.setText("责任部门：" + deptName);// 部门名称
        viewHolder.address_tv.setText(planPlace);// 地址
        viewHolder.leader_tv.setText("出席领导：" + participants);// 出席领导
        viewHolder.beizhu_tv.setText("备注：" + planRemark);// 备注信息

        String planDate = workPlanItemBean.getPlan_datestr();
        String plantime = workPlanItemBean.getPlan_timestr();
        viewHolder.time_tv.setText(planDate + " " + plantime);// 时间

        // Stripes follow the displayed position: even rows are white and odd rows light blue, so
        // after filtering they restart from the new order.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundColor(Color.parseColor("#E7F1F8"));
        }
    }

    /**
     * Created once and bound to the copyItems list object. notifyDataSetChanged refills that same
     * object in place, so the filter always searches the current snapshot.
     */
    @Override
    public Filter getFilter() {
        if (null == myFilter) {
            myFilter = new MyFilter(copyItems);
        }
        return myFilter;
    }

    private class MyFilter extends Filter {
        List<WorkPlanItemBean> mOriginalList = null;

        public MyFilter(List<WorkPlanItemBean> myList) {
            this.mOriginalList = myList;
        }

        /**
         * Runs on the Filter worker thread. A null or empty prefix returns the snapshot itself.
         * Otherwise it keeps every plan whose department name contains the prefix anywhere, with
         * case-sensitive matching. For example, "办公" keeps a plan from "县委办公室".
         */
        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalList == null) {
                mOriginalList = new ArrayList<WorkPlanItemBean>();
            }
            if (prefix == null || prefix.length() == 0) {
                results.values = copyItems;
                results.count = copyItems.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<WorkPlanItemBean> newValues = new ArrayList<WorkPlanItemBean>();
                for (int i = 0; i < count; i++) {
                    final WorkPlanItemBean value = mOriginalList.get(i);
                    // 按部门名称模糊匹配
                    if (value.getDeptname().indexOf(prefixString) >= 0) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        /**
         * Runs on the UI thread. It replaces the contents of items in place rather than swapping
         * the list object, so the caller's list also ends up holding the filtered plans.
         */
        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            items.clear();
            items.addAll((List<WorkPlanItemBean>) results.values);
            // The flag is raised around the notification so the override leaves the full snapshot
            // alone.
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                // With zero matches it invalidates instead, which does not pass through the
                // overridden notifyDataSetChanged, so the snapshot is kept.
                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Any notification that does not come from publishResults makes the current items the new full
     * set for filtering.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        super.notifyDataSetChanged();
        if (!notiyfyByFilter) {
            copyItems.clear();
            copyItems.addAll(items);
        }
    }

}
