/*
 * Adapter for a set of image tiles, each backed by a bean with an image_url. A tile whose
 * image_url is the literal "add" shows the bean's drawable and no delete button. Any other tile
 * loads its image through the shared ImageFetcher, with the default avatar as placeholder, and
 * shows a delete button that reports its position to the caller's Handler.
 */
package com.caldanor.czzgh3.activity.HerFamily.admission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.bean.BillsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BillsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BillsBean> items = null;
	private Bitmap defaultBitmap = null;
	private ImageFetcher imageFetcher;


	/**
	 * Supplied by the caller; it receives the delete messages, with what set to 10 and arg1 set to
	 * the tile's position.
	 */
	private Handler handler=null;

	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	/**
	 * Keeps the caller's list by reference, so the caller edits it and then notifies. The
	 * placeholder bitmap is decoded once here for all tiles.
	 */
	public BillsAdapter(Context context, ArrayList<BillsBean> items, ImageFetcher imageFetcher, Handler handler) {
        this.mContext = context;
        this.items = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageFetcher=imageFetcher;
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_avatar);
        this.handler=handler;
	}
    
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@SuppressLint("NewApi")
	private void bindView(final int position, View view, ViewHolder holder) {
		BillsBean temp = items.get(position);

		// image_url must not be null, since equals is called on it.
		if (temp.getImage_url().equals("add")){
			holder.work_icon.setImageResource(temp.getDrawableId());
			holder.del.setVisibility(View.GONE);
		}else{
			imageFetcher.loadImage(temp.getImage_url(), holder.work_icon, defaultBitmap);
			holder.del.setVisibility(View.VISIBLE);
		}
		// The listener is set again on every bind so it carries the position being bound now.
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message=new Message();
				message.arg1=position;
				message.what=10;
				handler.sendMessage(message);
			}
		});
		// The URL tag lets getView tell whether a recycled view already shows this tile.
		holder.work_icon.setTag(temp.getImage_url());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bills_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Skips rebinding when the recycled view already holds this URL. The delete listener
			// from that earlier bind stays, with the position it captured then.
			if(((String)holder.work_icon.getTag()).equals(((BillsBean)getItem(position)).getImage_url())){
				return convertView;	
			}
		}
		bindView(position, convertView, holder);
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder {
		public ImageView work_icon;
		public ImageButton del;
		public ViewHolder(View root) {
			work_icon = (ImageView) root.findViewById(R.id.work_icon);
			del=(ImageButton) root.findViewById(R.id.del);
		}
	}
}
