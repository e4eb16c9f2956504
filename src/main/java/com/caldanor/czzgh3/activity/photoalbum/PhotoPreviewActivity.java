/*
 * Shows a swipeable full-screen preview of a list of photos and lets the user toggle which ones
 * are selected, up to a limit, then hands the selection back to the launching activity. onCreate
 * inflates the layout, finds the views, attaches listeners and only then reads the intent, because
 * initData needs the views and fills the list the pager adapter counts. Page changes and taps on
 * the toggle keep the title, the toggle state and the finish button in step with mCheckList.
 * Images are loaded through an ImageFetcher with a memory cache, and very tall or very wide
 * bitmaps are zoomed after loading.
 */
package com.caldanor.czzgh3.activity.photoalbum;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.ImageFetcher;
import com.android.bitmapfun.ImageLoadListener;
import com.android.bitmapfun.LruMemoryCache;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.InitViews;
import com.caldanor.czzgh3.widget.photoview.PhotoView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity implements InitViews {
    private Context mContext = null;

    private ActionBar mActionBar = null;

    private TextView mTvTitle;

    private TextView selected;

    private TextView finish;

    private View back;

    private PhotoAlbumViewPager mViewPager;

    /**
     * Photos shown as pages; the adapter's count and every index clamp read this list, so it must
     * be filled before the adapter is set.
     */
    private ArrayList<Photo> mDatas = new ArrayList<>(1);

    /**
     * Currently selected photos, seeded from the "select" extra; membership tests rely on Photo's
     * equals, and the list is returned in both the OK and the cancelled result.
     */
    private ArrayList<Photo> mCheckList = new ArrayList<Photo>();

    private ImagePagerAdapter mImagePagerAdapter;

    public static final String PREVIEW_TYPE_CAMEAR = "PREVIEW_TYPE_CAMEAR";

    private String preiviewType = null;

    /**
     * Upper bound on mCheckList size; replaced in initData by the "max_count" extra or
     * CustomGalleryActivity.DEFAULT_MAX_PHOTO_COUNT.
     */
    private int maxLimit = 9;

    /**
     * Screen size in pixels, captured in initData; used as the fetcher's target size and as the
     * divisor when scaling long images.
     */
    private int heightPixels;

    private int widthPixels;

    private Handler mHandler = new Handler();

    private ImageFetcher mImageFetcher;

    /**
     * The order matters: findViewById needs the content view, listeners need the views, and
     * initData uses the toggle view and the pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initActionBar();
        initViews(mContext, null);
        bindListener();
        initData();
    }

    @Override
    public void initViews(Context context, View inflater) {
        mTvTitle = findViewById(R.id.middle_name);
        selected = findViewById(R.id.right_image);
        back = findViewById(R.id.left_image);
        finish = findViewById(R.id.finish);
        mViewPager = findViewById(R.id.photo_album_viewpager);
        // Ten pixels between pages; an offscreen limit of one keeps a single neighbouring page on
        // each side alive.
        mViewPager.setPageMargin(10);
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void bindListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Both updates take the new page index, so the "n/total" title and the toggle's
                // selected look follow every swipe.
                updateIndex(position);
                updateCheckState(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        selected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The toggle acts on whichever page is showing, then the finish label is refreshed
                // with the new count.
                int currentIndex = mViewPager.getCurrentItem();
                setCheck(currentIndex);
                updateSendBtnState();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The result must be set before finish(), otherwise the caller receives no data.
                setCheckResult();
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Back from the header behaves like the hardware back key: the selection is
                // returned with a cancelled code.
                handleSelectItems();
                PhotoPreviewActivity.this.finish();
            }
        });
    }

    private void initActionBar() {
        // Pretend there is no hardware menu key so the overflow menu is shown
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // If the field lookup or write throws, the exception is swallowed and the activity
            // continues with the platform's default menu behaviour.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        heightPixels = outMetrics.heightPixels;
        widthPixels = outMetrics.widthPixels;

        // The cache gets 15% of the maximum heap in bytes; for example a 64 MB heap (67108864)
        // gives Math.round(10066329.6) = 10066330.
        int _8Mb = Math.round(Runtime.getRuntime().maxMemory() * 0.15f);
        LruMemoryCache cache = new LruMemoryCache(_8Mb);
        // Images are decoded for a target of the full screen size, and fade-in is turned off so a
        // loaded page appears at once.
        mImageFetcher = new ImageFetcher(this, widthPixels, heightPixels);
        mImageFetcher.addImageCache(this, cache);
        mImageFetcher.setImageFadeIn(false);

        Intent intent = getIntent();
        // Extras read here: "max_count" limit, "preview_action" type, "index" start page, "data"
        // photo list and "select" prior selection; a missing "data" falls back to the gallery's
        // list.
        maxLimit = getIntent().getIntExtra("max_count", CustomGalleryActivity.DEFAULT_MAX_PHOTO_COUNT);
        preiviewType = intent.getStringExtra("preview_action");
        int currentIndex = intent.getIntExtra("index", 0);
        ArrayList<Photo> cacheList = intent.getParcelableArrayListExtra("data");
        if (cacheList != null) {
            mDatas.addAll(cacheList);
        }else {
            // This copies CustomGalleryActivity.mDatas, so the clear in onDestroy leaves the
            // gallery's list intact.
            mDatas.addAll(CustomGalleryActivity.mDatas);
        }

        ArrayList<Photo> select = intent.getParcelableArrayListExtra("select");
        if (select != null) {
            mCheckList.addAll(select);
        }
        // In camera preview mode the selection toggle is hidden, so setCheck cannot be reached
        // from the UI.
        if (PREVIEW_TYPE_CAMEAR.equals(preiviewType)) {
            selected.setVisibility(View.GONE);
        }

        // The title, toggle and button are set for the start page before the adapter exists,
        // because onPageSelected may not fire for the initial item.
        updateIndex(currentIndex);
        updateCheckState(currentIndex);
        updateSendBtnState();
        mImagePagerAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mImagePagerAdapter);

        // setCurrentItem must follow setAdapter; with no adapter the pager has no pages to move
        // to.
        mViewPager.setCurrentItem(currentIndex);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int action = event.getAction();
            // Only ACTION_DOWN of the back key is consumed here; returning true stops the default
            // back handling for that event.
            if (action == KeyEvent.ACTION_DOWN) {// 按返回键
                handleSelectItems();
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != mImageFetcher){
            // Lets pending image loads run again after onStop told the fetcher to abandon them.
            mImageFetcher.setExitTasksEarly(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mImageFetcher) {
            // Loads in progress are told to stop early while hidden, and the cache is flushed.
            mImageFetcher.setExitTasksEarly(true);
            mImageFetcher.flushCache();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatas != null) {
            // Emptying the list and notifying makes getCount return 0, so the pager drops its
            // pages before the cache is closed and cleared.
            mDatas.clear();
        }
        if (mImagePagerAdapter != null) {
            mImagePagerAdapter.notifyDataSetChanged();
        }
        if (null != mImageFetcher) {
            mImageFetcher.closeCache();
            mImageFetcher.clearCache();
        }
    }

    @Override
    public void startActivity(Intent i) {
        // FLAG_ACTIVITY_NO_USER_ACTION stops the platform from calling onUserLeaveHint on this
        // activity when the new one starts.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivity(i);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setCheck(int currentIndex) {
        // The index is clamped to the last page; for 5 photos an index of 7 becomes 4.
        currentIndex = currentIndex > mDatas.size() - 1 ? mDatas.size() - 1 : currentIndex;
        Photo photo = mDatas.get(currentIndex);
        if (mCheckList.contains(photo)) {
            mCheckList.remove(photo);
            selected.setSelected(false);
        } else {
            // When the limit is reached a toast shows the limit and the selection is left
            // unchanged; deselecting is always allowed.
            if (mCheckList.size() >= maxLimit) {
                String maxErrorHint = getString(R.string.sns_max_pic_count_hint, maxLimit);
                Toast.makeText(mContext, maxErrorHint, Toast.LENGTH_SHORT).show();
                return;
            }
            mCheckList.add(photo);
            selected.setSelected(true);
        }
    }

    private void updateCheckState(int position) {
        position = position > mDatas.size() - 1 ? mDatas.size() - 1 : position;
        Photo photo = mDatas.get(position);
        if (mCheckList.contains(photo)) {
            selected.setSelected(true);
        } else {
            selected.setSelected(false);
        }
    }

    private void updateIndex(int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            mTvTitle.setText("");
        } else {
            // The title is 1-based and clamped: position 4 of 5 photos shows 5 of 5, and position
            // 9 also shows 5 of 5.
            position = (position + 1) > mDatas.size() ? mDatas.size() : (position + 1);
            mTvTitle.setText(getString(R.string.sns_index, position, mDatas.size()));
        }

    }

    private void updateSendBtnState() {
        if (PREVIEW_TYPE_CAMEAR.equals(preiviewType)) {
            // Camera mode always shows the plain label and leaves the enabled state untouched.
            finish.setText("完成");
            return;
        }
        int checkCount = mCheckList.size();
        // With 2 of 9 selected the button reads "完成(2/9)" and is enabled; with none it is
        // disabled.
        if (checkCount > 0) {
            String formatHint = "完成(%s/%s)";
            String hint = String.format(formatHint, checkCount, maxLimit);
            finish.setEnabled(true);
            finish.setText(hint);
        } else {
            finish.setEnabled(false);
            finish.setText("完成");
        }
    }

    private void setCheckResult() {
        ArrayList<Uri> results = getCheckUriList();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, results);
        // The OK result carries the selection twice: as image URIs under EXTRA_STREAM and as Photo
        // objects under "photo_data".
        intent.putParcelableArrayListExtra("photo_data", mCheckList);
        setResult(Activity.RESULT_OK, intent);
    }

    private void handleSelectItems() {
        Intent intent = new Intent();
        // A cancelled result still carries the current selection under "select", so toggles made
        // in the preview reach the caller.
        intent.putParcelableArrayListExtra("select", mCheckList);
        setResult(Activity.RESULT_CANCELED, intent);
    }

    private ArrayList<Uri> getCheckUriList() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (Photo photo : mCheckList) {
            uris.add(photo.getImageUri());
        }
        return uris;
    }

    /**
     * 图片缩放效果
     * 
     * @param photoView
     * @param bitmapWidth
     * @param bitmapHeight
     */
    private void scaleBigPicture(final PhotoView photoView, final float bitmapWidth, final float bitmapHeight) {
        // The runnable runs 50 ms later, so photoView.getWidth() and getHeight() are read at that
        // moment, not when it is posted.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                float w_h = bitmapWidth / bitmapHeight;
                float h_w = bitmapHeight / bitmapWidth;
                // Example: a 1080x4000 bitmap on a 1920-pixel-high screen has h_w about 3.7, so
                // scale = 4000/1920 ≈ 2.08, max scale ≈ 6.25, and the zoom is centred horizontally
                // at the top edge.
                if (h_w >= 3F) {
                    float scale = bitmapHeight / heightPixels;
                    // A long image smaller than the screen, such as 300x1000 on 1920 pixels
                    // (0.52), is clamped to scale 1 so it is never shrunk.
                    if (scale < 1) {
                        scale = 1;
                    }
                    photoView.setMaxScale(3.0F * scale);
                    photoView.setMidScale(scale);
                    photoView.zoomTo(scale, photoView.getWidth() / 2, 0, false);
                } else if (w_h >= 3F) {
                    float scale = bitmapWidth / widthPixels;
                    if (scale < 1) {
                        scale = 1;
                    }
                    photoView.setMaxScale(3.0F * scale);
                    photoView.setMidScale(scale);
                    photoView.zoomTo(scale, 0, photoView.getHeight() / 2, false);
                }
            }
        }, 50);
    }

    class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater mInflater;

        public ImagePagerAdapter() {
            super();
            mInflater = getLayoutInflater();
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own layout, and the photo is loaded by its imagePath through
            // the shared fetcher.
            View view = mInflater.inflate(R.layout.local_photo_album, container, false);
            // 改为自定义的view
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);
            photoView.setVisibility(View.VISIBLE);
            String photoPath = mDatas.get(position).imagePath;
            // Both the bitmap callback and the drawable callback set the image and apply the
            // long-image zoom; failures leave the view empty.
            mImageFetcher.loadImage(photoPath, photoView, null, new ImageLoadListener() {

                @Override
                public void onLoadStarted(String uri, ImageView imageView) {

                }

                @Override
                public void onLoadSuccess(String uri, ImageView imageView, String cacheKey, Bitmap bitmap) {
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                        scaleBigPicture(photoView, bitmap.getWidth(), bitmap.getHeight());
                    }
                }

                @Override
                public void onLoadFailed(String uri, ImageView imageView) {

                }

                @Override
                public void onLoadProgress(String uri, ImageView imageView, long percent, long total) {
                }

                @Override
                public void onSetImageDrawable(Drawable drawable, ImageView imageView, boolean fromMemoryCache) {
                    if (drawable != null) {
                        photoView.setImageDrawable(drawable);
                        scaleBigPicture(photoView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                }
            });

            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem, so the
            // match is by equals on that view.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so pages are rebuilt from mDatas after a restore.
            return null;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.local_photo_album_activity;
    }

}
