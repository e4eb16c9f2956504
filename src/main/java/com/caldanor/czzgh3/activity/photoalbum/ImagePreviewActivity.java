/*
 * Shows a swipeable, full-screen preview of the Photo list passed in the launching Intent,
 * starting at its "index" extra, with a "current/total" title. initViews, bindListener and
 * initData run in that order; initData must run last because it reads the Intent, fills mDatas and
 * only then attaches the pager adapter that reads mDatas. Each page downloads its image from
 * ServerUrl.IMAG_URL plus the photo's imagePath. Once the image arrives, scaleBigPicture zooms
 * very tall or very wide images so they fill the screen along their long side. Tapping a photo or
 * the left title button closes the screen.
 */
package com.caldanor.czzgh3.activity.photoalbum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageLoadListener;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.widget.photoview.PhotoView;
import com.caldanor.czzgh3.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity {
	public static final String PREVIEW_TYPE_CAMEAR = "PREVIEW_TYPE_CAMEAR";

	private Context mContext = null;
	private int widthPixels, heightPixels;
	private TextView mTvTitle;
	private PhotoAlbumViewPager mViewPager;
	/**
	 * Replaced in initData by the list from the Intent extra "data"; the pager and the title both
	 * read this field.
	 */
	private ArrayList<Photo> mDatas = new ArrayList<Photo>(1);
	private ImagePagerAdapter mImagePagerAdapter;
	private Handler mHandler = new Handler();

	@Override
	public void initViews(Context context, View parent) {
		mTvTitle = (TextView) findViewById(R.id.middle_name);
		mViewPager = (PhotoAlbumViewPager) findViewById(R.id.photo_album_viewpager);
		// 设置Pager页面左右边界的间距
		mViewPager.setPageMargin(10);
		// 设置缓存的页面数量:
		mViewPager.setOffscreenPageLimit(1);
	}

	@Override
	public void bindListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Keeps the title in step with the page the user swipes to.
				updateIndex(i);
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels = dm.heightPixels;
		widthPixels = dm.widthPixels;
		Intent intent = getIntent();
		// Starting page, 0 if the caller gave no "index" extra.
		int pos = intent.getIntExtra("index", 0);
		mDatas = intent.getParcelableArrayListExtra("data");
		// Sets the title for the starting page directly, before the adapter is attached and the
		// pager is moved.
		updateIndex(pos);
		mImagePagerAdapter = new ImagePagerAdapter();
		mViewPager.setAdapter(mImagePagerAdapter);
		mViewPager.setCurrentItem(pos);
	}

	@Override
	public int getLayoutId() {
		return R.layout.image_preview_activity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the list and notifying drops the pager's count to 0, so it holds no pages after
		// the screen is gone.
		if (mDatas != null) {
			mDatas.clear();
		}
		if (mImagePagerAdapter != null) {
			mImagePagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Writes a 1-based "position of total" title; for an empty or null list it clears the title.
	 */
	private void updateIndex(int index) {
		if (mDatas == null || mDatas.isEmpty()) {
			mTvTitle.setText("");
			return;
		}
		// Index is 0-based, so index 2 of 5 photos passes 3 and 5 to the format; an index at or
		// past the end is clamped, so index 5 of 5 still shows 5 of 5.
		int currentIndex = index + 1 > mDatas.size() ? mDatas.size() : index + 1;
		mTvTitle.setText(getString(R.string.sns_index, currentIndex, mDatas.size()));
	}

	/**
	 * Pager adapter whose page key is the inflated page view itself, so isViewFromObject compares
	 * views and destroyItem removes that same view.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private LayoutInflater mInflater = getLayoutInflater();

		public ImagePagerAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = mInflater.inflate(R.layout.local_photo_album, container, false);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);
			photoView.setVisibility(View.VISIBLE);
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){
                @Override
                public void onViewTap(View view,float x,float y){
                    finish();
                }
            });
			// The full download URL is the server image prefix followed by the photo's relative
			// imagePath.
			String imagePath = ServerUrl.IMAG_URL + mDatas.get(position).imagePath;
			// Shows the default image until the load finishes. The fetcher may report the result
			// either as a drawable or as a bitmap, so both callbacks set the image and then
			// rescale it using its real pixel size.
			mImageFetcher.loadImage(imagePath, photoView, R.drawable.default_image, new ImageLoadListener() {

				@Override
				public void onSetImageDrawable(Drawable drawable, ImageView view, boolean arg2) {
					if (drawable != null) {
						photoView.setImageDrawable(drawable);
						scaleBigPicture(photoView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					}
				}

				@Override
				public void onLoadSuccess(String data, ImageView view, String arg2, Bitmap bitmap) {
					if (bitmap != null) {
						photoView.setImageBitmap(bitmap);
						scaleBigPicture(photoView, bitmap.getWidth(), bitmap.getHeight());
					}
				}

				@Override
				public void onLoadStarted(String data, ImageView view) {
				}

				@Override
				public void onLoadProgress(String data, ImageView view, long current, long total) {
				}

				@Override
				public void onLoadFailed(String data, ImageView view) {
				}
			});

			// The view added to the container is also returned as the key the pager later hands to
			// destroyItem.
			container.addView(view, 0);
			return view;
		}
	}

	/**
	 * Gives long images a starting zoom, a mid-zoom step and a maximum zoom that fit the screen.
	 * It runs 50 ms later through the handler, and reads the PhotoView's width and height, which
	 * stay 0 until the view has been laid out.
	 */
	private void scaleBigPicture(final PhotoView photoView, final float imageWidth, final float imageHeight) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				float ratio = imageWidth / imageHeight;
				// Tall case, height at least 3 times width: a 600x2400 image on a 1920-pixel-high
				// screen gives scale 1.25 and max 3.75, zoomed at the top centre so the top of the
				// image shows first.
				if (imageHeight / imageWidth >= 3) {
					float scale = imageHeight / ImagePreviewActivity.this.heightPixels;
					// An image smaller than the screen along its long side keeps scale 1, so it is
					// never zoomed out below the fitted size.
					if (scale < 1)
						scale = 1;
					photoView.setMaxScale(3 * scale);
					photoView.setMidScale(scale);
					photoView.zoomTo(scale, photoView.getWidth() / 2, 0, false);
				} else if (ratio >= 3) {
					float scale = imageWidth / ImagePreviewActivity.this.widthPixels;
					if (scale < 1)
						scale = 1;
					photoView.setMaxScale(3 * scale);
					photoView.setMidScale(scale);
					photoView.zoomTo(scale, 0, photoView.getHeight() / 2, false);
				}
			}
		}, 50);

	}
}
