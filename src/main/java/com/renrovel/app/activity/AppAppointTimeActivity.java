/*
 * Runs the booking screen for a home visit: four day tiles dated by
 * AppUtils.getCurrentAndAfterDay, a time label that opens a popup of slots, and an address block.
 * onCreate requests the slot lists; onSuccess for "getAppointTimeList" stores them in mAppointTime
 * and builds the popup, after which tapping a tile swaps the popup's list to that day.
 * selectedFlag, from 1 to 4, is shared by the tile handlers, the popup's item click, submit and
 * the tryOrder success path, which all map it to the same day. Submit sends the picked slot and
 * address through tryOrder, and success opens AppTryToHomeSuccessActivity. AppAddrUpdateActivity
 * can replace the address block through onActivityResult.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.adapter.AppointTimeListAdapter;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.AppointTime;
import com.renrovel.app.dto.TryOrderResult;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.IHttpRquestService;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;
import com.renrovel.app.utils.AppUtils;

public class AppAppointTimeActivity extends AppBaseActivity implements View.OnClickListener,IAppCallBack  {
	
	private LinearLayout firstLin;
	private LinearLayout secondLin;
	private LinearLayout thirdLin;
	private LinearLayout fourLin;
	private LinearLayout timeSelectedLin;
	private TextView addrText;
	private TextView userNameText;
	private TextView userPhoneText;
	private Button submitBtn;
	
	private TextView firstTitle;
	private TextView secondTitle;
	private TextView thirdTitle;
	private TextView fourTitle;
	private TextView firstDate;
	private TextView secondDate;
	private TextView thirdDate;
	private TextView fourDate;
	private TextView selectedTimeText;
	private LinearLayout addrUpdateLin;
	
	/**
	 * Created only in initPop, so it stays null until the slot list has loaded.
	 */
	private PopupWindow mPopupWindow;
	private ListView mListView;
	private AppointTimeListAdapter adapter;
	
	private IHttpRquestService httpRquestService;
	/**
	 * Labels for the four day tiles; initUIData reads indices 0 to 3.
	 */
	private String[] getDates;
	/**
	 * Null until the slot request succeeds. Once set, initPop has run, so adapter is also
	 * non-null; the tile handlers rely on this.
	 */
	private AppointTime mAppointTime;
	/**
	 * Chosen tile, 1 to 4; starts at 1 so the first day counts as picked before any tap.
	 */
	private int selectedFlag = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_appoint_time);
		
		setActionBar();
		initUIView();
		
		getDates = AppUtils.getCurrentAndAfterDay();
		// Must run after initUIView, which binds the date views this fills.
		initUIData();
		
		// This activity is the callback: results come back through onSuccess and onFailure, told
		// apart by the request name string.
		httpRquestService = new HttpRequestServiceImpl(this);
		httpRquestService.getAppointTimeList();
		
		// When a saved location also exists, the check below runs second and its address wins;
		// both set the same fixed name and phone text.
		if(StaticInfo.mBdLocation != null && StaticInfo.mBdLocation.hasAddr()){
			addrText.setText(StaticInfo.mBdLocation.getAddrStr());
			userNameText.setText("校门口");
			userPhoneText.setText("18888888888");
		}
		
		if(StaticInfo.savedLocation != null && StaticInfo.savedLocation.getAddr() != null){
			addrText.setText(StaticInfo.savedLocation.getAddr());
			userNameText.setText("校门口");
			userPhoneText.setText("18888888888");
		}
	}
	
	/**
	 * The right text opens the login screen and the left icon closes this one.
	 */
	private void setActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.back), "预约上门试戴", "快速登录");
		getActionBarRightText().setTextColor(getResources().getColor(R.color.orange_light));
		
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppAppointTimeActivity.this, AppLoginActivity.class);
				startActivity(intent);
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
	 * With a null array the date views keep their layout text; otherwise at least four entries are
	 * needed.
	 */
	private void initUIData() {
		if(getDates != null){
			firstDate.setText(getDates[0]);
			secondDate.setText(getDates[1]);
			thirdDate.setText(getDates[2]);
			fourDate.setText(getDates[3]);
		}
	}

	private void initUIView() {
		firstLin = (LinearLayout) findViewById(R.id.appoint_time_first_lin);
		secondLin = (LinearLayout) findViewById(R.id.appoint_time_second_lin);
		thirdLin = (LinearLayout) findViewById(R.id.appoint_time_third_lin);
		fourLin = (LinearLayout) findViewById(R.id.appoint_time_four_lin);
		firstLin.setOnClickListener(this);
		secondLin.setOnClickListener(this);
		thirdLin.setOnClickListener(this);
		fourLin.setOnClickListener(this);
		
		firstTitle = (TextView) findViewById(R.id.appoint_time_first_title);
		secondTitle = (TextView) findViewById(R.id.appoint_time_second_title);
		thirdTitle = (TextView) findViewById(R.id.appoint_time_third_title);
		fourTitle = (TextView) findViewById(R.id.appoint_time_four_title);
		
		firstDate = (TextView) findViewById(R.id.appoint_time_first_date);
		secondDate = (TextView) findViewById(R.id.appoint_time_second_date);
		thirdDate = (TextView) findViewById(R.id.appoint_time_third_date);
		fourDate = (TextView) findViewById(R.id.appoint_time_four_date);
		
		timeSelectedLin = (LinearLayout) findViewById(R.id.appoint_time_selected_lin);
		timeSelectedLin.setOnClickListener(this);
		selectedTimeText = (TextView) findViewById(R.id.appoint_time_selected_text);
		
		addrUpdateLin = (LinearLayout) findViewById(R.id.appoint_time_addr_update);
		addrUpdateLin.setOnClickListener(this);
		addrText = (TextView) findViewById(R.id.appoint_time_service_addr);
		userNameText = (TextView) findViewById(R.id.appoint_time_service_username);
		userPhoneText = (TextView) findViewById(R.id.appoint_time_service_userphone);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		
	}


	/**
	 * Every tile case calls this first and then highlights only its own tile, so exactly one tile
	 * looks selected.
	 */
	private void clearStatus(){
		firstLin.setBackgroundResource(R.drawable.appoint_white_bg);
		secondLin.setBackgroundResource(R.drawable.appoint_white_bg);
		thirdLin.setBackgroundResource(R.drawable.appoint_white_bg);
		fourLin.setBackgroundResource(R.drawable.appoint_white_bg);
		
		firstTitle.setTextColor(getResources().getColor(R.color.blue_light));
		secondTitle.setTextColor(getResources().getColor(R.color.blue_light));
		thirdTitle.setTextColor(getResources().getColor(R.color.blue_light));
		fourTitle.setTextColor(getResources().getColor(R.color.blue_light));
		
		firstDate.setTextColor(Color.parseColor("#333333"));
		secondDate.setTextColor(Color.parseColor("#333333"));
		thirdDate.setTextColor(Color.parseColor("#333333"));
		fourDate.setTextColor(Color.parseColor("#333333"));
	}
	
	@Override
	public void onSuccess(Object data, String fucName) {
		// A null result is ignored for every request.
		if(data != null){
			if(fucName.equals("getAppointTimeList")){
				mAppointTime = (AppointTime) data;
				// Each call builds a new popup and adapter preloaded with the first day's slots.
				initPop();
				
				if(mAppointTime.getFirst() != null){
					selectedTimeText.setText("--请选择预约上门时间--");
				}else{
					selectedTimeText.setText("--没有可预约上门时间--");
				}
				// A day picked while the list was loading fills the popup and the label with its own slots.
				if(selectedFlag != 1){
					(selectedFlag == 2 ? secondLin : selectedFlag == 3 ? thirdLin : fourLin).performClick();
				}
			}
			
			// The server's order number and shop info are forwarded together with the formatted
			// visit time.
			if(fucName.equals("tryOrder")){
				TryOrderResult result = (TryOrderResult)data;
				
				Intent intent = new Intent();
				intent.setClass(this, AppTryToHomeSuccessActivity.class);
				intent.putExtra("try_sn", result.getTry_sn());
				intent.putExtra("shop_info", result.getShop_info());
				
				// The chosen tile's date is joined to the label's slot text with one space, and
				// getAppointTimeStyle formats the result; a selectedFlag outside 1 to 4 would
				// leave only the slot.
				String selectDay = "";
				if(selectedFlag == 1){
					selectDay = firstDate.getText().toString();
				}else if(selectedFlag == 2){
					selectDay = secondDate.getText().toString();
				}else if(selectedFlag == 3){
					selectDay = thirdDate.getText().toString();
				}else if(selectedFlag == 4){
					selectDay = fourDate.getText().toString();
				}
				String time = selectDay+" "+selectedTimeText.getText().toString();
				intent.putExtra("selectDay", AppUtils.getAppointTimeStyle(time));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onFailure(String errText, String fucName) {
		// Only order failures are shown. A failed slot load leaves mPopupWindow null, so a later
		// tap on the time row reports that there are no times.
		if(fucName.equals("tryOrder")){
			AppUtils.showMessage(AppAppointTimeActivity.this, errText);
		}
	}

	/**
	 * Nothing is shown while a request runs.
	 */
	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			// An order needs a picked slot, not the label's placeholder.
			String time = selectedTimeText.getText().toString();
			if(TextUtils.isEmpty(time) || time.startsWith("--")){
				AppUtils.showMessage(AppAppointTimeActivity.this, "请选择预约上门时间");
				break;
			}
			// Turns selectedFlag into the day key sent with the order; any value outside 1 to 4
			// keeps "first".
			String appoint_day = "first";
			if(selectedFlag == 1){
				appoint_day = "first";
			}else if(selectedFlag == 2){
				appoint_day = "second";
			}else if(selectedFlag == 3){
				appoint_day = "third";
			}else if(selectedFlag == 4){
				appoint_day = "four";
			}
			
			
			// Province and city lose their last character, so a three-character name keeps its
			// first two. The district is sent unchanged as citycode, and missing parts go as empty
			// strings.
			String province = "";
			String city = "";
			String citycode = "";
			if(StaticInfo.savedLocation != null){
				if(StaticInfo.savedLocation.getProvince() != null){
					province = StaticInfo.savedLocation.getProvince();
					province = province.substring(0, province.length()-1);
				}
				if(StaticInfo.savedLocation.getCity() != null){
					city = StaticInfo.savedLocation.getCity();
					city = city.substring(0, city.length()-1);
				}
				if(StaticInfo.savedLocation.getDistrict() != null){
					citycode = StaticInfo.savedLocation.getDistrict();
				}
			}
			
			// Sends the ':'-joined glass ids, a fixed user id, the address block as shown, and the
			// label text as the slot.
			httpRquestService.tryOrder(getSelectedGlassIDs(), "user0001", 
					province, city, citycode, addrText.getText().toString(), 
					userNameText.getText().toString(), userPhoneText.getText().toString(), 
					selectedTimeText.getText().toString(), appoint_day);
			break;
		// The four tile cases share one pattern: highlight, set selectedFlag, then give that day's
		// slots to the shared adapter or show the no-slots label. A day with no slots leaves the
		// adapter on the previous list, but the time-row check then keeps the popup closed.
		case R.id.appoint_time_first_lin:
			clearStatus();
			firstLin.setBackgroundResource(R.drawable.appoint_blue_bg);
			firstDate.setTextColor(Color.parseColor("#ffffff"));
			firstTitle.setTextColor(Color.parseColor("#ffffff"));
			selectedFlag = 1;
			
			if(mAppointTime != null && mAppointTime.getFirst() != null){
				selectedTimeText.setText("--请选择预约上门时间--");
				adapter.setDataList(mAppointTime.getFirst());
				adapter.notifyDataSetChanged();
			}else{
				selectedTimeText.setText("--没有可预约上门时间--");
			}
			break;
		case R.id.appoint_time_second_lin:
			clearStatus();
			secondLin.setBackgroundResource(R.drawable.appoint_blue_bg);
			secondDate.setTextColor(Color.parseColor("#ffffff"));
			secondTitle.setTextColor(Color.parseColor("#ffffff"));
			selectedFlag = 2;
			
			if(mAppointTime != null && mAppointTime.getSecond() != null){
				selectedTimeText.setText("--请选择预约上门时间--");
				adapter.setDataList(mAppointTime.getSecond());
				adapter.notifyDataSetChanged();
			}else{
				selectedTimeText.setText("--没有可预约上门时间--");
			}
			break;
		case R.id.appoint_time_third_lin:
			clearStatus();
			thirdLin.setBackgroundResource(R.drawable.appoint_blue_bg);
			thirdDate.setTextColor(Color.parseColor("#ffffff"));
			thirdTitle.setTextColor(Color.parseColor("#ffffff"));
			selectedFlag = 3;
			
			if(mAppointTime != null && mAppointTime.getThird() != null){
				selectedTimeText.setText("--请选择预约上门时间--");
				adapter.setDataList(mAppointTime.getThird());
				adapter.notifyDataSetChanged();
			}else{
				selectedTimeText.setText("--没有可预约上门时间--");
			}
			break;
		case R.id.appoint_time_four_lin:
			clearStatus();
			fourLin.setBackgroundResource(R.drawable.appoint_blue_bg);
			fourDate.setTextColor(Color.parseColor("#ffffff"));
			fourTitle.setTextColor(Color.parseColor("#ffffff"));
			selectedFlag = 4;
			
			if(mAppointTime != null && mAppointTime.getFourth() != null){
				selectedTimeText.setText("--请选择预约上门时间--");
				adapter.setDataList(mAppointTime.getFourth());
				adapter.notifyDataSetChanged();
			}else{
				selectedTimeText.setText("--没有可预约上门时间--");
			}
			break;
		case R.id.appoint_time_selected_lin:
			// The label text doubles as state, so this string must match exactly the one set when
			// a day has no slots. Before the time list has loaded there is no popup either.
			if(mPopupWindow == null || selectedTimeText.getText().toString().equals("--没有可预约上门时间--")){
				AppUtils.showMessage(AppAppointTimeActivity.this, "暂无可预约的时间");
			}else{
				mPopupWindow.showAsDropDown(timeSelectedLin);
			}
			break;
		// Request code 1 is not checked on return; only result code 1001 matters.
		case R.id.appoint_time_addr_update:
			Intent intent = new Intent();
			intent.setClass(this, AppAddrUpdateActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Joins the ids of StaticInfo.addedGlasses with ':' and no trailing separator, so ids 3, 7 and
	 * 9 give "3:7:9" and an empty list gives "".
	 */
	private String getSelectedGlassIDs() {
		
		StringBuilder buff = new StringBuilder("");
		for (int i = 0; i < StaticInfo.addedGlasses.size(); i++) {
			if (i == StaticInfo.addedGlasses.size() - 1) {
				buff.append(StaticInfo.addedGlasses.get(i).getId());
			} else {
				buff.append(StaticInfo.addedGlasses.get(i).getId());
				buff.append(":");
			}
		}
		return buff.toString();
	}
	
	
	/**
	 * A result without data leaves the shown address unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1001){
			if(data != null){
				userNameText.setText(data.getStringExtra("username"));
				addrText.setText(data.getStringExtra("addr"));
				userPhoneText.setText(data.getStringExtra("phone"));
			}
		}
	}
	
	//预约时间弹出菜单
	private void initPop(){
		// Inflated with no parent, so the popup's size comes from the PopupWindow arguments: full
		// width, content height.
		View v = LayoutInflater.from(AppAppointTimeActivity.this).inflate(R.layout.pop_appoint_time, null);
		mListView = (ListView) v.findViewById(R.id.pop_appoint_time_list);

		mPopupWindow = new PopupWindow(v,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);			
		// A background drawable is what lets outside touches and back dismiss a focusable
		// PopupWindow.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		
		
		adapter = new AppointTimeListAdapter(AppAppointTimeActivity.this);
		if(mAppointTime != null && mAppointTime.getFirst() != null){
			adapter.setDataList(mAppointTime.getFirst());
		}
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mPopupWindow.dismiss();
				if(selectedFlag == 1){
					selectedTimeText.setText(mAppointTime.getFirst().get(position));
				}else if(selectedFlag == 2){
					selectedTimeText.setText(mAppointTime.getSecond().get(position));
				}else if(selectedFlag == 3){
					selectedTimeText.setText(mAppointTime.getThird().get(position));
				}else if(selectedFlag == 4){
					selectedTimeText.setText(mAppointTime.getFourth().get(position));
				}
				
				
			}
		});
	}
	
}
