/*
 * Feeds a list view of advertisement items: each row gets a holder of its title, image and layout
 * views, and bindView reads the item's file JSON to show the title and load the server image with
 * Glide.
 */
package com.caldanor.czzgh3.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.ADBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.caldanor.czzgh3.net.ServerUrl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADViedoAdapter extends BaseAdapter {

	private Context mContext;

	private List<ADBean> list;
	

	public ADViedoAdapter(Context context, List<ADBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static final class ViewHolder {
		TextView title;
		ImageView image_head;
		RelativeLayout layout_1;
		public ViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.title);
			image_head = (ImageView) convertView.findViewById(R.id.image_head);
			layout_1 = (RelativeLayout) convertView.findViewById(R.id.layout_1);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view passed in is ignored, so each
		// row's views are looked up again every time.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_video_list_item, null);
		ADViedoAdapter.ViewHolder viewHolder = new ADViedoAdapter.ViewHolder(convertView);
		convertView.setTag(viewHolder);
		bindView(position, convertView, viewHolder);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void bindView(int position, View view, ViewHolder holder) {
		ADBean adBean = list.get(position);
		String videoImage = null;
		try {
			// getMyfile holds a JSON object string; its file_web_path value is joined to IMAG_URL
			// with a slash to form the image address. If parsing fails or the key is absent, the
			// title is not set either, because it is assigned inside the same try.
			JSONObject imageObject = new JSONObject(adBean.getMyfile());
			videoImage = imageObject.getString("file_web_path");
			holder.title.setText(adBean.getTitle());
			GlideApp.with(mContext)
					.load(ServerUrl.IMAG_URL + "/" + videoImage)
					.placeholder(R.drawable.shipin_bac)
					.error(R.drawable.shipin_bac)
					.into(holder.image_head);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
