// Stands in for com.youth.banner.Banner of the banner 1.x library: a ViewPager over the images given to
// setImages (each shown through the image loader), with its indicator (circles or "n/count", and titles),
// auto-play every delay time (paused while touched) and a click listener.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout bar, circles;
    private final TextView title, number;
    private int style = BannerConfig.CIRCLE_INDICATOR, gravity = BannerConfig.CENTER, delay = 2000;
    private boolean autoPlay = true;
    private ImageLoaderInterface loader;
    private OnBannerListener listener;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int n = images.size(), cur = pager.getCurrentItem();
            // After the last page, auto-play jumps back to the first page without animation,
            // because this stub's pager holds only the real pages; the library pads the pager with
            // an extra page at each end so the loop keeps scrolling the same way.
            pager.setCurrentItem((cur + 1) % n, cur + 1 < n);
            postDelayed(this, delay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to FrameLayout; this stub reads none of the library's XML settings
     * such as delay time or auto-play, which the library reads here.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = dp(8);
        bar = new LinearLayout(context);
        bar.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setSingleLine(true);
        circles = new LinearLayout(context);
        number = new TextView(context);
        number.setTextColor(0xFFFFFFFF);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(circles);
        bar.addView(number);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public Banner setBannerStyle(int bannerStyle) { style = bannerStyle; return this; }
    public Banner setIndicatorGravity(int indicatorGravity) { gravity = indicatorGravity; return this; }
    public Banner setImageLoader(ImageLoaderInterface imageLoader) { loader = imageLoader; return this; }
    public Banner isAutoPlay(boolean isAutoPlay) { autoPlay = isAutoPlay; return this; }
    public Banner setDelayTime(int delayTime) { delay = delayTime; return this; }
    public Banner setOnBannerListener(OnBannerListener l) { listener = l; return this; }
    public Banner setBannerTitles(List<String> bannerTitles) { titles = bannerTitles; return this; }
    public Banner setImages(List<?> imageUrls) { images = imageUrls; return this; }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            Log.e("banner", "no page transformer " + transformer, e);
        }
        return this;
    }

    /** Shows the images given so far from the first one, and starts auto-play. */
    public Banner start() {
        boolean showCircles = style == BannerConfig.CIRCLE_INDICATOR || style >= BannerConfig.CIRCLE_INDICATOR_TITLE;
        boolean showTitle = style >= BannerConfig.NUM_INDICATOR_TITLE && !titles.isEmpty();
        title.setVisibility(showTitle ? VISIBLE : GONE);
        circles.setVisibility(showCircles ? VISIBLE : GONE);
        number.setVisibility(style == BannerConfig.NUM_INDICATOR || style == BannerConfig.NUM_INDICATOR_TITLE ? VISIBLE : GONE);
        bar.setBackgroundColor(showTitle ? 0x44000000 : 0);
        bar.setGravity(Gravity.CENTER_VERTICAL | (gravity == BannerConfig.LEFT ? Gravity.LEFT
                : gravity == BannerConfig.RIGHT || style == BannerConfig.NUM_INDICATOR ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
        circles.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = lp.rightMargin = dp(3);
            circles.addView(new View(getContext()), lp);
        }
        pager.setAdapter(new Pages());
        showIndicator(0);
        play();
        return this;
    }

    private void showIndicator(int position) {
        for (int i = 0; i < circles.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            circles.getChildAt(i).setBackground(dot);
        }
        number.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        title.setText(position < titles.size() ? titles.get(position) : "");
    }

    private void play() {
        removeCallbacks(next);
        if (autoPlay && images.size() > 1) postDelayed(next, delay);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) removeCallbacks(next);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) play();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = loader != null ? loader.createImageView(getContext()) : null;
            if (v == null) v = new ImageView(getContext());
            if (v instanceof ImageView) ((ImageView) v).setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(v, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (loader != null) loader.displayImage(getContext(), images.get(position), v);
            v.setOnClickListener(x -> {
                if (listener != null) listener.OnBannerClick(position);
            });
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
