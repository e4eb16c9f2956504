/*
 * Platform fragment that only inflates the new_shedule layout; its dialog click callback does
 * nothing.
 */
package com.caldanor.czzgh3.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldanor.czzgh3.R;

@SuppressLint("NewApi")
public class NewScheduleFragment extends Fragment implements
		DialogInterface.OnClickListener {

	private View newScheduleView;

	private String TAG = "NewScheduleFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		newScheduleView = inflater.inflate(R.layout.new_shedule, container,
				false);
		return newScheduleView;
	}

	/**
	 * Every dialog button press is ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
