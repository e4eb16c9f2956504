/*
 * Binds a list of NewsBean items to rows that show each item's title, an image and a colored
 * border chosen by a type code. getView reuses recycled rows through ViewHolder, sets the border
 * and placeholder resource for the type, then asks the ImageFetcher to fill the image, and the
 * listener rounds each bitmap it receives before showing it. Only the second constructor sets the
 * fetcher, the type and the display options.
 */
package com.caldanor.czzgh3.activity.PrattAndWhitenStation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageLoadListener;
import com.android.bitmapfun.ImageWorker;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class PrattAndWhitenStationAdapter extends BaseAdapter {
	private Context mContext;
	private List<NewsBean> list;
	private DisplayImageOptions options;
	/**
	 * Selects border and placeholder: 1, 2 and 3 each map to their own drawable pair in getView;
	 * any other value, including the 0 left by the first constructor, keeps the inflated
	 * background and a resource id of 0.
	 */
	private int type;
	protected ImageFetcher mImageFetcher;

	public PrattAndWhitenStationAdapter(Context mContext, List<NewsBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public PrattAndWhitenStationAdapter(Context mContext, List<NewsBean> list,
			ImageFetcher fetcher, int type) {
		this.mContext = mContext;
		this.list = list;
		this.type = type;
		this.mImageFetcher = fetcher;
		// Universal-image-loader options: ic_empty stands in while loading, for an empty URI and
		// on failure, with memory and disk caching.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory()
				.cacheOnDisc().displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		// The list is held by reference, not copied, so changes the caller makes to it appear
		// after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		NewsBean bean = list.get(position);
		String img = bean.getAll_img_url();
		int resId = 0;

		if (!TextUtils.isEmpty(img)) {
			img.split(";");
		}

		// Only a fresh row inflates the layout and looks up its views; a recycled row gets its
		// ViewHolder back from the tag, which avoids findViewById on every scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_pratt_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.image_head = (ImageView) convertView
					.findViewById(R.id.image_head);
			holder.layout_1 = (LinearLayout) convertView
					.findViewById(R.id.layout_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The border is set on every call, not only on inflate, because a recycled row may come
		// from any position; type is set only in the constructor, so all rows share one border.
		if (type == 1) {
			resId = R.drawable.q_blue;
			holder.layout_1.setBackground(mContext.getResources().getDrawable(
					R.drawable.lansebiankuang));
		} else if (type == 2) {
			resId = R.drawable.q_yellow;
			holder.layout_1.setBackground(mContext.getResources().getDrawable(
					R.drawable.chengsebiankuang));
		} else if (type == 3) {
			resId = R.drawable.q_red;
			holder.layout_1.setBackground(mContext.getResources().getDrawable(
					R.drawable.hongsebiankuang));
		}

		holder.title.setText(bean.getTitle());

		/**
		 * 加载图片
		 * 
		 */
		mImageFetcher.loadImage(null, holder.image_head, resId,
				new ImageLoadListener() {
					@Override
					public void onLoadStarted(String requestTag, ImageView view) {

					}

					@Override
					public void onLoadProgress(String requestTag, ImageView view,
							long currentSize, long totalSize) {

					}

					@Override
					public void onLoadSuccess(String requestTag, ImageView view,
							String url, Bitmap bitmap) {
						// Success may report a null bitmap; only a real one is rounded, with the
						// same value 15 used in onSetImageDrawable, and shown.
						if (bitmap != null) {
							view.setImageBitmap(BitmapUtil.toRoundCorner(
									bitmap, 15));
						}
					}

					@Override
					public void onLoadFailed(String requestTag, ImageView view) {

					}

					@Override
					public void onSetImageDrawable(Drawable drawable,
							ImageView view, final boolean loadFromCache) {
						// 这里显示正在加载的默认图
						if (drawable != null
								&& drawable instanceof ImageWorker.AsyncDrawable) {
							view.setImageDrawable(drawable);
						} else {
							view.setImageBitmap(BitmapUtil.toRoundCorner(
									BitmapUtil.drawableToBitmap(drawable), 15));
						}
					}
				});
		return convertView;
	}

	/**
	 * Holds the three child views of one row and is stored as that row's tag.
	 */
	static final class ViewHolder {
		TextView title;
		ImageView image_head;
		LinearLayout layout_1;
	}
}
