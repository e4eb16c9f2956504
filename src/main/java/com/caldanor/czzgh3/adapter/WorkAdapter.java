/*
 * Shows work entries as rows of an icon and a name, recycling each row through a ViewHolder kept
 * in its tag. bindView picks the icon source: entries without a URL use a local drawable,
 * preferring the one DataUtils maps from the work name. Entries with a URL are loaded through an
 * ImageFetcher, and only the BaseFragmentActivity constructor sets that fetcher.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.WorkBean;
import com.caldanor.czzgh3.utils.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作栏目
 */

public class WorkAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	private List<WorkBean> items = null;

	private Bitmap defaultBitmap = null;

	private ImageFetcher imageFetcher;


	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	/**
	 * imageFetcher stays null here, so entries with a URL get no image loaded when this
	 * constructor is used.
	 */
	public WorkAdapter(Context context,
					   ArrayList<WorkBean> items) {
		this.mContext = context;
		this.items = items;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_avatar);
	}

	public WorkAdapter(BaseFragmentActivity activity,
					   ArrayList<WorkBean> items) {
		this.mContext = activity.getBaseContext();
		this.items = items;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageFetcher = activity.getImageFetcher();
		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.default_avatar);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view, ViewHolder holder) {
		WorkBean item = items.get(position);
		if (TextUtils.isEmpty(item.getUrl())) {
			// getNewDrawableId yields -1 when the name has no mapped icon, and then the bean's own
			// drawable id is used; any other id takes precedence.
			int drawableId = DataUtils.getNewDrawableId(item.getWorkName());
			holder.work_icon
					.setImageResource(drawableId == -1 ? item.getDrawable()
							: drawableId);
		} else {
			// The null check keeps URL entries from failing when the adapter was built with the
			// plain Context constructor.
			if (imageFetcher != null) {
				imageFetcher.loadImage(item.getUrl(), holder.work_icon,
						defaultBitmap);
			}
		}
		holder.name_tv.setText(item.getWorkName());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		View view = convertView;
		// A new row is inflated once and its holder cached in the tag; a recycled row reuses that
		// holder.
		if (view == null) {
			view = mInflater.inflate(R.layout.work_item, null);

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
		public ImageView work_icon;
		public TextView name_tv;

		public ViewHolder(View view) {
			work_icon = (ImageView) view.findViewById(R.id.work_icon);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
		}
	}
}
