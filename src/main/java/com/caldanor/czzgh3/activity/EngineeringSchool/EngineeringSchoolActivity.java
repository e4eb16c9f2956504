/*
 * Hosts two training pages, video training and offline training, in a ViewPager under a custom tab
 * strip. bindListener builds the fragment list and the title list in the same order and hands both
 * to the pager adapter. It then opens the second page and adds a tab listener and a page listener
 * that keep tab and page in step both ways. getData requests app configuration of type 4 and
 * parses the reply into a JSON object while a waiting dialog shows.
 */
package com.caldanor.czzgh3.activity.EngineeringSchool;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;
import com.caldanor.czzgh3.activity.EngineeringSchool.adapter.TabFragmentAdapter;
import com.caldanor.czzgh3.activity.EngineeringSchool.fragment.OffLineTrainingFragment;
import com.caldanor.czzgh3.activity.EngineeringSchool.fragment.VideoTrainingFragment;
import com.caldanor.czzgh3.net.ServerUrl;
import com.caldanor.czzgh3.net.http.QBStringDataModel;
import com.caldanor.czzgh3.widget.MyTabLayout2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EngineeringSchoolActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Indexed the same way as fragments: entry 0 labels the video fragment and entry 1 the offline
     * one.
     */
    private List<String> titles = new ArrayList<>();
    public MyTabLayout2 tabs2;
    public ViewPager view_pager2;
    /**
     * 布局资源
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_engineering_school;
    }

    /**
     * 设置视图
     *
     * @param mContext
     * @param mRootView
     */
    @Override
    public void initViews(Context mContext, View mRootView) {
        tabs2 = (MyTabLayout2) findViewById(R.id.tabs2);
        view_pager2 = (ViewPager) findViewById(R.id.view_pager2);
    }

    /**
     * Both fragments are created with the activity and added in bindListener. The pager adapter
     * and the offscreen limit both take their size from this list.
     */
    List<Fragment> fragments = new ArrayList<>();
    VideoTrainingFragment videoTrainingFragment = new VideoTrainingFragment();
    OffLineTrainingFragment offLineTrainingFragment = new OffLineTrainingFragment();



    /**
     * 重写此方法设置资源
     */
    @Override
    public void initData() {
    }

    /**
     * 视图点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 视图监听
     */
    @Override
    public void bindListener() {
        // Each run of this method appends to both lists, so it expects to run once per activity
        // instance.
        fragments.add(videoTrainingFragment);
        fragments.add(offLineTrainingFragment);
        titles.add("视频培训");
        titles.add("线下培训");
        tabs2.setTitle(titles);
        // Index 1 is the offline training tab. The pager is moved to the same index below so that
        // tab and page agree at start.
        tabs2.getTabAt(1).select();
        view_pager2.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        view_pager2.setCurrentItem(1);
        // With two pages this limit is 2, which keeps both fragments alive when switching instead
        // of tearing one down.
        view_pager2.setOffscreenPageLimit(fragments.size());
        tabs2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Handles the tab-to-page direction. The pager then fires onPageSelected, which
                // selects the tab that is already selected. That goes to onTabReselected, which
                // does nothing, so the two listeners do not loop.
                view_pager2.setCurrentItem(tab.getPosition());
                if (tab.getPosition()!=0) {

                }else{

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        view_pager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Handles the page-to-tab direction, used when the user swipes between pages.
                tabs2.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getData() {
        showWaitingDialog();
        Map<String, String> map = new HashMap<>();
        // The type query parameter picks which configuration block the server returns; the offline
        // training screen uses type 5 with the same URL.
        String url = ServerUrl.URL_GETAPPCONFIG_TEST + "?type=4";
        getDataFromServer(0, url, map, QBStringDataModel.class, new Response.Listener<QBStringDataModel>() {
            @Override
            public void onResponse(Request<?> request, QBStringDataModel result) {
                // Closed before parsing, so a malformed body that lands in the catch still leaves
                // the screen usable.
                hideWaitingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mErrorListener);
    }



}
