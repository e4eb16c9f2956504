/*
 * Adapter that makes a ViewFlow carousel of AdItem entries loop without end. setData stores the
 * entries, tells the ViewFlow how many real items exist, jumps to a position deep in the range and
 * starts or stops auto-scrolling. getView maps any position back onto the list with a modulo and
 * loads that item's picture and caption.
 */
package com.caldanor.czzgh3.activity.newperspective;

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
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.AdItem;
import com.caldanor.czzgh3.glide.GlideApp;
import com.caldanor.czzgh3.widget.viewflow.ViewFlow;

import java.util.ArrayList;

public class NewPerspectiveAdapter extends BaseAdapter{
	Context context;
	ViewFlow viewFlow;
	ArrayList<AdItem> mList;
	ImageFetcher mImageFetcher;
	Bitmap defaultBitmap = null;
	
	public final static int AUTO_PALY_FLOW = 5000;
	/**
	 * Static, so the count from the latest setData is shared by every instance.
	 */
	public static int DEFAULT_AMOUNT = 1;
	/**
	 * Computed once when the class loads, while DEFAULT_AMOUNT is 1, so it stays 1000 regardless
	 * of later setData calls.
	 */
	public final static int MAX_VIEW = DEFAULT_AMOUNT * 1000;
	
	public NewPerspectiveAdapter(Context mContext, ViewFlow aViewFlow, ArrayList<AdItem> list) {
		context = mContext;
		viewFlow = aViewFlow;
		mList = list;

		// Replaces the constructor's list with one placeholder item and runs it through setData,
		// so a new adapter starts with a single page that does not scroll.
		initdefault();

		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_bac);
	}

	public void initdefault(){
		mList = new ArrayList<AdItem>();
		AdItem item = new AdItem();
		item.setAdType(AdItem.adType_0);
		mList.add(item);
		
		setData(mList);
	}
	
	public void setImageFetcher(ImageFetcher imageFetcher){
		mImageFetcher = imageFetcher;
	}
	
	public void setData(ArrayList<AdItem> data){
		
		// Null or empty data is ignored and the previous list stays.
		if(data != null && data.size() >0){
			mList = data;
			DEFAULT_AMOUNT = mList.size();
			
			viewFlow.setDateCount(data.size());
			// Starting at count × 1000 leaves room to scroll backward as well as forward; with 3
			// items the selection is 3000, and 3000 % 3 = 0 shows the first item.
			viewFlow.setSelection(DEFAULT_AMOUNT * 1000);
			viewFlow.stopAutoFlowTimer();
			
			// Only more than one item turns on swiping and the auto-flow timer with a 5000 ms
			// span.
			if(DEFAULT_AMOUNT > 1){
				viewFlow.setCanScroll(true);
				viewFlow.setTimeSpan(AUTO_PALY_FLOW);
				viewFlow.startAutoFlowTimer();
			}else
				viewFlow.setCanScroll(false);
		}
	}
	
	public int getDateCount(){
		return mList == null ? 0 : mList.size();
	}
	

	@Override
	public int getCount() {
		// One item gives one page; otherwise Integer.MAX_VALUE pages make the list look endless.
		return mList.size() == 1 ? 1 : Integer.MAX_VALUE;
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(R.layout.view_flow_item_view, null);
			holder = new ViewHolder(convertview);
			convertview.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		
		AdItem item = mList.get(position % mList.size());
		GlideApp.with(context).load(item.getAdPicUrl()).placeholder(R.drawable.default_bac).error(R.drawable.default_bac).into(holder.imageView);
		
		// The caption is hidden for items with no text, such as the placeholder item.
		if(TextUtils.isEmpty(item.getAdContent())){
			holder.title.setVisibility(View.GONE);
		}else{
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(item.getAdContent());
		}

		return convertview;
	}
	
	
    static final class ViewHolder {
    	public ImageView imageView;
    	public TextView title;

    	public ViewHolder(View itemView) {
    		imageView = (ImageView) itemView.findViewById(R.id.imageview);
    		title = (TextView) itemView.findViewById(R.id.title_tv);
   		}
    }
}
