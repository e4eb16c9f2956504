/*
 * Turns a list of NewsBean items into rows of law_popularization_list_item, showing each title
 * beside its 1-based position. It keeps the caller's list reference rather than a copy, so the
 * owning screen changes the rows by editing that list and calling notifyDataSetChanged. Rows are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean;

import java.util.List;

/**
 * 普法列表适配器
 */
public class LawPopularizationAdapter extends BaseAdapter {
    private List<NewsBean> list;

    private Context mContext;

    public LawPopularizationAdapter(Context mContext, List<NewsBean> gongGao) {
        this.mContext = mContext;
        // gongGao is kept as given, so later edits to it appear on the next notifyDataSetChanged.
        this.list = gongGao;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {

        return arg0;
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        final NewsBean temp = list.get(arg0);
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.law_popularization_list_item, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.title_index = (TextView) view.findViewById(R.id.title_index);


            view.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so the two
            // findViewById lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.title.setText(temp.getTitle());
        // Numbering starts at 1: position 0 shows "1" and position 4 shows "5".
        holder.title_index.setText(String.valueOf(arg0 + 1));

        return view;
    }

    static final class ViewHolder {
        TextView title;
        TextView title_index;
    }

}
