/*
 * Binds a list of NewsBean items to rows that show a title and a cover image, with the image
 * loaded through Glide. getView reuses each row's inflated views through a ViewHolder stored in
 * the row's tag.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class EngineeringSchoolViedoAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewsBean> list;
    protected ImageFetcher mImageFetcher;
    private DisplayImageOptions options;

    /**
     * The list is kept by reference, so callers change the rows by changing that list and then
     * calling notifyDataSetChanged.
     */
    public EngineeringSchoolViedoAdapter(Context mContext, List<NewsBean> list, ImageFetcher mImageFetcher) {
        this.mContext = mContext;
        this.list = list;
        this.mImageFetcher = mImageFetcher;

    }

    public EngineeringSchoolViedoAdapter(Context mContext, List<NewsBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, boxed, and not the NewsBean. A caller that needs the bean
        // has to read its own list at that position.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsBean newsBean = list.get(position);
        String strList = newsBean.getAll_img_url();
        if(!TextUtils.isEmpty(strList)) {
            String[] arr = strList.split(";");
        }

        final ViewHolder  viewHolder ;
        // A recycled row reuses the ViewHolder from its tag, which skips both inflation and the
        // view lookups.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.activity_video_list_item, null);
            viewHolder.title = convertView.findViewById(R.id.title);

            viewHolder.image_head = convertView.findViewById(R.id.image_head);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // The title and the image are both set again on every call, so a recycled row never keeps
        // the previous item's content.
        viewHolder.title.setText(newsBean.getTitle());

        // shipin_bac is shown while the image loads and again if the load fails. Glide replaces
        // any earlier request on the same ImageView, so a recycled row does not receive a stale
        // image.
        GlideApp.with(mContext).load(list.get(position).getFirst_img_url()).placeholder(R.drawable.shipin_bac).error(R.drawable.shipin_bac).into(viewHolder.image_head);

        return convertView;
    }

    /**
     * Holds the row's child views between getView calls.
     */
    final static class ViewHolder {
        ImageView image_head;
        RelativeLayout layout_1;
        TextView title;
    }
}
