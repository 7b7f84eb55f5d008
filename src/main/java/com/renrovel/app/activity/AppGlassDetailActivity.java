/*
 * Shows one glasses item in three swipeable tabs (basic info, detail and comments), with a tab
 * indicator, a back button and a drop-down menu. The item arrives as a serialized GlassInfo extra.
 * Network results that reach this activity's callbacks are routed by fucName to the fragment at
 * the tab position that owns them. For that reason, the fragment order in the adapter must stay
 * aligned with tabTitles. The menu button builds a new popup each time it is tapped; the popup's
 * entries open try-on booking, go back to the main screen, or share the item.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renrovel.activity.R;
import com.renrovel.app.adapter.MyFragmentPageAdapter;
import com.renrovel.app.dto.GlassDetail;
import com.renrovel.app.dto.GlassInfo;
import com.renrovel.app.fragment.GlassCommentsFragment;
import com.renrovel.app.fragment.GlassDetailFragment;
import com.renrovel.app.fragment.GlassDetailWebFragment;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.view.indicator.TabPageIndicator;

public class AppGlassDetailActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener, IAppCallBack{
	private ViewPager pager;
    private TabPageIndicator indicator;
    private PopupWindow mPopupWindow;
    private FragmentPagerAdapter adapter;
    private GlassInfo glassInfo;
    /**
     * Titles in tab order; positions 0, 1 and 2 are the indexes that onSuccess and onFailure cast
     * to specific fragment types.
     */
    private String[] tabTitles = {"基本信息", "商品详情", "商品评论"};
    
    
    @Override 
    protected void  onCreate (Bundle savedInstanceState)  { 
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so that the indicator inflated from the
        // layout picks up its styles.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.app_activity_glass_detail);
		// Used for the share text and exposed through getGlassInfo; nothing in onCreate checks it
		// for null.
		glassInfo = (GlassInfo) getIntent().getSerializableExtra("glassInfo");
        
        initActionBar();
      
        adapter = new MyFragmentPageAdapter(getSupportFragmentManager(), tabTitles);

        pager = (ViewPager) findViewById(R.id.app_activity_glass_detail_viewpager);
        pager.setAdapter(adapter);
        
        indicator = (TabPageIndicator) findViewById(R.id.app_activity_glass_detail_indicator);
        indicator.setViewPager(pager);
        // This activity's page-change callbacks are registered through the indicator, not the
        // pager; all three callbacks are empty.
        indicator.setOnPageChangeListener(this);
    }
    
    private void initActionBar(){
        setActionBar(getResources().getDrawable(R.drawable.back_selector), "眼镜详情" ,  null ,getResources().getDrawable(R.drawable.menu));
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap, replacing the one held in mPopupWindow, and
				// is then anchored below the right action-bar view.
				initPopupWindow();
				mPopupWindow.showAsDropDown(getActionBarRight());
			}
		});
    }

    @Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)  {

	}

	@Override
	public void onPageSelected(int position) {
	
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		if(data != null){
			//判断返回来的对象
			if(fucName.equals("getGlassDetail")){
				GlassDetail glassDetail = (GlassDetail) data;
				// The detail response feeds two tabs: position 0 gets the whole object and
				// position 1's web fragment gets only its detail part.
				GlassDetailFragment gdf = (GlassDetailFragment) adapter.getItem(0);
				gdf.initData(glassDetail);
				//详情初始化
				GlassDetailWebFragment gwf = (GlassDetailWebFragment) adapter.getItem(1);
				gwf.initData(glassDetail.getDetail());
			}
			// Comment and like results are passed on unchanged, fucName included, so each
			// fragment's own callback can tell them apart.
			if(fucName.equals("getGlassDetailComments")){
				GlassCommentsFragment gcf = (GlassCommentsFragment) adapter.getItem(2);
				gcf.onSuccess(data, fucName);
			}
			if(fucName.equals("putLike")){
				GlassDetailFragment gdf = (GlassDetailFragment) adapter.getItem(0);
				gdf.onSuccess(data, fucName);
			}
		}
	}

	@Override
	public void onFailure(String errText, String fucName) {
		// Failures follow the same routing as successes; a getGlassDetail failure is not forwarded
		// to any fragment.
		if(fucName.equals("getGlassDetailComments")){
			GlassCommentsFragment gcf = (GlassCommentsFragment) adapter.getItem(2);
			gcf.onFailure(errText, fucName);
		}
		if(fucName.equals("putLike")){
			GlassDetailFragment gdf = (GlassDetailFragment) adapter.getItem(0);
			gdf.onFailure(errText, fucName);
		}
	}

	@Override
	public void onRequestStart() {
		
	}

	public GlassInfo getGlassInfo() {
		return glassInfo;
	}

	public void setGlassInfo(GlassInfo glassInfo) {
		this.glassInfo = glassInfo;
	}
	
	private void initPopupWindow(){
		LayoutInflater li = LayoutInflater.from(this);
		View dropView = li.inflate(R.layout.popup_drop_layout, null);
		
		LinearLayout dropHome = (LinearLayout) dropView.findViewById(R.id.pop_drop_home);
		LinearLayout dropBox = (LinearLayout) dropView.findViewById(R.id.pop_drop_box);
		LinearLayout dropShare = (LinearLayout) dropView.findViewById(R.id.pop_drop_share);
		
		dropBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//预约试戴
				Intent intent = new Intent();
				intent.setClass(AppGlassDetailActivity.this, AppPreBookGlassActivity.class);
				startActivity(intent);
				// Booking and home both finish this screen after starting the next one, so
				// pressing back does not return here.
				finish();
			}
		});
		dropHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//回到主页
				Intent intent = new Intent();
				intent.setClass(AppGlassDetailActivity.this, AppMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		dropShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//分享
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle(getString(R.string.share));
				// The share text is the item's bn value, a yuan sign and its price, all read from
				// the GlassInfo passed in.
				oks.setText(glassInfo.getBn() + " ￥" + glassInfo.getPrice());
				oks.show(AppGlassDetailActivity.this);
			}
		});
		
		mPopupWindow = new PopupWindow(dropView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable combined with outside-touchable lets a tap outside the popup
		// dismiss it; older PopupWindow versions need the background for that.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
	}
}
