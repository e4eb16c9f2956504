/*
 * Renders ExamineBean entries as rows with a name, a status, a time and two images. getView reuses
 * recycled rows through a tagged ViewHolder and delegates filling to bindView, which colours the
 * status by its text and draws a rounded default avatar. The adapter can be built from a list or
 * from an OrderBean; only the list path produces rows.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.ExamineBean;
import com.caldanor.czzgh3.bean.order.OrderBean;
import com.caldanor.czzgh3.utils.Utils;

import java.util.List;

public class ExamineAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ExamineBean> items = null;
    private OrderBean orderBean;

    public ExamineAdapter(Activity context, List<ExamineBean> items) {

        this.mContext = context;
        this.items = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Stores only the order bean and leaves items null, so getCount reports zero rows for an
     * adapter built this way.
     */
    public ExamineAdapter(Activity context, OrderBean orderBean) {

        this.mContext = context;
        this.orderBean = orderBean;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @SuppressLint("NewApi")
    private void bindView(int position, View view, ViewHolder holder) {

        ExamineBean item = items.get(position);

        holder.name_tv.setText(item.getName());
        holder.statu_tv.setText(item.getStatu());
        holder.time_tv.setText(item.getTime());

        // The status "审批中" (under approval) is shown grey; every other status, including null, is
        // shown green, since the constant is on the left of equals.
        if ("审批中".equals(item.getStatu())) {
            holder.statu_tv.setTextColor(Color.parseColor("#868F9A"));
        } else {
            holder.statu_tv.setTextColor(Color.parseColor("#7ACB1D"));
        }
        // The avatar is decoded from resources and rounded on every bind, so each row gets its own
        // bitmap rather than a shared one. setBackground needs API 16, which is what the NewApi
        // suppression covers.
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_avatar);
        holder.head_img.setBackground(new BitmapDrawable(Utils.toRoundBitmap(bm)));
        holder.statu_img.setBackgroundResource(R.drawable.avatar_nobody);

    }

    @Override
    public int getCount() {
        // The null check covers the OrderBean constructor, which never sets items.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.examine_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bindView(position, view, holder);
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {

        public ImageView head_img;
        public TextView name_tv;
        public TextView statu_tv;
        public TextView time_tv;
        public ImageView statu_img;

        public ViewHolder(View view) {
            statu_img = (ImageView) view.findViewById(R.id.statu_img);
            head_img = (ImageView) view.findViewById(R.id.head_img);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            statu_tv = (TextView) view.findViewById(R.id.statu_tv);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
        }

    }

}
