/*
 * Hosts three tabs whose content fragments swap into fragment_contents: IndependentDeatails,
 * ContractDoneList and IndependentRecoder. initViews reads the record's int_id and type from the
 * launching intent. Every tab switch builds a fresh fragment, puts time, id and type (as a string)
 * in its arguments, and marks the matching tab view selected through setChecked. Tabs change
 * either by a tap or when the screen opened from right_title returns result code 201, 202 or 203,
 * which reuses setDefaultFirstFragment. currentFragment records the fragment on screen so that a
 * tap on the first or third tab already shown can skip rebuilding it.
 */
package com.caldanor.czzgh3.activity.HerFamily.independent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.BaseFragmentActivity;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.HerFamily.IndependentCouncilActivity;

public class ContractDetailActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private TextView new_add, myStarted, approved, right_title;
    /**
     * The fragment now in fragment_contents. onClick compares it by identity with a tab's last
     * fragment to decide whether to rebuild that tab.
     */
    private Fragment currentFragment;
    private IndependentDeatails mySubmitFragment;
    private ContractDoneList myDoneFragment;
    private IndependentRecoder myDirectorFollowFragment;
    private ImageView left_image;
    /**
     * Never assigned in this class, so every tab receives "" as time. ContractDoneList and
     * ContractToDoList then fall back to today's date.
     */
    private String time = "";
    /**
     * Filled from the int_id extra in initViews and passed unchanged into each tab's arguments.
     */
    private String id = "";
    /**
     * Stays -1 only until initViews runs. An intent without a type extra gives 0 there, because
     * Bundle.getInt returns 0 for a missing key.
     */
    private int type = -1; // 0:待办

    // 默认的页面
    private String defaultFra = "new_add";
    /**
     * Attached to left_image in initHead. It closes the activity without setting a result.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        // The layout must hold fragment_contents, new_add, started_my, approved_my, right_title
        // and left_image, because initViews and initHead use each one without a null check.
        return R.layout.activity_independent_detail;
    }

    @Override
    public void initViews(Context context, View rootView) {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras() is dereferenced directly for
        // both values.
        id = getIntent().getExtras().getString("int_id");
        type = getIntent().getExtras().getInt("type");
        initHead();
        new_add = (TextView) findViewById(R.id.new_add);
        new_add.setOnClickListener(this);
        myStarted = (TextView) findViewById(R.id.started_my);
        myStarted.setOnClickListener(this);
        approved = (TextView) findViewById(R.id.approved_my);
        approved.setOnClickListener(this);
        // This runs last because setDefaultFirstFragment calls setChecked, which dereferences all
        // three tab views found above. With defaultFra at "new_add", the first tab opens.
        setDefaultFirstFragment(this.defaultFra);
    }

    private void initHead() {
        right_title = (TextView) findViewById(R.id.right_title);
        right_title.setOnClickListener(this);
        left_image = (ImageView) findViewById(R.id.left_image);
        left_image.setVisibility(View.VISIBLE);
        // Back has its own listener, while taps on right_title go to this activity's onClick.
        left_image.setOnClickListener(this.onBackClickListener);
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        switch (v.getId()) {
            case R.id.new_add:
                // The highlight is set before the identity check, so tapping the tab already shown
                // keeps it selected and returns without a new transaction.
                setChecked(R.id.new_add);
                if (currentFragment == mySubmitFragment) {
                    return;
                }
                mySubmitFragment = new IndependentDeatails();
                transaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment is in fragment_contents, so only one tab's
                // fragment is attached at a time.
                transaction.replace(R.id.fragment_contents, mySubmitFragment);
                Bundle bundle = new Bundle();
                bundle.putString("time", this.time);
                bundle.putString("id", this.id);
                bundle.putString("type", String.valueOf(type));
                // The arguments are set before the commit, so the new fragment can read them when
                // it builds its views.
                mySubmitFragment.setArguments(bundle);
                transaction.commitAllowingStateLoss();
                currentFragment = mySubmitFragment;
                break;
            case R.id.started_my:
                setChecked(R.id.started_my);
                // There is no identity check here. Each tap, even on the tab already shown, builds
                // a new ContractDoneList, which loads again from page 1.
                myDoneFragment = new ContractDoneList();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_contents, myDoneFragment);
                Bundle bundle3 = new Bundle();
                bundle3.putString("time", this.time);
                bundle3.putString("id", this.id);
                bundle3.putString("type", String.valueOf(type));
                myDoneFragment.setArguments(bundle3);
                transaction.commitAllowingStateLoss();
                currentFragment = myDoneFragment;
                break;
            case R.id.approved_my:
                setChecked(R.id.approved_my);
                if (currentFragment == myDirectorFollowFragment) {
                    return;
                }
                myDirectorFollowFragment = new IndependentRecoder();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_contents,
                        myDirectorFollowFragment);
                Bundle bundle4 = new Bundle();
                bundle4.putString("time", this.time);
                bundle4.putString("id", this.id);
                bundle4.putString("type", String.valueOf(type));
                myDirectorFollowFragment.setArguments(bundle4);
                transaction.commitAllowingStateLoss();
                currentFragment = myDirectorFollowFragment;
                break;
            case R.id.right_title:
                Intent intent = new Intent(mContext,
                        IndependentCouncilActivity.class);
                // Uses request code 200. onActivityResult ignores the request code and switches
                // tabs only on result codes 201 to 203.
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    public void bindListener() {
    }

    @SuppressLint("NewApi")
    private void setDefaultFirstFragment(String defaultfra) {
        FragmentTransaction transaction;
        // 进入第一个选项卡的页面
        if (defaultfra.equals("new_add")) {
            mySubmitFragment = new IndependentDeatails();
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_contents, mySubmitFragment);
            Bundle bundle = new Bundle();
            bundle.putString("time", this.time);
            bundle.putString("id", this.id);
            bundle.putString("type", String.valueOf(type));
            mySubmitFragment.setArguments(bundle);
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved. That can be the case when this runs from onActivityResult before the activity
            // resumes.
            transaction.commitAllowingStateLoss();
            currentFragment = mySubmitFragment;
            // Unlike onClick, the selection is set after the commit and no identity check is made,
            // so a result naming the tab already shown still rebuilds it.
            setChecked(R.id.new_add);
        } else if (defaultfra.equals("started_my")) {// 进入第二个选项卡
            myDoneFragment = new ContractDoneList();
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_contents, myDoneFragment);
            Bundle bundle = new Bundle();
            bundle.putString("time", this.time);
            bundle.putString("id", this.id);
            bundle.putString("type", String.valueOf(type));
            myDoneFragment.setArguments(bundle);
            transaction.commitAllowingStateLoss();
            currentFragment = myDoneFragment;
            setChecked(R.id.started_my);
        } else {
            myDirectorFollowFragment = new IndependentRecoder();
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_contents,
                    myDirectorFollowFragment);
            Bundle bundle = new Bundle();
            bundle.putString("time", this.time);
            bundle.putString("id", this.id);
            bundle.putString("type", String.valueOf(type));
            myDirectorFollowFragment.setArguments(bundle);
            transaction.commitAllowingStateLoss();
            currentFragment = myDirectorFollowFragment;
            setChecked(R.id.approved_my);
        }
    }

    /**
     * Result 201 opens the first tab, 202 the second and 203 the third, each as a fresh fragment.
     * Any other result code, such as the cancel code of a plain back press, leaves the current tab
     * as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 进入第一个选项卡的页面
        if (resultCode == 201) {
            setDefaultFirstFragment("new_add");
        } else if (resultCode == 202) {// 进入第二个选项卡
            setDefaultFirstFragment("started_my");
        } else if (resultCode == 203) {
            setDefaultFirstFragment("approved_my");
        }
        // super runs for every request and result code, after any tab switch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Selects exactly one of the three tab views for a known id. Any other id leaves all three
     * unchanged.
     */
    public void setChecked(int checked) {
        switch (checked) {
            case R.id.started_my:
                new_add.setSelected(false);
                myStarted.setSelected(true);
                approved.setSelected(false);
                break;
            case R.id.new_add:
                new_add.setSelected(true);
                myStarted.setSelected(false);
                approved.setSelected(false);
                break;
            case R.id.approved_my:
                new_add.setSelected(false);
                myStarted.setSelected(false);
                approved.setSelected(true);
                break;
        }
    }

    /**
     * 参数：记录的int_id 返回值：打开本页面的Intent
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, ContractDetailActivity.class);
        // Only int_id is put here, so an activity opened through this helper reads type as 0 in
        // initViews.
        intent.putExtra("int_id", id);
        return intent;
    }

    @Override
    public void initData() {

    }
}
