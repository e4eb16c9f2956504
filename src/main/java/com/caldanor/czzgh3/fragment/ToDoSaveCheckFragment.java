package com.caldanor.czzgh3.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldanor.czzgh3.R;

/**
 * Inflates the save-check list layout and has no other behaviour.
 */
@SuppressLint("NewApi")
public class ToDoSaveCheckFragment extends Fragment {
	
	private View todoView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager adds the view to the
		// container.
		todoView = inflater.inflate(R.layout.fragment_todo_savecheck_list, container, false);
		return todoView;
	}

}
