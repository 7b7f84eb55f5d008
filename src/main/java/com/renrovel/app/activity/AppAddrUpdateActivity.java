/*
 * Lets the user fill in a name, address and phone number and hands them back to the screen that
 * opened it. The relocate icon creates a Baidu LocationClient on first use. Its listener writes
 * the resolved address string into the address field and then stops the client. Submit checks the
 * three fields in order and shows a message for the first empty one. Otherwise it returns them
 * under the keys "username", "addr" and "phone" with result code 1001 and finishes. onDestroy
 * stops a client that is still waiting for a fix.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.renrovel.activity.R;
import com.renrovel.app.utils.AppUtils;

public class AppAddrUpdateActivity extends AppBaseActivity {
	
	private ImageView relocate;
	private EditText userName;
	private EditText addr;
	private EditText phone;
	private Button submitBtn;
	
	// 定位相关的参数定义
	LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_addr_update);
		
		setActionBar(getResources().getDrawable(R.drawable.back), "修改地址", "");
		
		initViewID();
	}

	/**
	 * onCreate calls this after setContentView so findViewById can resolve the form views. It also
	 * wires relocate, submit and the action bar's back icon.
	 */
	private void initViewID() {
		userName = (EditText) findViewById(R.id.addr_update_username);
		addr = (EditText) findViewById(R.id.addr_update_addr);
		phone = (EditText) findViewById(R.id.addr_update_phone);
		relocate = (ImageView) findViewById(R.id.addr_update_relocate);
		submitBtn = (Button) findViewById(R.id.addr_update_submit_btn);
		
		relocate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The location client is created on the first tap. Later taps start it again for
				// one new fix.
				if(mLocClient != null){
					mLocClient.start();
				}else{
					initMapLocation();
				}
				
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first empty field in the order name, address, phone is reported, so a
				// form missing two fields shows one message.
				if(TextUtils.isEmpty(userName.getText().toString())){
					AppUtils.showMessage(AppAddrUpdateActivity.this, "请输入姓名");
				}else if(TextUtils.isEmpty(addr.getText().toString())){
					AppUtils.showMessage(AppAddrUpdateActivity.this, "请输入详细地址");
				}else if(TextUtils.isEmpty(phone.getText().toString())){
					AppUtils.showMessage(AppAddrUpdateActivity.this, "请输入联系电话");
				}else{
					Intent intent = new Intent();
					intent.putExtra("username", userName.getText().toString());
					intent.putExtra("addr", addr.getText().toString());
					intent.putExtra("phone", phone.getText().toString());
					// AppAppointTimeActivity reads the three extras only when the result code is
					// 1001. Leaving through back or the action bar sets no such result, so the
					// caller keeps its old values.
					setResult(1001, intent);
					finish();
				}
			}
		});
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * myListener is registered before start so the first fix reaches it; "bd09ll" requests Baidu's
	 * latitude/longitude coordinate type.
	 */
	private void initMapLocation(){
		// 初始化地图定位，方便下次定位用
	 	mLocClient = new LocationClient(this);
	    mLocClient.registerLocationListener( myListener );
	    LocationClientOption option = new LocationClientOption();
	    option.setOpenGps(true);// 打开gps
	    option.setCoorType("bd09ll"); // 设置坐标类型
	    // The listener stops the client after the first fix, so a tap fills the address field once.
	    option.setScanSpan(1000);
	    mLocClient.setLocOption(option);
	    mLocClient.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A relocate still waiting for its fix ends with the screen.
		if(mLocClient != null && mLocClient.isStarted()){
			mLocClient.stop();
		}
	}

	/**
	 * Built with the activity, so it already exists when initMapLocation registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
	
	    @Override
	    public void onReceiveLocation(BDLocation location) {
	        // A null fix is ignored and the client keeps running until a real one arrives or the
	        // screen is destroyed.
	        if (location == null)
	            return ;
	        addr.setText(location.getAddrStr());
	        mLocClient.stop();
	    }
	
	    public void onReceivePoi(BDLocation poiLocation) {
	    	
	    }
	}
}
