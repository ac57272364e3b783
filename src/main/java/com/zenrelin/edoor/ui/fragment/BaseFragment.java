package com.zenrelin.edoor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Parent of the native UI's fragments: a fragment names its layout with setContentView in
 * onCreate; the layout is inflated in onCreateView, then initUI finds its views through
 * getThisView.
 */
public abstract class BaseFragment extends Fragment {

	private int layoutResID;
	private View thisView;

	public void setContentView(int layoutResID) {
		this.layoutResID = layoutResID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisView = inflater.inflate(layoutResID, container, false);
		initUI();
		return thisView;
	}

	public View getThisView() {
		return thisView;
	}

	public abstract void initUI();
}
