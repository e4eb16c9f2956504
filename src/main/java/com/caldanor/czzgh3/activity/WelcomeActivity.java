/*
 * Runs the splash screen shown at launch. On a first run, initData sends the user to the intro
 * pages; otherwise it starts a three-second timer that opens the login screen and closes this one.
 * When the intro returns RESULT_OK, onActivityResult records that the first run is over, refreshes
 * the image and starts the same timer. The splash image is a cached advertisement picture when one
 * is available, and fresh advertisement pictures are requested on every launch.
 */
package com.caldanor.czzgh3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.android.bitmapfun.ImageCache;
import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.utils.AdPictureManager;
import com.caldanor.czzgh3.utils.LogX;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

/**
 * @Description:欢迎页
 */
public class WelcomeActivity extends BaseActivity {

	int[] xs = new int[10];
	int[] ys = new int[10];
	int[] resources = new int[] { R.drawable.welcome_icon_1,
			R.drawable.welcome_icon_2, R.drawable.welcome_icon_3,
			R.drawable.welcome_icon_4, R.drawable.welcome_icon_5,
			R.drawable.welcome_icon_6, R.drawable.welcome_icon_7 };
	ImageView[] views = new ImageView[7];

	private void setAnimation(Context context) {
		double value = Math.random();
		// Rounding value*6 gives an index from 0 to 6, matching the seven drawables; 0 and 6 come
		// up half as often as the rest, because each covers only half a unit of the range.
		int pos = (int)Math.round(value * 6 + 0);
		LogX.getInstance().e("test","pos--" + pos);
		int res = resources[pos];
		ImageView img = new ImageView(context);
		img.setImageResource(res);
		// The resource is decoded only to read its width and height, then recycled.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), res);
		int bmpHeight = bmp.getHeight();
		int bmpWidth = bmp.getWidth();
		bmp.recycle();
		double mm = Math.random();
		int pos2 = (int) Math.round(mm * 9 + 0);
		Animation animation = new TranslateAnimation(xs[pos2] + bmpWidth, 0 - bmpWidth, 0 - bmpHeight, xs[pos2] + bmpHeight);
		// The duration falls at random between 500 and 3000 ms.
		double randomTime = Math.random() * 2500 + 500;
		animation.setDuration((int) Math.round(randomTime));
		animation.setInterpolator(context, android.R.anim.accelerate_interpolator);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		img.setAnimation(animation);
	}

	@Override
	public void initViews(Context mContext, View rootView) {
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void initData() {
		int time;
		if (new SharedPreferencesManager(mContext).isFirstRunApp()) {
			IntroPageActivity.startIntroPageActivity(WelcomeActivity.this, true);
			time = 100;
		} else {
			startCountTime();
			time = 40000;
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, time);

		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		initWelcomeImg();

		AdPictureManager.getAdPicturesFromServer(this);
	}
	
	private void initWelcomeImg() {
		ImageView img = (ImageView) findViewById(R.id.yindaoye_img);
		String url = AdPictureManager.getAdPictureUrl(mContext);
		// An empty saved URL or a cache miss both fall back to the bundled image; nothing is
		// downloaded here, so the advertisement appears only once it is already in the cache.
		if (TextUtils.isEmpty(url)) {
			img.setImageResource(R.drawable.yindaoye);
		} else {
			String imgUrl = ServerUrl.IMAG_URL + url;
			ImageCache cache = ImageCache.getInstance(mContext, null);
			Bitmap bmp = cache.getBitmapFromCache(getResources(), imgUrl);
			if (bmp != null) {
				img.setImageBitmap(bmp);
			} else {
				img.setImageResource(R.drawable.yindaoye);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			new SharedPreferencesManager(mContext).saveFirstRunApp(false);
			initWelcomeImg();
			startCountTime();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.welcome1;
	}

	private void startCountTime() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = null;
				intent = new Intent(mContext, IMLoginActivity.class);
				startActivity(intent);
				// onBackPressed finishes this screen, so Back from the login page does not return
				// to the splash.
				onBackPressed();
			}
		}, 3000);
	}

}
