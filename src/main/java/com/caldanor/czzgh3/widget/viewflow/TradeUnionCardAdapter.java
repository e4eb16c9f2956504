/*
 * Adapts a list of AdItem entries to a ViewFlow as an endlessly cycling carousel of image cards
 * with optional captions. The adapter reports Integer.MAX_VALUE positions and maps each one to an
 * item by modulo. setData also drives the ViewFlow: it records the item count and jumps to a
 * far-off start position. It turns on scrolling and the auto-advance timer only when there is more
 * than one item. Images load through the ImageFetcher, with a bitmap decoded from default_bac
 * passed as the fallback.
 */
package com.caldanor.czzgh3.widget.viewflow;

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

import java.util.ArrayList;

public class TradeUnionCardAdapter extends BaseAdapter {
    /**
     * This field is static, so every instance of this adapter shares it, and it holds the size
     * from the latest setData call.
     */
    public static int DEFAULT_AMOUNT = 1;
    /**
     * It is computed once at class load while DEFAULT_AMOUNT is 1, so it stays 1000 after later
     * setData calls.
     */
    public static final int MAX_VIEW = 1000 * DEFAULT_AMOUNT;
    /**
     * This interval is passed to ViewFlow.setTimeSpan when auto-advance starts.
     */
    public static final int AUTO_PALY_FLOW = 5000;
    ImageFetcher mImageFetcher;
    ArrayList<AdItem> mList;
    Context context;
    ViewFlow viewFlow;
	Bitmap defaultBitmap = null;

    public TradeUnionCardAdapter(Context context, ViewFlow aF, ArrayList<AdItem> list) {
        this.context = context;
        viewFlow = aF;
        // mList first holds one placeholder item, so it is never empty and the modulo in
        // getView never divides by zero. A non-empty list then replaces it.
        initdefault();
        setData(list);
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
        		R.drawable.default_bac);
    }

    
    public void initdefault()
    {
        mList = new ArrayList<AdItem>();
        AdItem item = new AdItem();
        item.setAdType(AdItem.adType_0);
        mList.add(item);
        // The placeholder goes through setData so the ViewFlow is also set to a count of 1, a
        // selection of 1000, and no scrolling.
        setData(mList);
    }

    public void setImageFetcher(ImageFetcher imageFetcher) {
        mImageFetcher = imageFetcher;
    }

    public void setData(ArrayList<AdItem> list) {
        // Null or empty input is ignored, so the current items and ViewFlow state are kept.
        if (list == null || list.size() <= 0) {
            return;
        }

        mList  = list;
        DEFAULT_AMOUNT = mList.size();
        viewFlow.setDateCount(list.size());
        // Start far from position 0 so the flow can cycle in both directions.
        viewFlow.setSelection(DEFAULT_AMOUNT * 1000); 
        
        // The timer is stopped before the count check, so a list that shrinks to one item leaves
        // auto-advance off.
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
    	if(mList.size() == 1)
    		return 1;
        // With more than one item the count is effectively unbounded, so the flow can keep moving.
        // In getView, position % size turns each position back into an item index.
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        // This returns the position itself, not the AdItem at it.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder vh = null;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.view_flow_item_view, null);
            vh = new ViewHolder(v);
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }

       
        // With 3 items, the start selection 3000 maps to 3000 % 3 = 0, the first item, and 3001
        // maps to the second.
        AdItem avfInfo = mList.get(position % mList.size());
        // mImageFetcher must be set through setImageFetcher before the first getView, since it is
        // used here without a check.
        mImageFetcher.loadImage(avfInfo.getAdPicUrl(), vh.imageView,defaultBitmap);
        // An empty or null caption hides the title, and a recycled view is made visible again when
        // its new item has one.
        if(TextUtils.isEmpty(avfInfo.getAdContent())){
        	vh.title.setVisibility(View.GONE);
        }else{
        	vh.title.setVisibility(View.VISIBLE);
        	vh.title.setText(avfInfo.getAdContent());
        }

        return v;
    }

    final static class ViewHolder {
        public ImageView imageView;
        public TextView title;
        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageview);
            title = (TextView) view.findViewById(R.id.title_tv);
        }
    }

}
