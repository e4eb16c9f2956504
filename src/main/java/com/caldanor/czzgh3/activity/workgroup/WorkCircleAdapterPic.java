/*
 * Shows a post's pictures inside a FrameLayout, placing each image view by absolute margins rather
 * than through a layout manager. On each bind, it reuses the RecyclingImageView children left from
 * earlier binds, adds views as needed, and hides the extras. Each view's index is stored in its
 * tag. Once the image fetcher delivers a bitmap, the load callback reads that index to size and
 * place the view. A lone picture is sized by its aspect ratio; several pictures form a
 * three-column grid of small squares. Tapping a picture opens the image preview on the full-size
 * URL list at that index.
 */
package com.caldanor.czzgh3.activity.workgroup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageLoadListener;
import com.android.bitmapfun.RecyclingImageView;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.photoalbum.ImagePreviewActivity;
import com.caldanor.czzgh3.activity.photoalbum.Photo;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkCircleAdapterPic {

	/**
	 * Pixel sizes from dimension resources: large and middle size a lone picture, small sizes each
	 * grid cell, and span is the gap between cells.
	 */
	private int picLargeSize; 
	private int picMiddleSize; 
	private int picSmallSize; 
	private int picSpan;

	private Context mContext;

	private ImageFetcher mImageFetcher;

	public WorkCircleAdapterPic(Context context, ImageFetcher fetcher) {
		mContext = context;
		mImageFetcher = fetcher;

		Resources res = context.getResources();
		picLargeSize = res.getDimensionPixelSize(R.dimen.friends_circle_pic_size_large);
		picMiddleSize = res.getDimensionPixelSize(R.dimen.friends_circle_pic_size_middle);
		picSmallSize = res.getDimensionPixelSize(R.dimen.friends_circle_pic_size_small);
		picSpan = res.getDimensionPixelSize(R.dimen.friends_circle_pic_span);
	}

	public void setPics(FrameLayout picsLayout, List<String> picsUrlList ,final List<String> picsThumbUrlList) {
		if (picsUrlList == null || picsUrlList.isEmpty()) {
			picsLayout.setVisibility(View.GONE);
			return;
		}
		picsLayout.setVisibility(View.VISIBLE);
		int picsLayoutChildCount = picsLayout.getChildCount();
		int picsChildSize = picsUrlList.size();
		// At most 90 pictures are shown; any further entries in the list are ignored.
		final int maxNum = 90;
		if (picsChildSize > maxNum) {
			picsChildSize = maxNum;
		}	
 
		// When there are more pictures than views, the first views are reused and new ones are
		// appended for the rest. Otherwise the surplus views are hidden with GONE so that they
		// take no space.
		if(picsChildSize > picsLayoutChildCount) {
			for (int i = 0; i < picsChildSize; i++) {
				RecyclingImageView picImageView;
				if(i >= picsLayoutChildCount) {
					picImageView = new RecyclingImageView(mContext);
					
					picImageView.setClickable(true);
					picImageView.setFocusable(false);
					picImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Reused views also get a fresh listener, since they may still hold one bound
					// to an earlier post's URL list.
					picImageView.setOnClickListener(new PicClickListener(i, picsUrlList));
					picsLayout.addView(picImageView);
				}else {
					// This cast requires every child of the layout to have been created by this
					// class.
					picImageView = (RecyclingImageView) picsLayout.getChildAt(i);
					picImageView.setVisibility(View.VISIBLE);	
					picImageView.setOnClickListener(new PicClickListener(i, picsUrlList));
				}
				// setPicLayoutParams reads this index back in the load callback to place the view,
				// so the tag must be set before setPic.
				picImageView.setTag(i);
				
				String url = getImageUrl(picsUrlList,picsThumbUrlList,i);
              
		        setPic(picImageView, url, picsChildSize);
			}
		}else {
			for (int i = 0; i < picsLayoutChildCount; i++) {

				if (i >= picsChildSize) {

					RecyclingImageView picImageView = (RecyclingImageView) picsLayout.getChildAt(i);
					picImageView.setVisibility(View.GONE);
				}else {

					RecyclingImageView picImageView = (RecyclingImageView) picsLayout.getChildAt(i);
					picImageView.setVisibility(View.VISIBLE);
					picImageView.setOnClickListener(new PicClickListener(i, picsUrlList));
					picImageView.setTag(i);
					
					String url = getImageUrl(picsUrlList,picsThumbUrlList,i);
		            
			        setPic(picImageView, url, picsChildSize);
				}	
			}
		} 
	}

	private String getImageUrl(List<String> picsUrlList, final List<String> picsThumbUrlList ,int index) {
	    
	    // Uses the thumbnail URL when one exists at this index, otherwise the full URL. The
	    // thumbnail list must be non-null, and an empty one falls back to full URLs for every
	    // picture.
	    return index < picsThumbUrlList.size() && picsThumbUrlList.size()!=0 ? picsThumbUrlList.get(index) : picsUrlList.get(index);
	    
	}

    private void setPic(RecyclingImageView picImageView, String url, final int picsSize) {
        // URLs are relative to the server image base. A default bitmap shows until loading ends,
        // and the layout params are set only when an image arrives through either callback.
        mImageFetcher.loadImage(ServerUrl.IMAG_URL + url, picImageView, BitmapUtil.getDefaultBitmap(), new ImageLoadListener() {
            
            @Override
            public void onLoadStarted(String url, ImageView imageView) {
                
            }
            
            @Override
            public void onLoadSuccess(String url, ImageView imageView, String cacheType, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                setPicLayoutParams(imageView, bitmap, (Integer) imageView.getTag(), picsSize);
            }
            
            @Override
            public void onSetImageDrawable(Drawable drawable, ImageView imageView, boolean fromCache) {
                imageView.setImageDrawable(drawable);
                // Assumes the delivered drawable is a BitmapDrawable.
                setPicLayoutParams(imageView, ((BitmapDrawable) drawable).getBitmap(), (Integer) imageView.getTag(), picsSize);
            }
            
            @Override
            public void onLoadProgress(String url, ImageView imageView, long total, long current) {
                
            }
            
            @Override
            public void onLoadFailed(String url, ImageView imageView) {
                
            }
        });
    }

	private void setPicLayoutParams(ImageView imageView, Bitmap bitmap, int i, int picsSize) {
		FrameLayout.LayoutParams p;
		// A lone picture is sized by its aspect ratio: an 800x600 image is wider than tall, so it
		// gets large width by middle height. A portrait image gets the reverse, and a square one
		// gets middle by middle. With no bitmap, the view keeps its previous params.
		if (picsSize==1) { 
			
			if(bitmap==null){
				return;
			}
			p = new FrameLayout.LayoutParams(picMiddleSize, picMiddleSize);
			
			if(bitmap.getWidth() > bitmap.getHeight()){
				
				p.width = picLargeSize;
				p.height = picMiddleSize;
			}else if(bitmap.getWidth() < bitmap.getHeight()){
				p.width = picMiddleSize;
				p.height = picLargeSize;
			}else{
				p.width = picMiddleSize;
				p.height = picMiddleSize;
			}
		} else { 
			
			p = new FrameLayout.LayoutParams(picSmallSize, picSmallSize);
			
			// For index 4: column 4 - 3 = 1 and row 1, so both margins equal one cell plus one
			// gap. The branches below 18 give the same values as the general formula after them;
			// for example, index 20 lands in column 2, row 6.
			int leftMargin = 0, topMargin = 0;
			if (i < 3) { 
				leftMargin = i * (picSmallSize + picSpan);
			} else if (i < 6) { 
				leftMargin = (i - 3) * (picSmallSize + picSpan);
				topMargin = (picSmallSize + picSpan);
			} else if (i < 9) { 
				leftMargin = (i - 6) * (picSmallSize + picSpan);
				topMargin = (picSmallSize + picSpan) * 2;
			} else if (i < 12) { 
				leftMargin = (i - 9) * (picSmallSize + picSpan);
				topMargin = (picSmallSize + picSpan) * 3;
			} else if (i < 15) { 
				leftMargin = (i - 12) * (picSmallSize + picSpan);
				topMargin = (picSmallSize + picSpan) * 4;
			} else if (i < 18) { 
				leftMargin = (i - 15) * (picSmallSize + picSpan);
				topMargin = (picSmallSize + picSpan) * 5;
			} else { 
				leftMargin = (i % 3) * (picSmallSize + picSpan);
				topMargin = (picSmallSize + picSpan) * (i / 3);
			}
			p.leftMargin = leftMargin;
			p.topMargin = topMargin;
		}

		// Top-left gravity makes the margins act as offsets from the FrameLayout's top-left
		// corner.
		p.gravity = Gravity.LEFT | Gravity.TOP;
		imageView.setLayoutParams(p);
	}

	// 点击显示图片
	class PicClickListener implements View.OnClickListener {

		private int index = 0;

		private List<String> urls = null;

		public PicClickListener(int index, List<String> urls) {
			this.index = index;
			this.urls = urls;
		}

		/**
		 * Builds the preview list from the full-size URLs, not the thumbnails, and opens it at the
		 * tapped index through the "index" and "data" extras.
		 */
		@Override
		public void onClick(View v) {
			ArrayList<Photo> photos = new ArrayList<Photo>();
			for(String url : urls) {
				photos.add(new Photo("", "", url, null));
			}

			Intent intent = new Intent(mContext, ImagePreviewActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("data", photos);
			mContext.startActivity(intent);
		}
	}
}
