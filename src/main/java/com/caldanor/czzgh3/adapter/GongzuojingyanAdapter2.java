/*
 * Editable list of work-experience entries tied to GongzuojingyanActivity: each row shows a job
 * name and a date range, plus a delete button and a tappable body. getView reuses rows via a
 * tagged ViewHolder, and bindView fills the text and reattaches both click listeners for the
 * current position. Deleting is delegated to the activity's del method. Tapping the body records
 * the position in the activity's cur_pos before opening NewGongzuojingyanActivity for that entry.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.resume.GongzuojingyanActivity;
import com.caldanor.czzgh3.activity.resume.NewGongzuojingyanActivity;
import com.caldanor.czzgh3.bean.resume.GongzuojingyanBean;

import java.util.List;

public class GongzuojingyanAdapter2 extends BaseAdapter {

    /**
     * Held as the concrete activity type, not a plain Context, because the row listeners call its
     * del method and write its cur_pos field.
     */
    private GongzuojingyanActivity mContext;
    private LayoutInflater mInflater;
    private List<GongzuojingyanBean> items = null;
    Bitmap defaultBitmap = null;
    ImageFetcher imageFetcher;

    public GongzuojingyanAdapter2(GongzuojingyanActivity context, List<GongzuojingyanBean> items) {

        this.mContext = context;
        this.items = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
        imageFetcher = context.getImageFetcher();

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @SuppressLint("NewApi")
    private void bindView(final int position, View view, ViewHolder holder) {
        GongzuojingyanBean item = items.get(position);
        holder.txt_tv1.setText(item.getJob_name());
        holder.txt_tv2.setText(item.getStart_date() + "-" + item.getEnd_date());
        // Listeners are replaced on each bind so a recycled row always acts on its current
        // position rather than the one it was first bound to.
        holder.del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.del(position);
            }
        });

        holder.list_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cur_pos is set before the jump so the activity holds which row was opened; the
                // entry and the number 2022 are passed to skipNewGongzuojingyanActivity as they
                // are.
                mContext.cur_pos = position;
                NewGongzuojingyanActivity.skipNewGongzuojingyanActivity(mContext, items.get(position), 2022);
            }
        });

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.gongzuojingyan_item2, null);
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

        public TextView txt_tv1;
        public TextView txt_tv2;
        public LinearLayout list_content;
        public ImageButton del_tv;

        /**
         * del_tv is cast to ImageButton and list_content to LinearLayout, so the
         * gongzuojingyan_item2 layout must declare those ids with those view types.
         */
        public ViewHolder(View view) {
            txt_tv1 = (TextView) view.findViewById(R.id.txt_tv1);
            txt_tv2 = (TextView) view.findViewById(R.id.txt_tv2);
            del_tv = (ImageButton) view.findViewById(R.id.del_tv);
            list_content = (LinearLayout) view.findViewById(R.id.list_content);
        }

    }

}
