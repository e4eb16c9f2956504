/*
 * Binds a list of ModeBean entries to rows that each show a name and a rounded-corner image.
 * getView reuses rows through a ViewHolder kept in the view tag, sets the text from getUser_name,
 * and loads getFile_zip_web_path with Glide. While the image loads, and when loading fails, the
 * row shows a default avatar. The list is the caller's own, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.glide.GlideApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ModelAdapter extends BaseAdapter {

	private Context mContext;
	private DisplayImageOptions options;
	protected ImageFetcher mImageFetcher;
	private List<ModeBean> list;
	private LayoutInflater mInflater;

	public ModelAdapter(Context context, List<ModeBean> list) {
		mContext = context;
		this.list = list;
		// Fetches the inflater once here, so getView does not look up the system service for every
		// row.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public ModelAdapter(Context context, List<ModeBean> list,
			ImageFetcher mImageFetcher) {
		mContext = context;

		this.list = list;
		this.mImageFetcher = mImageFetcher;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the ModeBean itself, so click handlers can use parent.getItemAtPosition to read
		// the entry.
		return list.get(position);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	static final class ViewHolder {
		TextView name_tv;
		ImageView image_1;

	}

	public View getView(final int index, View convertView, ViewGroup parent) {
		final ModelAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new ModelAdapter.ViewHolder();
			// Inflating with a null parent means the item layout's root layout parameters are not
			// applied from a parent.
			convertView = mInflater.inflate(R.layout.model_item, null);
			holder.image_1 = (ImageView) convertView.findViewById(R.id.work_icon);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		}else{
			holder = (ModelAdapter.ViewHolder) convertView.getTag();
		}
		// A null user name leaves the TextView empty, because setText accepts null.
		holder.name_tv.setText(list.get(index).getUser_name());
		// The radius is 15 pixels, applied as a bitmap transform after decoding.
		RoundedCorners roundedCorners = new RoundedCorners(15);
		RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
		GlideApp.with(mContext)
        .load(list.get(index).getFile_zip_web_path())
		.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .placeholder(R.drawable.default_avatar)
        .error(R.drawable.default_avatar)
		.apply(options)
        .into(holder.image_1);
		return convertView;
	}

	

}
