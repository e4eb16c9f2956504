/*
 * Support-library fragment that inflates the more page and sets up its header bar with the
 * R.string.me title and the back and right controls hidden.
 */
package com.caldanor.czzgh3.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.MainActivity;

public class MoreFragment extends Fragment {

	private RelativeLayout barItem;

	private TextView right;
	private TextView title;
	private ImageView back;

	private View morePageView;
	private MainActivity mMainActivity;

	private String TAG = "MoreFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		morePageView = inflater.inflate(R.layout.fragment_more, container,
				false);
		// The cast throws ClassCastException unless the fragment is hosted by MainActivity.
		mMainActivity = (MainActivity) getActivity();
		initView(morePageView);
		return morePageView;
	}

	private void initHead() {
		// Relies on morePageView having been assigned in onCreateView before initView runs.
		barItem = (RelativeLayout) morePageView.findViewById(R.id.more_mume);
		back = (ImageView) barItem.findViewById(R.id.left_image);
		back.setVisibility(View.GONE);
		title = (TextView) barItem.findViewById(R.id.middle_name);
		title.setText(getResources().getString(R.string.me));
		right = (TextView) barItem.findViewById(R.id.right_title);
		right.setVisibility(View.GONE);
	}

	/**
	 * The argument is the same view as the field, and initHead reads the field.
	 */
	private void initView(View morePageView2) {
		initHead();
	}
}
