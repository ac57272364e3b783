package com.zenrelin.edoor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Parent of the native UI's fragments: a fragment names its layout with setContentView in
 * onCreate; the layout is inflated in onCreateView, then initUI finds its views through
 * getThisView. A fragment re-attached (a tab shown again) gets the same view back, without a
 * second initUI; one destroyed (a pager's page removed) builds its view anew.
 */
public abstract class BaseFragment extends Fragment {

	private int layoutResID;
	private View thisView;

	public void setContentView(int layoutResID) {
		this.layoutResID = layoutResID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (thisView == null) {
			thisView = inflater.inflate(layoutResID, container, false);
			initUI();
		} else if (thisView.getParent() != null) {
			((ViewGroup) thisView.getParent()).removeView(thisView);
		}
		return thisView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		thisView = null;
	}

	public View getThisView() {
		return thisView;
	}

	public abstract void initUI();
}
