/*
 * Two-tab screen that swaps two NoticeListFragment instances into one container. Both carry type
 * "1", and status "0" or "1" tells them apart. A tab click first marks that tab selected and then
 * replaces the container's fragment, unless that tab's fragment is already the one shown.
 * currentFragment records which one is shown, and getFragment creates each fragment once on first
 * use.
 */
package com.caldanor.czzgh3.activity.notice;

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

public class NoticeFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

  private LinearLayout barItem;
  private ImageView backImageView;
  private TextView txtTitle;
  private TextView txtRight;

  /**
   * Created lazily by getFragment and reused on later switches, so each tab keeps the same
   * fragment object and arguments.
   */
  private NoticeListFragment fragment1;
  private NoticeListFragment fragment2;
  /**
   * Compared by reference in onClick to skip a replace when the tapped tab is already showing.
   */
  private Fragment currentFragment;

  private TextView myStarted;
  private TextView approved;

  private View.OnClickListener onBackClickListener = new View.OnClickListener() {

    public void onClick(View view) {
      finish();
    }

  };

  @Override
  @SuppressLint("NewApi")
  public void initViews(Context context, View parentView) {
    initHead();
    myStarted = (TextView) findViewById(R.id.started_my);
    myStarted.setOnClickListener(this);
    approved = (TextView) findViewById(R.id.approved);
    approved.setOnClickListener(this);
    // Needs myStarted and approved assigned just above, since setChecked changes their selected
    // state.
    setDefaultFirstFragment(R.id.started_my);
  }

  @Override
  public void initData() {
    // Sets up the inherited image fetcher and its cache.
    mImageFetcher = new ImageFetcher(this);
    mImageFetcher.addImageCache(this);

  }

  @Override
  public void bindListener() {

  }

  @Override
  public int getLayoutId() {
    // requestWindowFeature only takes effect before the content view is set, so this depends on
    // getLayoutId being called before that happens.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    return R.layout.activity_vacate_without_owner;
  }

  private void initHead() {
    barItem = (LinearLayout) findViewById(R.id.my_savecheck_mume);
    backImageView = (ImageView) barItem.findViewById(R.id.back);
    txtTitle = (TextView) barItem.findViewById(R.id.middle_txt);
    txtRight = (TextView) barItem.findViewById(R.id.right_txt);
    backImageView.setVisibility(View.VISIBLE);
    backImageView.setOnClickListener(onBackClickListener);
    txtTitle.setText("审批管理");
    txtTitle.setVisibility(View.VISIBLE);
    txtRight.setText(getResources().getString(R.string.button_add));
    // Hidden, yet still wired to onClick, whose switch has no case for it, so a tap would do
    // nothing.
    txtRight.setVisibility(View.GONE);
    txtRight.setOnClickListener(this);
  }

  @SuppressLint("NewApi")
  private void setDefaultFirstFragment(int btnId) {
    setChecked(btnId);
    setFragment(getFragment(R.id.started_my));
    currentFragment = fragment1;
  }

  /**
   * Marks exactly one of the two tabs as selected; any other id leaves both as they are.
   */
  public void setChecked(int btnId) {
    switch (btnId) {
      case R.id.started_my:
        myStarted.setSelected(true);
        approved.setSelected(false);
        break;
      case R.id.approved:
        myStarted.setSelected(false);
        approved.setSelected(true);

        break;

    }
  }

  @Override
  @SuppressLint("NewApi")
  public void onClick(View view) {

    switch (view.getId()) {

      case R.id.started_my:
        setChecked(R.id.started_my);
        // Tapping the tab already shown refreshes its selection but starts no fragment
        // transaction.
        if (currentFragment == fragment1) {
          return;
        }
        setFragment(getFragment(R.id.started_my));
        currentFragment = fragment1;
        break;

      case R.id.approved:
        setChecked(R.id.approved);
        if (currentFragment == fragment2) {
          return;
        }
        setFragment(getFragment(R.id.approved));
        currentFragment = fragment2;
        break;
    }

  }

  /**
   * Builds the fragment for the given tab on first request and returns the cached one after that;
   * an unknown id returns null.
   */
  private NoticeListFragment getFragment(int btnId) {
    NoticeListFragment fragment = null;
    switch (btnId) {

      case R.id.started_my:

        if (fragment1 == null) {
          fragment1 = new NoticeListFragment();
          Bundle bundle0 = new Bundle();
          bundle0.putString("type", "1");
          bundle0.putString("status", "0");
          fragment1.setArguments(bundle0);
        }
        fragment = fragment1;
        break;
      case R.id.approved:
        if (fragment2 == null) {
          fragment2 = new NoticeListFragment();
          Bundle bundle1 = new Bundle();
          bundle1.putString("type", "1");
          bundle1.putString("status", "1");
          fragment2.setArguments(bundle1);
        }
        fragment = fragment2;
        break;
    }
    return fragment;
  }

  private void setFragment(Fragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transation = fragmentManager.beginTransaction();
    // replace removes whatever fragment is in fragment_content and adds this one; commit schedules
    // the transaction rather than running it at once.
    transation.replace(R.id.fragment_content, fragment);
    transation.commit();
  }



}
