/*
 * Binds NewsBean items to news list rows. getView reuses a recycled row and its ViewHolder when
 * given one, switches the row to the single-image layout, and fills the title, release time and
 * head image. The head image is loaded through Glide with a default picture shown while loading
 * and on failure. The three-argument constructor also builds DisplayImageOptions with an
 * empty-image stub and memory and disk caching.
 */
package com.caldanor.czzgh3.activity.newperspective;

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
import com.caldanor.czzgh3.glide.GlideApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class NewsBeanGHRDAdapter extends BaseAdapter {
	private Context mContext;
	private List<NewsBean> list;
	private DisplayImageOptions options;
	protected ImageFetcher mImageFetcher;

	public NewsBeanGHRDAdapter(Context context, List<NewsBean> list) {
		mContext = context;
		this.list = list;
	}
	public NewsBeanGHRDAdapter(Context context, List<NewsBean> list,ImageFetcher imageFetcher) {
		mContext = context;
		this.list = list;
		this.mImageFetcher = imageFetcher;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty).showImageForEmptyUri(
						R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory()
				.cacheOnDisc().displayer(new SimpleBitmapDisplayer())
				.build();
	}

	@Override
	public int getCount() {
		// The list must be non-null, since there is no null guard here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the NewsBean, so callers read the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, final ViewGroup parent) {
		NewsBean bean = list.get(position);

		String all_img_url  = bean.getAll_img_url();
        String[] arrStr = null;
        // An empty or null all_img_url leaves arrStr null; otherwise it is split on ';', so
        // "a.jpg;b.jpg" gives two entries.
        if(!TextUtils.isEmpty(all_img_url)){
        	arrStr = all_img_url.split(";");
        }
		
        
		final ViewHolder holder;
		// Views are looked up only when a new row is inflated; recycled rows carry their holder in
		// the tag.
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(mContext).inflate(R.layout.activity_news_list_item, null);
			holder.title = (TextView) convertview.findViewById(R.id.title);
			holder.source = (TextView) convertview.findViewById(R.id.source);
			holder.pubtime = (TextView) convertview.findViewById(R.id.pubtime);
			holder.image_head = (ImageView) convertview.findViewById(R.id.image_head);
			holder.image_1 = (ImageView) convertview.findViewById(R.id.image_1);
			holder.image_2 = (ImageView) convertview.findViewById(R.id.image_2);
			holder.image_3 = (ImageView) convertview.findViewById(R.id.image_3);
			holder.title2 = (TextView) convertview.findViewById(R.id.title2);
			holder.pubtime2 = (TextView) convertview.findViewById(R.id.pubtime2);
			holder.layout_contain = (LinearLayout) convertview.findViewById(R.id.layout_contain);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		
		// Set on every bind, so a recycled row always shows layout_1 and hides layout_3 whatever
		// state it had before.
		convertview.findViewById(R.id.layout_3).setVisibility(View.GONE);
		convertview.findViewById(R.id.layout_1).setVisibility(View.VISIBLE);

		// Only title, pubtime and image_head are filled; the other holder views are not touched
		// here.
		holder.title.setText(bean.getTitle());
		holder.pubtime.setText(bean.getRelease_time());
		
		holder.layout_contain.getLayoutParams();

		// Loading into the same ImageView on a recycled row replaces Glide's earlier request for
		// it, so an old image does not land on the new row.
		GlideApp.with(mContext).load(list.get(position).getFirst_img_url()).placeholder(R.drawable.news_default_image).error(R.drawable.news_default_image).into(holder.image_head);

		
		return convertview;
	}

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
