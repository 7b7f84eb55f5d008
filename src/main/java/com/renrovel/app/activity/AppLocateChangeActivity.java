/*
 * Lets the user change the app's current location, either by searching for a place or by asking
 * the location client for a new fix, and sets an auto-locate preference with a switch. The theme
 * is picked from a stored flag before setContentView. A search opens AppPoiSearchActivity for a
 * result, and a result with code 3333 writes its address, city and district to shared preferences.
 * Tapping the locate icon sets isRelocate and starts or re-queries the client; the listener then
 * stores the next fix in StaticInfo.savedLocation and in preferences, and clears the flag.
 * onDestroy stops the client.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.SavedLocation;
import com.renrovel.app.utils.AppUtils;

import de.ankri.R;
import de.ankri.views.Switch;

public class AppLocateChangeActivity extends AppBaseActivity implements View.OnClickListener{
	
	private EditText searchKeyEdit;
	private ImageView searchImg,requestImg;
	private TextView requestLocate;
	private Switch mSwitch;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Created on the first locate tap and null until then, which onDestroy checks for.
     */
    LocationClient mLocClient;
    private static final String PREF_NAME = "SwitchButtonDemo"; // 配置文件名称
    private static final String PREF_THEME = "isDark";    // 主题记录存储字段名
    /**
     * Set by each locate tap and cleared by the first fix that follows, so later fixes from the
     * 1000 ms updates are ignored.
     */
    private boolean isRelocate = false;//是否重新定位
    public MyLocationListenner myListener = new MyLocationListenner();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the PREF_THEME boolean from the private PREF_NAME file; a missing value gives the
		// light theme.
		SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		boolean isDark = settings.getBoolean(PREF_THEME, false);
		 // 必须在setContentView前执行此代码，才能有效
        if (isDark) {
            setTheme(R.style.AppThemeDark);
        }else{
            setTheme(R.style.AppThemeLight);
        }
		// The layout and the action-bar drawables come from com.renrovel.activity.R, while the
		// theme styles and the switch drawables come from the imported de.ankri.R.
		setContentView(com.renrovel.activity.R.layout.app_activity_location);
		initViewId();
		setActionBar(getResources().getDrawable(com.renrovel.activity.R.drawable.back_up)
				,"切换位置","");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppLocateChangeActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Asks for GPS-enabled fixes in bd09ll coordinates every 1000 ms and starts the client; each
	 * fix goes to myListener.
	 */
	private void initMapLocation(){
		mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); 
        option.setCoorType("bd09ll"); 
        option.setScanSpan(1000); 
        mLocClient.setLocOption(option);
        mLocClient.start();
	}
	
	private void initViewId(){
		searchKeyEdit = (EditText) findViewById(com.renrovel.activity.R.id.app_activity_location_edit);
		searchImg = (ImageView) findViewById(com.renrovel.activity.R.id.app_activity_location_search_img);
		requestLocate = (TextView) findViewById(com.renrovel.activity.R.id.app_activity_location_text);
		requestImg = (ImageView) findViewById(com.renrovel.activity.R.id.app_activity_location_locate_img);
		mSwitch = (Switch) findViewById(com.renrovel.activity.R.id.app_activity_location_switch);
		
		searchImg.setOnClickListener(this);
		requestImg.setOnClickListener(this);
		
		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecked means auto-locate on and stores "1"; checked stores "0"; each state
				// gets its own track drawable.
				if(!isChecked){//显示定位
					mSwitch.setTrackDrawable(getResources().getDrawable(R.drawable.orderform_on));
					mSwitch.setThumbDrawable(getResources().getDrawable(R.drawable.orderform_circle));
					AppUtils.setSharePrefs("isAutoLocate", "1", AppLocateChangeActivity.this);
				}else{
					mSwitch.setTrackDrawable(getResources().getDrawable(R.drawable.orderform_off));
					mSwitch.setThumbDrawable(getResources().getDrawable(R.drawable.orderform_circle));
					AppUtils.setSharePrefs("isAutoLocate", "0", AppLocateChangeActivity.this);
				}
			}
		});
		// A missing value reads as an empty string and leads to the checked ("0") state; the
		// listener is attached before this call, so a change of state here also updates the
		// drawables and the stored value.
		String isMapLocate = AppUtils.getSharePrefs("isAutoLocate", "", this);
		if(isMapLocate.equals("1"))
	         mSwitch.setChecked(false);
		else
			mSwitch.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.renrovel.activity.R.id.app_activity_location_search_img:
			Intent it = new Intent();
			it.setClass(AppLocateChangeActivity.this, AppPoiSearchActivity.class);
			it.putExtra("search", searchKeyEdit.getText().toString());
			// Request code 0 is not checked on return; onActivityResult acts only on result code
			// 3333.
			startActivityForResult(it, 0);
			break;
		case com.renrovel.activity.R.id.app_activity_location_locate_img:
			// Set before the request so that the next fix the listener receives is saved.
			isRelocate = true;
			// The first tap creates and starts the client; later taps ask the running client for a
			// new fix.
			if(mLocClient == null)
				initMapLocation();
			else
				mLocClient.requestLocation();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client only when it was created and is still running.
		if(mLocClient != null && mLocClient.isStarted()){
			mLocClient.stop();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 3333 && data != null){
			String key = data.getStringExtra("key");
			String city = data.getStringExtra("city");
			String district = data.getStringExtra("district");
			// Each field is stored only when non-empty, so a partial result keeps earlier stored
			// values for the missing fields; StaticInfo.savedLocation is not changed here.
			if(!TextUtils.isEmpty(key)){
				requestLocate.setText(key);
				AppUtils.setSharePrefs("addr", key, this);
			}if(!TextUtils.isEmpty(city)){
				AppUtils.setSharePrefs("city", city, this);
			}if(!TextUtils.isEmpty(district)){
				AppUtils.setSharePrefs("district", district, this);
			}
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is dropped without clearing isRelocate, so the next fix still counts.
            if (location == null)
                return ;
            if(isRelocate){
            	isRelocate = false;
            	SavedLocation savedLocation = new SavedLocation();
            	savedLocation.setAddr(location.getAddrStr());
            	savedLocation.setLatitude(location.getLatitude());
            	savedLocation.setLongitude(location.getLongitude());
            	savedLocation.setCity(location.getCity());
            	savedLocation.setDistrict(location.getDistrict());
            	savedLocation.setProvince(location.getProvince());
            	
            	// Makes the fix visible in memory to other screens, such as the shop list that
            	// reads its district, and also stores it through AppUtils.
            	StaticInfo.savedLocation = savedLocation;
            	AppUtils.saveLocationMsg(AppLocateChangeActivity.this, savedLocation);
            	requestLocate.setText(location.getAddrStr());
            }
        }

        /**
         * POI callbacks are received but do nothing.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
