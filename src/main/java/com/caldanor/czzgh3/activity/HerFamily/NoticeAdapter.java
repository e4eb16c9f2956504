/*
 * Turns NewsBean2 notices into rows of law_popularization_list_item, showing a shortened title and
 * the 1-based row number. It keeps the caller's own list reference, so the owning activity updates
 * the rows by changing that list and calling notifyDataSetChanged. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean2;

import java.util.List;

/**
 * 通知公告列表适配器
 */
public class NoticeAdapter extends BaseAdapter {
    private List<NewsBean2> list;

    private Context mContext;

    public NoticeAdapter(Context mContext, List<NewsBean2> gongGao) {
        this.mContext = mContext;
        // No copy is made; the adapter always reflects the caller's current list contents.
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
        final NewsBean2 temp = list.get(arg0);
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.law_popularization_list_item, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.title_index = (TextView) view.findViewById(R.id.title_index);


            view.setTag(holder);
        } else {
            // A reused row already holds the holder set at inflation, so no view lookups are
            // needed.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // 标题过长时截断显示
        String title="";
        // Titles longer than 10 characters keep their first 9 characters and gain "...". A
        // 12-character title shows 9 characters plus the dots, while a 10-character title is shown
        // whole. getTitle must not return null here.
        if(temp.getTitle().length()>10){
            title = temp.getTitle().substring(0, 9) + "...";
        }else{
            title = temp.getTitle();
        }
        holder.title.setText(title);

        // position 0 shows "1", and so on.
        holder.title_index.setText(String.valueOf(arg0 + 1));

        return view;
    }

    static final class ViewHolder {
        TextView title;
        TextView title_index;
    }

}
