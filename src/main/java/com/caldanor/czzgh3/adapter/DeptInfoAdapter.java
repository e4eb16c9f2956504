/*
 * Lists department entries as rows with a name and a marker that appears only for entries flagged
 * as parents. getView builds a new row and holder on every call, reads the entry at the position
 * into mBean, and sets the marker and the name from it.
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
import com.caldanor.czzgh3.bean.DeptInfoBean.DeptInfoBean;

import java.util.List;

public class DeptInfoAdapter extends BaseAdapter {

    private List<DeptInfoBean> list = null;
    private Context context;
    private DeptInfoBean mBean;

    /**
     * Value of getIsparent that marks an entry with sub-departments; because the constant is on
     * the left of equals, a null flag simply hides the marker.
     */
    private String ISPARENT = "1";

    public DeptInfoAdapter(Context context, List<DeptInfoBean> list) {
        this.list = list;
        this.context = context;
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
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.dept_title_layout, null);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.sub_dept = (ImageView) view.findViewById(R.id.sub_dept);
        view.setTag(holder);

        mBean = list.get(position);
        if (ISPARENT.equals(mBean.getIsparent())) {
            holder.sub_dept.setVisibility(View.VISIBLE);
        } else {
            holder.sub_dept.setVisibility(View.GONE);
        }
        // The name is set only when it is non-empty and non-null; otherwise the freshly inflated
        // row keeps the layout's own text.
        if (!"".equals(mBean.getDept_name()) && mBean.getDept_name() != null) {
            holder.name.setText(mBean.getDept_name().toString());
        }
        return view;
    }

    static final class ViewHolder {
        TextView name;
        ImageView sub_dept;
    }

}
