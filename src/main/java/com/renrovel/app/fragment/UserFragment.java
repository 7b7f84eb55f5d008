/*
 * Shows the user center layout. On each onResume it records this tab in StaticInfo, passes a fixed
 * label to setActionBar, hides the action bar's center area and sets the switch flag last;
 * mActivity comes from onAttach and must be an AppMainActivity.
 */
package com.renrovel.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovel.activity.R;
import com.renrovel.app.activity.AppMainActivity;
import com.renrovel.app.constant.StaticInfo;

public class UserFragment extends BaseFragment {
	private AppMainActivity mActivity;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.app_activity_my, null);
		return v;
	}

	public void onResume() {
		super.onResume();
		StaticInfo.mCurFragmentTag = getString(R.string.tab_user);
		setActionBar();
		mActivity.getActionBarCenterLayout().setVisibility(View.GONE);
		StaticInfo.isFragmentSwitchSuccess = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (AppMainActivity) activity;
	}

	private void setActionBar() {
		mActivity.setActionBar(null, "个人中心", null, null);
	}
}
