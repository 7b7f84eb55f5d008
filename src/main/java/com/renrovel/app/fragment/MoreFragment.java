/*
 * Shows the More tab as a layout whose only text view is hidden. Each onResume marks this tab as
 * current in StaticInfo, passes the fixed label to setActionBar, hides the center area and then
 * sets the switch flag.
 */
package com.renrovel.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.activity.AppMainActivity;
import com.renrovel.app.constant.StaticInfo;

public class MoreFragment extends BaseFragment {
    private AppMainActivity mActivity;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.app_activity_test, null);
        TextView tv=(TextView) v.findViewById(R.id.test);
        tv.setText("更多");
        tv.setVisibility(View.GONE);
        return v;
    }

    public void onResume() {
        super.onResume();
        StaticInfo.mCurFragmentTag = getString(R.string.tab_more);
        setActionBar();
        mActivity.getActionBarCenterLayout().setVisibility(View.GONE);
        StaticInfo.isFragmentSwitchSuccess = true;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires an AppMainActivity host, which onResume then uses for the action bar.
        mActivity = (AppMainActivity) activity;
    }
    private void setActionBar(){
        mActivity.setActionBar(null, "更多", null, null);
    }
}
