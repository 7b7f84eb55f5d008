/*
 * Shows a glasses shop's profile as a list header, above a paged list of its customer reviews,
 * with a booking button and a tappable address. The shop comes from the serialized "shop" extra.
 * onCreate fills the header from it and requests review page 0. Each pull-up raises the page
 * counter and asks for the next page. onSuccess appends the returned reviews to one shared list
 * held by the adapter, while onFailure rolls the counter back so the same page is asked for again.
 * The action bar shows the saved location, and tapping its center opens the address-change screen.
 */
package com.renrovel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrovel.activity.R;
import com.renrovel.app.adapter.ShopDetailCommentListAdapter;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassShop;
import com.renrovel.app.dto.ShopComment;
import com.renrovel.app.dto.ShopCommentList;
import com.renrovel.app.service.IAppCallBack;
import com.renrovel.app.service.IHttpRquestService;
import com.renrovel.app.service.impl.HttpRequestServiceImpl;
import com.renrovel.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AppGlassShopDetailActivity extends AppBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, IAppCallBack {

	private PullToRefreshListView mPullToRefreshListView;
	private ShopDetailCommentListAdapter adapter;
	private Button submitBtn;
	private GlassShop mGlassShop;
	
	
	private FinalBitmap fb;
	private ImageView shopLogoImg, studentImg, businessImg;
	private TextView shopNameText, shopProfessionalText, shopServiceText, addrText;
	private TextView shopDescriptionText, commentCountText, centerAddrText;
	private LinearLayout addrLin;
	private HorizontalScrollView shopPhotoHor;
	private LinearLayout shopPhotoHorLin;
	
	private IHttpRquestService httpRquestService;
	/**
	 * Index of the last review page requested, sent as a string. Example: after two successful
	 * pulls it is 2; if the third pull (3) fails it drops back to 2, so the next pull asks for 3
	 * again.
	 */
	private int start = 0;

	/**
	 * Holds every loaded page in order. The adapter is handed this same list on each success, and
	 * nothing here ever clears it.
	 */
	private List<ShopComment> list = new ArrayList<ShopComment>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_glass_shop_list);
        
        httpRquestService = new HttpRequestServiceImpl(this);
        // Calls the private no-argument setActionBar below, which builds a custom center view and
        // then passes it to the inherited four-argument setActionBar.
        setActionBar();
        
        fb = FinalBitmap.create(this);
        
        mGlassShop = (GlassShop) getIntent().getSerializableExtra("shop");
        
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(this);
        
        // Only pull-up loading is enabled, and pulling down does nothing here.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        mPullToRefreshListView.setOnRefreshListener(this);
        adapter = new ShopDetailCommentListAdapter(this);
        mPullToRefreshListView.setAdapter(adapter);
        
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_activity_shop_detail_head, null);
        // The header fields must be bound before initDataHeadView, because that method writes into
        // them.
        initHeadeView(headView);

        ListView listview = mPullToRefreshListView.getRefreshableView();
        listview.addHeaderView(headView);
        
        initDataHeadView();
        
        // This first request needs mGlassShop from the extra for its id; the same "2" argument is
        // sent on every page request.
        httpRquestService.getGlassShopCommentList(mGlassShop.getId(), "2", start + "");
        
    }
	
	private void setActionBar(){
		View centerView = LayoutInflater.from(this).inflate(R.layout.app_activity_home_top_locate_layout, null);
		TextView titleText = ((TextView)centerView.findViewById(R.id.app_activity_home_top_title_text));
		titleText.setText("附近的眼镜店"); 
		centerAddrText = (TextView)centerView.findViewById(R.id.app_activity_home_top_addr_text);
		// The address line keeps its layout text until a location has been saved in StaticInfo.
		if(StaticInfo.savedLocation != null){
			centerAddrText.setText(StaticInfo.savedLocation.getAddr());
		}
		
		setActionBar(getResources().getDrawable(R.drawable.back), centerView, null, getResources().getDrawable(R.drawable.menu));
		getActionBarRight().setPadding(0, 5, 5, 5);
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		getActionBarCenterLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//地址管理页面
				Intent intent = new Intent();
				intent.setClass(AppGlassShopDetailActivity.this, AppLocateChangeActivity.class);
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
	
	private void initDataHeadView(){
		if(mGlassShop != null){
			// Image paths are joined to StaticInfo.httpImg, both here and for each gallery photo
			// below.
			fb.display(shopLogoImg, StaticInfo.httpImg + mGlassShop.getImg());
			shopNameText.setText(mGlassShop.getName());
			shopDescriptionText.setText(mGlassShop.getIntroduction());
			//1、 学生；2、商户；3、学生+商户   
			if(mGlassShop.getCategory().equals("1")){
				studentImg.setVisibility(View.VISIBLE);
				businessImg.setVisibility(View.GONE);
			}else if(mGlassShop.getCategory().equals("2")){
				studentImg.setVisibility(View.GONE);
				businessImg.setVisibility(View.VISIBLE);
			}
			else if(mGlassShop.getCategory().equals("3")){
				studentImg.setVisibility(View.VISIBLE);
				businessImg.setVisibility(View.VISIBLE);
			}
			shopProfessionalText.setText("专业：" + mGlassShop.getSpec_score());
			shopServiceText.setText("服务：" + mGlassShop.getService_score());
			addrText.setText(mGlassShop.getAddress());
			
			//店铺相册
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Clearing first means a second call rebuilds the gallery instead of adding the same
			// photos again.
			if(shopPhotoHorLin.getChildCount() > 0){
				shopPhotoHorLin.removeAllViews();
			}
			for(int i = 0; i < mGlassShop.getGallery_list().size(); i++){
				String phontoUrl = StaticInfo.httpImg + mGlassShop.getGallery_list().get(i);
				View v = LayoutInflater.from(this).inflate(R.layout.app_item_img, null);
				ImageView img = (ImageView) v.findViewById(R.id.app_item_img);
				// FinalBitmap loads each image into its view; the strip grows by one wrap-content
				// view per gallery entry.
				fb.display(img, phontoUrl);
				shopPhotoHorLin.addView(v, lp);
			}

		}
	}
	
	private void initHeadeView(View v){
		//Logo Image
		shopLogoImg = (ImageView) v.findViewById(R.id.shop_detail_head_coverimg);
		studentImg = (ImageView) v.findViewById(R.id.shop_detail_head_logo_student);
		businessImg = (ImageView) v.findViewById(R.id.shop_detail_head_logo_business);
		//shop name
		shopNameText = (TextView) v.findViewById(R.id.shop_detail_head_shopname);
		shopProfessionalText = (TextView) v.findViewById(R.id.shop_detail_head_professional_score);
		
		shopServiceText = (TextView) v.findViewById(R.id.shop_detail_head_service_score);
		addrLin = (LinearLayout) v.findViewById(R.id.shop_detail_location_lin);
		addrText = (TextView) v.findViewById(R.id.shop_detail_addr_text);
		//店铺介绍
		shopDescriptionText = (TextView) v.findViewById(R.id.shop_detail_shop_descriprion_text);
		
		shopPhotoHor = (HorizontalScrollView) v.findViewById(R.id.shop_detail_horizontal);
		shopPhotoHorLin = (LinearLayout) v.findViewById(R.id.shop_detail_horizontal_lin);
		//评论数
		commentCountText = (TextView) v.findViewById(R.id.shop_detail_comment_text);

		addrLin.setOnClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter is raised before the request so that the next page is asked for; onFailure
		// undoes the increase.
		start++;
		httpRquestService.getGlassShopCommentList(mGlassShop.getId(), "2", start + "");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.submitBtn:
				intent.setClass(this, AppAppointTimeActivity.class);
				startActivity(intent);
				break;
			case R.id.shop_detail_location_lin:
				// The map screen needs both coordinates; if either one is missing, a notice is
				// shown instead.
				if(mGlassShop == null || mGlassShop.getLatitude() == null || mGlassShop.getLongitude() == null){
					AppUtils.showMessage(this, "暂无地址信息");
				}else{
					intent.setClass(this, AppShopAddrLocationActivity.class);
					intent.putExtra("lat", mGlassShop.getLatitude());
					intent.putExtra("lng", mGlassShop.getLongitude());
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// The refresh indicator is stopped first, on every response, whether or not the response
		// carries data.
		mPullToRefreshListView.onRefreshComplete();
		if(data != null){
			if(fucName.equals("getGlassShopCommentList")){
				ShopCommentList shopCommentList = (ShopCommentList) data;
				
				// Shows the server's total comment count, which can exceed the number of rows
				// loaded so far.
				commentCountText.setText("口碑评价（" + shopCommentList.getNum_comment() + "）");
				
				// New reviews are appended rather than replacing earlier pages, which is why page
				// 0 is requested only once, in onCreate.
				list.addAll(shopCommentList.getComment());
				adapter.setDataList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(String errText, String fucName) {
		mPullToRefreshListView.onRefreshComplete();
		if(fucName.equals("getGlassShopCommentList")){
			// The guard keeps start from going below 0 when the first page fails.
			if(start > 0){
				start--;
			}
		}
	}

	@Override
	public void onRequestStart() {

	}
}
