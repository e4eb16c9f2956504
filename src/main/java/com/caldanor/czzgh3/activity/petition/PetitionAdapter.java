/*
 * Binds a list of PetitionItem objects to petition_list_item rows, reusing inflated rows through a
 * ViewHolder stored in the view tag. Each row shows the title, the raw create_time string, a
 * status label and the creator's avatar. The avatar comes from ImageFetcher using IMAG_URL plus
 * the head_url of the user found by create_user_id, with the default avatar as placeholder. The
 * list is kept by reference, so changes made by the caller appear after notifyDataSetChanged.
 */
package com.caldanor.czzgh3.activity.petition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.PetitionItem;
import com.caldanor.czzgh3.net.ServerUrl;

import java.text.SimpleDateFormat;
import java.util.List;

public class PetitionAdapter extends BaseAdapter {
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	Context mContext;
	protected List<PetitionItem> list;

	private ImageFetcher imageFetcher;
	/**
	 * Decoded once in the constructor and reused as the placeholder for every row while its avatar
	 * loads.
	 */
	private Bitmap defaultBitmap = null;

	public PetitionAdapter(Context mContext, ImageFetcher imageFetcher,
			List<PetitionItem> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.imageFetcher = imageFetcher;
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.default_avatar);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when no recycled view is supplied; otherwise its cached
		// holder is reused.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.petition_list_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.statu_tv = (TextView) convertView
					.findViewById(R.id.statu_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PetitionItem item = list.get(position);
		
		// The creator is looked up by create_user_id through the application's user search, and
		// that user's head_url is appended to IMAG_URL.
		String headurl = DingDingApplication.searchUserByAccount(item.getCreate_user_id()).getHead_url();
		imageFetcher.loadImage(ServerUrl.IMAG_URL+headurl, holder.avatar_img, defaultBitmap);
		
		String statuStr = "";
		// Only status 0 counts as unanswered and is shown in red; any other value is shown in blue
		// as answered.
		if (item.getStatus() == 0) {
			holder.statu_tv.setTextColor(Color.parseColor("#F74747"));
			statuStr = "未回答";
		}else{
			holder.statu_tv.setTextColor(Color.parseColor("#4A65D7"));
			statuStr = "已回答";
		}
		holder.statu_tv.setText(statuStr);
		holder.title.setText(item.getTitle());
		holder.time_tv.setText(item.getCreate_time());
		
		return convertView;
	}

	/**
	 * Caches the row's four child views so findViewById runs once per inflated row.
	 */
	static final class ViewHolder {
		TextView title;
		TextView statu_tv;
		TextView time_tv;
		ImageView avatar_img;
	}
}
