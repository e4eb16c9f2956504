/*
 * Hosts three tabs that share one container and swap a fragment into it: new_add shows
 * UnionFoundationDetails, started_my shows ContractDoneList and approved_my shows
 * UnionFoundationRecoder. Each fragment gets the same arguments: time, the "int_id" extra as id,
 * and the "type" extra as a string. setDefaultFirstFragment opens the new_add tab at start and
 * again when a launched screen returns 201, 202 or 203, and setChecked keeps exactly one tab
 * header selected. right_title starts IndependentCouncilActivity for a result.
 */
package com.caldanor.czzgh3.activity.HerFamily.unionFoundation;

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
import com.caldanor.czzgh3.activity.HerFamily.independent.ContractDoneList;

/**
 * * 描述：（女工之家）工会成立
 */
public class UnionFoundationDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView left_image;
    private TextView right_title,new_add,myStarted,approved;
    /**
     * The last fragment built for each tab. currentFragment points to the one on show, which lets
     * clicks on new_add and approved_my skip a rebuild.
     */
    private UnionFoundationRecoder myDirectorFollowFragment;
    private ContractDoneList myDoneFragment;
    private UnionFoundationDetails mySubmitFragment;
    /**
     * Never assigned after this, so every fragment receives an empty "time".
     */
    private String time = "";
    private String id= "";
    private Fragment currentFragment;
    private int type = -1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_union_foundation_detail;
    }

    @Override
    public void initViews(Context context, View view) {
         // getExtras() must be non-null and should hold "int_id". getIntent(Context, String) below
         // puts only that extra, so with it "type" falls back to Bundle's default of 0.
         id = getIntent().getExtras().getString("int_id");
         type =getIntent().getExtras().getInt("type");
        initHead();
        new_add = (TextView)findViewById(R.id.new_add);
        new_add.setOnClickListener(this);
        myStarted = (TextView)findViewById(R.id.started_my);
        myStarted.setOnClickListener(this);
        approved = (TextView)findViewById(R.id.approved_my);
        approved.setOnClickListener(this);
        // Must run after the tab views above are found, because it calls setChecked on them.
        setDefaultFirstFragment(defaultFra);
    }
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UnionFoundationDetailActivity.this.finish();
        }
    };
    private void initHead(){
        right_title = (TextView)findViewById(R.id.right_title);
        right_title.setOnClickListener(this);
        left_image = (ImageView)findViewById(R.id.left_image);
        left_image.setVisibility(View.VISIBLE);
        left_image.setOnClickListener(onBackClickListener);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = null;
        Bundle bundle=null;
        // Each tab click first updates the header highlight, then, unless that tab is already
        // showing, replaces the container with a new fragment and records it in currentFragment.
        switch (v.getId()){
            case R.id.right_title:
                Intent intent = new Intent(mContext, IndependentCouncilActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.started_my:
                setChecked(R.id.started_my);
                // Unlike the other two tabs, this one has no current-fragment check, so clicking
                // it again builds a new ContractDoneList each time.
                this.myDoneFragment = new ContractDoneList();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_contents, myDoneFragment);
                bundle = new Bundle();
                bundle.putString("time",time);
                bundle.putString("id",id);
                bundle.putString("type", String.valueOf(type));
                this.myDoneFragment.setArguments(bundle);
                transaction.commitAllowingStateLoss();
                this.currentFragment = myDoneFragment;
                break;
            case R.id.new_add:
                setChecked(R.id.new_add);
                // The highlight is set before this early return, so re-clicking the showing tab
                // only refreshes the headers.
                if(currentFragment == mySubmitFragment)
                    return;
                this.mySubmitFragment = new UnionFoundationDetails();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_contents, this.mySubmitFragment);
                bundle = new Bundle();
                bundle.putString("time",time);
                bundle.putString("id",id);
                bundle.putString("type", String.valueOf(type));
                this.mySubmitFragment.setArguments(bundle);
                transaction.commitAllowingStateLoss();
                this.currentFragment = mySubmitFragment;
                break;
            case R.id.approved_my:
                setChecked(R.id.approved_my);
                if(currentFragment == myDirectorFollowFragment)
                    return;
                this.myDirectorFollowFragment = new UnionFoundationRecoder();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_contents, this.myDirectorFollowFragment);
                bundle = new Bundle();
                bundle.putString("time",time);
                bundle.putString("id",id);
                bundle.putString("type", String.valueOf(type));
                this.myDirectorFollowFragment.setArguments(bundle);
                transaction.commitAllowingStateLoss();
                this.currentFragment = myDirectorFollowFragment;
                break;
        }
    }
    /**
     * Names the tab opened first. setDefaultFirstFragment treats any name other than "new_add" or
     * "started_my" as the approved_my tab.
     */
    private String defaultFra = "new_add";

    @SuppressLint("NewApi")
    private void setDefaultFirstFragment(String name) {
        if (name.equals("new_add")) {
            this.mySubmitFragment = new UnionFoundationDetails();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_contents, this.mySubmitFragment);
            Bundle bundle = new Bundle();
            bundle.putString("time",time);
            bundle.putString("id",id);
            bundle.putString("type", String.valueOf(type));
            this.mySubmitFragment.setArguments(bundle);
            transaction.commitAllowingStateLoss();
            this.currentFragment = mySubmitFragment;
            setChecked(R.id.new_add);
        } else if (name.equals("started_my")) {
            this.myDoneFragment = new ContractDoneList();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_contents, this.myDoneFragment);
            Bundle bundle = new Bundle();
            bundle.putString("time",time);
            bundle.putString("id",id);
            bundle.putString("type", String.valueOf(type));
            this.myDoneFragment.setArguments(bundle);
            transaction.commitAllowingStateLoss();
            this.currentFragment = myDoneFragment;
            setChecked(R.id.started_my);
        }else {
            this.myDirectorFollowFragment = new UnionFoundationRecoder();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_contents, this.myDirectorFollowFragment);
            Bundle bundle = new Bundle();
            bundle.putString("time",time);
            bundle.putString("id",id);
            bundle.putString("type", String.valueOf(type));
            this.myDirectorFollowFragment.setArguments(bundle);
            transaction.commitAllowingStateLoss();
            this.currentFragment = myDirectorFollowFragment;
            setChecked(R.id.approved_my);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Each code picks a tab: 201 maps to new_add, 202 to started_my and 203 to approved_my.
        // Any other result leaves the current fragment in place.
        if (resultCode == 201) {
            setDefaultFirstFragment("new_add");
        }  else if(resultCode == 202){
            setDefaultFirstFragment("started_my");
        }else if(resultCode == 203){
            setDefaultFirstFragment("approved_my");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Selects the header whose id matches and clears the other two. An id that is not one of the
     * three changes nothing.
     */
    public void setChecked(int m) {
         switch (m) {
            case R.id.new_add:
                new_add.setSelected(true);
                myStarted.setSelected(false);
                approved.setSelected(false);
                break;
            case R.id.started_my:
                new_add.setSelected(false);
                myStarted.setSelected(true);
                approved.setSelected(false);
                break;
            case R.id.approved_my:
                new_add.setSelected(false);
                myStarted.setSelected(false);
                approved.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a launch intent that carries only the id. The receiver then reads "type" as 0.
     */
    public static Intent getIntent(Context mContext, String id) {
        Intent intent = new Intent(mContext, UnionFoundationDetailActivity.class);
        intent.putExtra("int_id", id);
        return intent;

    }
}
