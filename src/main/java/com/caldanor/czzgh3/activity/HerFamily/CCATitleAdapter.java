/*
 * Turns a list of drawable resource ids into image-only list rows. Each row's image is loaded
 * through an ImageFetcher, and inflated row views are reused through a view holder. A static
 * helper draws a bitmap over a solid background colour and returns a new bitmap.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CCATitleAdapter extends BaseAdapter {

    private Context mContext;
    private List<Integer> list;
    /**
     * Only the three-argument constructor sets this field. getView calls it for every row, so rows
     * can only be drawn when the adapter was built with that constructor.
     */
    protected ImageFetcher mImageFetcher;//加载图片的工具类
    private Bitmap defaultBitmap;// 用于没有图片的加载
    private DisplayImageOptions options;

    public CCATitleAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.list = list;
    }

    public CCATitleAdapter(Context context, List<Integer> list, ImageFetcher imageFetcher) {
        this.mContext = context;
        this.list = list;
        this.mImageFetcher = imageFetcher;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.default_bac);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty).cacheInMemory()
                .cacheOnDisc().displayer(new SimpleBitmapDisplayer()).build();


    }

    @Override
    public int getCount() {
        // One row per id in the list. The list is shared with the caller, so changes made there
        // show up here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the drawable id. Callers that need the id read it from
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available. The layout is inflated and its
        // ImageView is stored in a holder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_convalescent_base_list_item, null);
            holder.image_1 = (ImageView) convertView
                    .findViewById(R.id.image_1);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // The value is a drawable resource id, not a URL, despite the variable name.
        int imgsUrl = list.get(position);

        // The resource id is handed to the fetcher as the image to show in this row's ImageView.
        mImageFetcher.loadImage(null, holder.image_1, imgsUrl);
        return convertView;
    }

    /**
     * 在Bitmap下方绘制纯色背景，返回新的Bitmap
     */
    public static Bitmap drawBg4Bitmap(int bgColor, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(bgColor);
        Canvas canvas;
        Bitmap output;
        // Example: a 120x80 source gives a 120x80 output with the same config. The rect fills it
        // with bgColor, then the source is drawn on top at the origin, so transparent pixels of
        // the source show the colour.
        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        canvas = new Canvas(output);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Static, so a holder keeps no reference to an adapter instance.
     */
    final static class ViewHolder {
        ImageView image_1;
    }

}
