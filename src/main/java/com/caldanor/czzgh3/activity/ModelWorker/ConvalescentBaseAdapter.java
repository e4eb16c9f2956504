/*
 * Turns a list of NewsBean items into rows that each show only the item's first image, loaded with
 * Glide. The default drawable serves as both placeholder and error image. Rows are recycled
 * through a ViewHolder stored as the view's tag. drawBg4Bitmap is a standalone helper that returns
 * a bitmap drawn over a solid background color.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.NewsBean;
import com.caldanor.czzgh3.glide.GlideApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ConvalescentBaseAdapter extends BaseAdapter{

  /**
   * Kept as passed in. getCount reads its size on every call, so the activity's in-place changes
   * show after notifyDataSetChanged.
   */
  private List<NewsBean> list;
  private Context mContext;
  private DisplayImageOptions options;
  protected ImageFetcher mImageFetcher;
  


  public ConvalescentBaseAdapter(Context context, List<NewsBean> list ) {
    this.mContext = context;
    this.list = list;
  }
  public ConvalescentBaseAdapter(Context context, List<NewsBean> list, ImageFetcher imageFetcher) {
	    this.mContext = context;
	    this.list = list;
	    this.mImageFetcher = imageFetcher;
	}

  public int getCount() {
    return this.list.size();
  }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the NewsBean at that position.
        return i;
    }

	@Override
	public long getItemId(int i) {
		return i;
	}

	static final class ViewHolder {
		ImageView image_1;
	}


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is no view to recycle. On reuse, the holder saves
        // the findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_convalescent_base_list_item,
                    null);
            holder.image_1 = (ImageView) convertView.findViewById(R.id.image_1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imgUrl = list.get(position).getFirst_img_url();
        // default_bac shows while the image loads, and stays if loading fails, for example for an
        // empty URL.
        GlideApp.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.default_bac)
                .error(R.drawable.default_bac)
                .into(holder.image_1);
        return convertView;

    }
    
    /**
     * @param bgColor
     *            背景填充颜色
     * @param srcBitmap
     *            源Bitmap
     */
    public static Bitmap drawBg4Bitmap(int bgColor, Bitmap srcBitmap) {
        // Creates a bitmap with the source's size and config and fills it with bgColor. The source
        // is then drawn on top at (0,0), so its transparent pixels show the color. The source
        // bitmap itself isn't changed.
        Paint paint = new Paint();
        paint.setColor(bgColor);
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(),
                paint);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return bitmap;
    }



	
}
