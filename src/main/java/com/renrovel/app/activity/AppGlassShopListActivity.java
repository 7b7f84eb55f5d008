/*
 * Shows a pull-to-refresh list of nearby glasses shops for the district in
 * StaticInfo.savedLocation, and falls back to a fixed district name when there is no saved
 * location or no district. onCreate wires the list and adapter, then asks HttpRequestServiceImpl
 * for the shops. The service reports back through the IAppCallBack methods: onRequestStart shows
 * the refresh spinner, and onSuccess or onFailure ends it. A successful getNearByGlassList result
 * replaces mList, which the item-click handler reads to pass the chosen shop to the detail screen.
 * The action bar buttons go back, open the glasses list or open the location-change screen.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrovel.activity.R;
import com.renrovel.app.adapter.GlassShopListAdapter;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassShop;
import com.renrovel.app.dto.GlassShopList;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.IHttpRquestService;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 附近的眼镜店列表界面
 */
public class AppGlassShopListActivity extends AppBaseActivity 
 implements PullToRefreshBase.OnRefreshListener2<ListView>, IAppCallBack{
	
	/**
	 * Created in onCreate with this activity as its callback, so each request it starts reports to
	 * onRequestStart, onSuccess and onFailure here.
	 */
	private IHttpRquestService httpRquestService;
	private PullToRefreshListView mPullToRefreshListView;
	private TextView centerAddrText;
	/**
	 * Starts empty and is replaced whole by each successful response; the click handler takes
	 * shops from it by position, so it has to match the list the adapter shows.
	 */
	private List<GlassShop> mList = new ArrayList<GlassShop>();
	private GlassShopListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_glass_shop_list);
		setActionBar();
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pull-down refresh is enabled, and the pull-up callback is left empty to match.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		adapter = new GlassShopListAdapter(this);
		mPullToRefreshListView.setAdapter(adapter);
		
		httpRquestService = new HttpRequestServiceImpl(this);
		// The saved district is used only when both the location and its district are non-null;
		// otherwise the fixed fallback district is queried.
		if(StaticInfo.savedLocation != null &&
				StaticInfo.savedLocation.getDistrict() != null){
			httpRquestService.getNearByGlassList(StaticInfo.savedLocation.getDistrict());
		}else{
			httpRquestService.getNearByGlassList("杨浦区");
		}
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(AppGlassShopListActivity.this, AppGlassShopDetailActivity.class);
				// the list has a refresh header, so item positions start at 1
				intent.putExtra("shop", mList.get(position - 1));
				// The GlassShop goes in as an Intent extra, so it has to be a Serializable or
				// Parcelable type for putExtra to accept it.
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Builds a custom centre view with a fixed title and, when a saved location exists, its
	 * address, then places it between a back icon and a menu icon and attaches the three tap
	 * handlers.
	 */
	private void setActionBar(){
		View centerView = LayoutInflater.from(this).inflate(R.layout.app_activity_home_top_locate_layout, null);
		TextView centerText = (TextView) centerView.findViewById(R.id.app_activity_home_top_title_text);
		centerText.setText("附近的眼镜店");
		centerAddrText = (TextView) centerView.findViewById(R.id.app_activity_home_top_addr_text);
		if(StaticInfo.savedLocation != null){
			centerAddrText.setText(StaticInfo.savedLocation.getAddr());
		}
		
		setActionBar(getResources().getDrawable(R.drawable.back)
				, centerView, null,
				getResources().getDrawable(R.drawable.menu));
		
		getActionBarRight().setPadding(0, 5, 5, 5);
		
		getActionBarRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 眼镜列表
				Intent intent = new Intent();
				intent.setClass(AppGlassShopListActivity.this, AppGlassListActivity.class);
				startActivity(intent);
			}
		});
		
		// Tapping the title area opens the location-change screen; this list reloads only on a
		// later pull-down, not on return.
		getActionBarCenterLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AppGlassShopListActivity.this, AppLocateChangeActivity.class);
				startActivity(intent);
			}
		});
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppGlassShopListActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down refresh reloads the district the list was first loaded for.
		httpRquestService.getNearByGlassList(StaticInfo.savedLocation != null &&
				StaticInfo.savedLocation.getDistrict() != null ? StaticInfo.savedLocation.getDistrict() : "杨浦区");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// The spinner is stopped first, so it also stops when the data is null or belongs to a
		// different request.
		mPullToRefreshListView.onRefreshComplete();
		// Only non-null results tagged getNearByGlassList are used, and the cast expects the
		// service to hand back a GlassShopList for that name.
		if(data != null && fucName.equals("getNearByGlassList")){
			GlassShopList glasslist = (GlassShopList)data;
			// mList is pointed at the returned list rather than copied, so the adapter and the
			// click handler share one object.
			mList =  glasslist.getData();
			adapter.setDataList(mList);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFailure(String errText, String fucName) {
		// The error text is ignored and the current list stays on screen.
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onRequestStart() {
		// Sets the refreshing state from code, so the first load in onCreate also shows the
		// spinner.
		mPullToRefreshListView.setRefreshing();
	}
	
	
}
