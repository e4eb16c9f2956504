/*
 * Hosts two tabs that switch one content container between two GongwenListFragment instances. Both
 * receive type "1" in their arguments and differ only in status, "1" for the started_my tab and
 * "2" for the approved tab. getFragment creates the fragments lazily and caches them in fields, so
 * switching back to a tab reuses the same instance. currentFragment records which cached instance
 * is showing, so a tap on the active tab ends early without a new transaction.
 */
package com.caldanor.czzgh3.activity.gongwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;

public class GongwenFragmentActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Tab labels; their selected state marks the active tab.
     */
    private TextView myStarted, approved;

    /**
     * Cached tab fragments, null until first requested.
     */
    private GongwenListFragment fragment1, fragment2;

    /**
     * Fragment last put in the container, compared by reference with the cached fields.
     */
    private Fragment currentFragment;

    private LinearLayout barItem;

    private ImageView backImageView;

    private TextView txtTitle, txtRight;

    @Override
    @SuppressLint("NewApi")
    public void initViews(Context context, View view)
    {

        initHead();
        myStarted = (TextView) findViewById(R.id.started_my);
        myStarted.setOnClickListener(this);

        approved = (TextView) findViewById(R.id.approved);
        approved.setOnClickListener(this);
        // setChecked dereferences both tab views, so the default selection must come after they
        // are found.
        setDefaultFirstFragment(R.id.started_my);
    }

    private void initHead()
    {
        barItem = (LinearLayout) findViewById(R.id.my_savecheck_mume);
        backImageView = (ImageView) barItem.findViewById(R.id.back);
        txtTitle = (TextView) barItem.findViewById(R.id.middle_txt);
        txtRight = (TextView) barItem.findViewById(R.id.right_txt);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(onBackClickListener);
        txtTitle.setText("公文管理");
        txtTitle.setVisibility(View.VISIBLE);
        txtRight.setText(getResources().getString(R.string.button_add));
        // The add text is set, but the view is removed from the layout.
        txtRight.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    private void setDefaultFirstFragment(int id)
    {

        // The id only drives the highlight; the fragment shown is always the started_my one.
        setChecked(id);
        setFragment(getFragment(R.id.started_my));
        currentFragment = fragment1;

    }

    public void setChecked(int id)
    {
        switch (id)
        {

        // 我发起
            case R.id.started_my:
                myStarted.setSelected(true);
                approved.setSelected(false);
                break;
            // 待审核
            case R.id.approved:
                myStarted.setSelected(false);
                approved.setSelected(true);
                break;

            default:
                break;
        }

    }

    @Override
    public void initData()
    {
        // mImageFetcher is inherited; its image cache is attached as soon as it is created.
        mImageFetcher = new ImageFetcher(this);
        mImageFetcher.addImageCache(this);
    }

    @Override
    public void bindListener()
    {
    }

    @Override
    public int getLayoutId()
    {
        // Android requires window features to be requested before any content view is set, so this
        // call must stay ahead of layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return R.layout.activity_vacate_without_owner;
    }

    private View.OnClickListener onBackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    };

    /**
     * 点击事件，切换标签的选中状态以及对应的Fragment
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.started_my:
                setChecked(R.id.started_my);
                // The highlight is applied before the early return, so a repeated tap still leaves
                // the tab marked.
                if (currentFragment == fragment1)
                {
                    return;
                }
                setFragment((Fragment) (getFragment(R.id.started_my)));
                currentFragment = fragment1;
                break;
            case R.id.approved:
                setChecked(R.id.approved);
                if (currentFragment == fragment2)
                {
                    return;
                }
                setFragment((Fragment) (getFragment(R.id.approved)));
                currentFragment = fragment2;
                break;

            default:
                break;
        }

    }

    /**
     * Returns null for any id other than the two tab ids.
     */
    private GongwenListFragment getFragment(int id)
    {
        GongwenListFragment fragment = null;
        switch (id)
        {

        // 我发起
            case R.id.started_my:
                if (fragment1 == null)
                {
                    fragment1 = new GongwenListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("status", "1");
                    fragment1.setArguments(bundle);
                }
                fragment = fragment1;
                break;
            // 待审核
            case R.id.approved:
                if (fragment2 == null)
                {
                    fragment2 = new GongwenListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("status", "2");
                    fragment2.setArguments(bundle);
                }
                fragment = fragment2;
                break;

            default:
                break;
        }
        return fragment;
    }

    private void setFragment(Fragment fragment)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment was in the container; the cached field keeps the
        // removed instance so it can be shown again later.
        transaction.replace(R.id.fragment_content, fragment);
        // commit schedules the transaction to run later on the main thread rather than applying it
        // immediately.
        transaction.commit();
    }

}
