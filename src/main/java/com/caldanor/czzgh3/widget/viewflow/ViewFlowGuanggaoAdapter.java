/*
 * An endless carousel adapter that shows AdItem pictures, without captions, in a ViewFlow. Each
 * page is an ImageView built in code and stretched to fill its slot. Images come from the
 * ImageFetcher, with a bitmap decoded from default_bac as the fallback. setData configures the
 * ViewFlow with the item count and a far-off start, and it enables scrolling and the timer only
 * for more than one item.
 */
package com.caldanor.czzgh3.widget.viewflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.AdItem;

import java.util.ArrayList;

public class ViewFlowGuanggaoAdapter extends BaseAdapter {
    /**
     * This field is static and shared across instances, and it is overwritten with the list size
     * on each setData call.
     */
    public static int DEFAULT_AMOUNT = 1;
    /**
     * It is evaluated once when the class loads, while DEFAULT_AMOUNT is 1, so it stays 1000.
     */
    public static final int MAX_VIEW = 1000 * DEFAULT_AMOUNT;
    public static final int AUTO_PALY_FLOW = 5000;
    
    ImageFetcher mImageFetcher;
    ArrayList<AdItem> mList;
    Context context;
    ViewFlow viewFlow;
    Bitmap defaultBitmap = null;
    
    public ViewFlowGuanggaoAdapter(Context context, ViewFlow aF, ArrayList<AdItem> list) {
        this.context = context;
        viewFlow = aF;
        mList = list;
        // initdefault replaces mList with a one-item placeholder list and resets the ViewFlow to
        // single-item, non-scrolling mode. Real items appear only after a later setData call with
        // a non-empty list.
        initdefault();
        // getView hands this bitmap to the ImageFetcher as the fallback image for every page.
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
        		R.drawable.default_bac);
    }

    
    public void initdefault()
    {
        mList = new ArrayList<AdItem>();
        AdItem item = new AdItem();
        item.setAdType(AdItem.adType_0);
        mList.add(item);
        setData(mList);
    }

    public void setImageFetcher(ImageFetcher imageFetcher) {
        mImageFetcher = imageFetcher;
    }

    public void setData(ArrayList<AdItem> list) {
        // Null or empty input leaves both the items and the ViewFlow unchanged.
        if (list == null || list.size() <= 0) {
            return;
        }

        mList  = list;
        DEFAULT_AMOUNT = mList.size();
        viewFlow.setDateCount(list.size());
        
        // Jumping to count × 1000 lands on a multiple of the count, so the flow opens on the first
        // item; with 5 items, 5000 % 5 = 0.
        viewFlow.setSelection(DEFAULT_AMOUNT * 1000);
        
        // The timer is stopped before the count check, so dropping to one item leaves it off.
        viewFlow.stopAutoFlowTimer();
        if(DEFAULT_AMOUNT > 1){
        	viewFlow.setCanScroll(true);
        	viewFlow.setTimeSpan(AUTO_PALY_FLOW);
        	viewFlow.startAutoFlowTimer();
        }else{
        	viewFlow.setCanScroll(false);
        }
    }

    public int getDateCount() {
        return mList==null?0:mList.size();
    }

    public int getCount() {
    	// One item gives a single fixed page, and more items give an effectively unbounded count
    	// for cycling.
    	if(mList.size() == 1){
    		return 1;
    	}
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            ImageView image = new ImageView(context);
            // FIT_XY stretches the picture to the view bounds without keeping its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lps.gravity = Gravity.CENTER;
            image.setLayoutParams(lps);
            v = image;
        } else {
            v = convertView;
        }

        AdItem avfInfo = mList.get(position % mList.size());
        // A recycled view is cast straight to ImageView, which holds only because this adapter
        // creates nothing else. mImageFetcher must be set through setImageFetcher first, since it
        // is used here without a check.
        mImageFetcher.loadImage(avfInfo.getAdPicUrl(), (ImageView)v,defaultBitmap);
        // The tag holds the AdItem on this page and is overwritten whenever the view is reused for
        // another position.
        v.setTag(avfInfo);
        return v;
    }

}
