/*
 * Shows a three-page swipeable intro with one button, placed on the last page. The caller picks
 * first-run mode through startIntroPageActivity, and that flag sets the button text and whether a
 * result is returned. Pages are built when the pager asks for them and removed when it releases
 * them.
 */
package com.caldanor.czzgh3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

/**
 * The intro pages: swiped through, with a button on the last page. On the first run the button
 * returns RESULT_OK so WelcomeActivity moves on; opened as "about" from the settings it just
 * closes.
 */
public class IntroPageActivity extends BaseActivity {
	/**
	 * IMAGES and TEXTS are parallel arrays. The page count comes from IMAGES, so TEXTS must hold
	 * at least as many entries.
	 */
	private static final int[] IMAGES = { R.drawable.welcome_icon_1, R.drawable.welcome_icon_2, R.drawable.welcome_icon_3 };
	private static final String[] TEXTS = { "工会资讯，随时掌握", "会员服务，一站办理", "职工之家，贴心相伴" };
	private boolean isFirstRun;
	private ViewPager viewPager;

	public static void startIntroPageActivity(Activity activity, boolean isFirstRun) {
		Intent intent = new Intent(activity, IntroPageActivity.class);
		intent.putExtra("isFirstRun", isFirstRun);
		// Started for a result with request code 0, so the caller's onActivityResult can see
		// RESULT_OK after a first run.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_intro_page;
	}

	@Override
	public void initViews(Context context, View view) {
		// Defaults to false, so a launch without the extra behaves as the "about" view.
		isFirstRun = getIntent().getBooleanExtra("isFirstRun", false);
		viewPager = (ViewPager) findViewById(R.id.intro_viewpager);
	}

	@Override
	public void bindListener() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated without attaching, because the page is added to the container by hand
				// at the end of instantiateItem.
				View page = LayoutInflater.from(mContext).inflate(R.layout.intro_page_item, container, false);
				((ImageView) page.findViewById(R.id.intro_page_img)).setImageResource(IMAGES[position]);
				((TextView) page.findViewById(R.id.intro_page_text)).setText(TEXTS[position]);
				TextView button = (TextView) page.findViewById(R.id.intro_start_btn);
				button.setText(isFirstRun ? "立即体验" : "返回");
				// Only the last page shows the button. Index 2 is the last of three.
				button.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When it is not the first run, no result is set, so the caller receives
						// RESULT_CANCELED.
						if (isFirstRun) {
							setResult(RESULT_OK);
						}
						finish();
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the page the pager let go, matching the addView in instantiateItem.
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void initData() {
	}
}
