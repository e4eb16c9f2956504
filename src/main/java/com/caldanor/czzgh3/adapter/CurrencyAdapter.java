/*
 * Shows a list of CurrencyItem entries as rows, each with an optional remote cover image, a title,
 * text content, a creation date and a read/unread marker. getView inflates a row only when the
 * list view offers no recycled one. It caches the row's child views in a ViewHolder stored as the
 * row's tag, then hands the row to bindView, which reads the item at that position and fills every
 * child view. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged for the rows to follow.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.bean.CurrencyItem;
import com.caldanor.czzgh3.bean.book.MyFile;
import com.caldanor.czzgh3.glide.GlideApp;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CurrencyAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<CurrencyItem> items = null;
    private ImageFetcher imageFetcher;

    /**
     * Date-only pattern that bindView passes to Utils.formatTime to format each item's creation
     * time.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    public CurrencyAdapter(BaseActivity context, List<CurrencyItem> items) {

        this.mContext = context;
        this.items = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageFetcher = context.getImageFetcher();

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @SuppressLint("NewApi")
    private void bindView(int position, View view, ViewHolder holder) {

        CurrencyItem item = items.get(position);

        MyFile font_img = item.getFont_img();
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's image state; without the GONE branch an item with no cover would show the old
        // picture. Glide shows default_image while loading and also if the load fails.
        if (font_img != null) {
            GlideApp.with(mContext).load(ServerUrl.IMAG_URL + font_img.getFile_web_path())
                    .placeholder(R.drawable.default_image).error(R.drawable.default_image).into(holder.img);
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        holder.txt1.setText(item.getTitle());
        holder.txt2.setText(item.getTxt_content());
        holder.time_tv.setText(Utils.formatTime(item.getCreate_time(), sdf1));

        // Only "1" and "0" change the icon; any other value leaves whatever icon the recycled row
        // showed last.
        if (item.getIs_read().equals("1")) {
            holder.read_img.setImageResource(R.drawable.is_read);
        } else if (item.getIs_read().equals("0")) {
            holder.read_img.setImageResource(R.drawable.un_read);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        // A fresh row is tagged with its holder so the else branch can recover the cached views
        // without repeated findViewById lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.currency_item, null);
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

        private ImageView img;
        private TextView txt1, txt2;
        private TextView time_tv;
        private ImageView read_img;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            txt1 = (TextView) view.findViewById(R.id.txt1);
            txt2 = (TextView) view.findViewById(R.id.txt2);
            txt2 = (TextView) view.findViewById(R.id.txt2);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            read_img = (ImageView) view.findViewById(R.id.read_img);
        }

    }

}
