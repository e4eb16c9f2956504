/*
 * Binds NewsBean entries to the news row layout and uses only one of its blocks: title, release
 * time and a head image loaded through ImageFetcher. getView reuses row views through a ViewHolder
 * tag. On every bind it resets the block visibility, the time text and the container height, so a
 * recycled row shows nothing left over from an earlier position.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ChangzhouWorkersVidesMoreAdapter extends BaseAdapter {

    // -----------------------------------------------------------
    // 定义
    // -----------------------------------------------------------
    private List<NewsBean> list ;
    private Context mContext;

    /**
     * Set only by the three-argument constructor. getView calls loadImage on it for every row, so
     * that constructor is the one that makes rows bindable.
     */
    protected ImageFetcher mImageFetcher;
    private DisplayImageOptions options;

    // -----------------------------------------------------------
    // 构造方法
    // -----------------------------------------------------------

    public ChangzhouWorkersVidesMoreAdapter(Context mContext, List<NewsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }
    public ChangzhouWorkersVidesMoreAdapter(Context mContext, List<NewsBean> list,ImageFetcher mImageFetcher) {
        this.mContext = mContext;
        this.list = list;
        this.mImageFetcher = mImageFetcher;

        // Universal Image Loader options that show ic_empty while loading, for an empty URI and on
        // failure, and that cache images in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty).cacheInMemory()
                .cacheOnDisc()
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    // -----------------------------------------------------------
    // public 方法
    // -----------------------------------------------------------

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        NewsBean bean = list.get(i);
        String  s = bean.getAll_img_url();
        if (!TextUtils.isEmpty(s)){
            String[] image = s.split(";");

        }
        if (view == null) {
            holder = new ViewHolder() ;
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_news_list_item, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.source = (TextView) view.findViewById(R.id.source);
            holder.pubtime = (TextView) view.findViewById(R.id.pubtime);

            holder.image_head = (ImageView) view.findViewById(R.id.image_head);

            holder.image_1 = (ImageView) view.findViewById(R.id.image_1);
            holder.image_2 = (ImageView) view.findViewById(R.id.image_2);
            holder.image_3 = (ImageView) view.findViewById(R.id.image_3);

            holder.title2 = (TextView) view.findViewById(R.id.title2);
            holder.pubtime2 = (TextView) view.findViewById(R.id.pubtime2);
            holder.layout_contain = (LinearLayout) view.findViewById(R.id.layout_contain);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
            // The row layout has several alternative blocks. On every bind layout_3 is hidden and
            // layout_1 is shown, looked up by id rather than through the holder.
            view.findViewById(R.id.layout_3).setVisibility(View.GONE);
            view.findViewById(R.id.layout_1).setVisibility(View.VISIBLE);
            holder.title.setText(bean.getTitle());
            // Cleared when the time is empty or the literal text "null", so a reused row does not
            // keep the previous row's time.
            if (!TextUtils.isEmpty(bean.getRelease_time()) && !"null".equals(bean.getRelease_time())){
                holder.pubtime.setText(bean.getRelease_time());
            } else {
                holder.pubtime.setText("");
            }
            // The container's height is forced to MATCH_PARENT on every bind by changing its
            // existing LayoutParams object in place.
            holder.layout_contain.getLayoutParams().height =  ViewGroup.LayoutParams.MATCH_PARENT;

            // Loads the item's first image URL into image_head, with news_default_image given as
            // the default drawable.
            mImageFetcher.loadImage(list.get(i).getFirst_img_url(), holder.image_head, R.drawable.news_default_image);

        return view;
    }

    /* *  ViewHolder
     * -----------------------------------------------------------*/
    static final class ViewHolder {
        TextView title;
        TextView source;
        TextView pubtime;

        ImageView image_head;
        ImageView image_1;
        ImageView image_2;
        ImageView image_3;

        TextView title2;
        TextView pubtime2;
        LinearLayout layout_contain;
    }
}
