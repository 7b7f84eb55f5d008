package com.renrovel.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renrovel.activity.R;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.SavedLocation;
import com.renrovel.app.fragment.HomeFragment;
import com.renrovel.app.fragment.MoreFragment;
import com.renrovel.app.fragment.UserFragment;
import com.renrovel.app.utils.AppUtils;

/**
 * Main screen: the home, user and more tabs, each a fragment tagged with its tab name. Each tab
 * fragment's onResume writes StaticInfo.mCurFragmentTag and sets StaticInfo.isFragmentSwitchSuccess,
 * so a tap switches only when it names another tab and the last switch has finished.
 * It also hands the current address to the home tab's action bar: a LocationClient fix when the
 * "isAutoLocate" preference is "1", else the location saved by AppUtils.saveLocationMsg.
 */
public class AppMainActivity extends AppBaseActivity implements View.OnClickListener {
	private TextView[] tabs;
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_main);
		tabs = new TextView[] {(TextView) findViewById(R.id.main_tab_home),
				(TextView) findViewById(R.id.main_tab_user), (TextView) findViewById(R.id.main_tab_more)};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// A recreated activity gets its shown tab back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content, new HomeFragment(), getString(R.string.tab_home)).commit();
		}
	}

	@Override
	public void onClick(View v) {
		String tag = ((TextView) v).getText().toString();
		if (tag.equals(StaticInfo.mCurFragmentTag) || !StaticInfo.isFragmentSwitchSuccess) {
			return;
		}
		StaticInfo.isFragmentSwitchSuccess = false;
		Fragment fragment;
		if (tag.equals(getString(R.string.tab_home))) {
			fragment = new HomeFragment();
		} else if (tag.equals(getString(R.string.tab_user))) {
			fragment = new UserFragment();
		} else {
			fragment = new MoreFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, tag).commit();
		// Runs the switch now: the new tab is resumed (and its action bar set) on return.
		getSupportFragmentManager().executePendingTransactions();
		showTabState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ("1".equals(AppUtils.getSharePrefs("isAutoLocate", "", this))) {
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(new MyLocationListener());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		} else {
			// Coordinates are stored as strings; the location screen may store the address parts
			// without them.
			String addr = AppUtils.getSharePrefs("addr", null, this);
			if (addr != null) {
				SavedLocation savedLocation = new SavedLocation();
				savedLocation.setLatitude(Double.parseDouble(AppUtils.getSharePrefs("latitude", "0", this)));
				savedLocation.setLongitude(Double.parseDouble(AppUtils.getSharePrefs("longitude", "0", this)));
				savedLocation.setAddr(addr);
				savedLocation.setProvince(AppUtils.getSharePrefs("province", null, this));
				savedLocation.setCity(AppUtils.getSharePrefs("city", null, this));
				savedLocation.setDistrict(AppUtils.getSharePrefs("district", null, this));
				StaticInfo.savedLocation = savedLocation;
			}
		}
	}

	/** The tab fragments are resumed in super.onPostResume, so the home action bar exists here. */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		showTabState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient = null;
		}
	}

	/**
	 * Marks the tab shown and, when it is the home tab, fills in its address: the last fix while
	 * auto location is on, else the saved address.
	 */
	private void showTabState() {
		for (TextView tab : tabs) {
			tab.setTextColor(tab.getText().toString().equals(StaticInfo.mCurFragmentTag)
					? getResources().getColor(R.color.blue_light) : Color.GRAY);
		}
		if (mLocClient != null) {
			if (StaticInfo.mBdLocation != null) {
				setHomeAddr(StaticInfo.mBdLocation.getAddrStr());
			}
		} else if (StaticInfo.savedLocation != null) {
			setHomeAddr(StaticInfo.savedLocation.getAddr());
		}
	}

	private void setHomeAddr(String addr) {
		HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager()
				.findFragmentByTag(getString(R.string.tab_home));
		if (homeFragment != null) {
			homeFragment.setAddrLocate(addr);
		}
	}

	/** The "有新版本" text of the home tab's layout names this click handler: the home tab checks. */
	public void onCheckUpdate(View v) {
		((HomeFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.tab_home))).onCheckUpdate(v);
	}

	/** Keeps each fix and shows its address on the home tab. */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			StaticInfo.mBdLocation = location;
			setHomeAddr(location.getAddrStr());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
