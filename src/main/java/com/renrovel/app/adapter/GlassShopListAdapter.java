/*
 * Feeds a list with one row per GlassShop taken from the list handed to setDataList. Each getView
 * call inflates a new row and loads the shop image through FinalBitmap from StaticInfo.httpImg
 * joined with the shop's image path. It then fills in the name, the two scores and the address,
 * and toggles two badge images by category. A distance is shown only when StaticInfo.savedLocation
 * is set and the shop has both coordinates.
 */
package com.renrovel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.GlassShop;
import com.renrovel.app.dto.SavedLocation;
import com.renrovel.app.utils.AppUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GlassShopListAdapter extends BaseAdapter{
	private List<GlassShop> dataList;
	private Context mContext;
	private FinalBitmap fb ;
	
	/**
	 * One FinalBitmap is created per adapter and serves every row's image.
	 */
	public GlassShopListAdapter(Context c){
		mContext = c;
		fb = FinalBitmap.create(c);
	}
	
	/**
	 * The list is kept by reference, so later changes to it appear on the next redraw.
	 */
	public void setDataList(List<GlassShop> list){
		dataList = list;
	}
	
	@Override
	public int getCount() {
		// Before setDataList is called the count is 0, so getView never reaches the null list.
		return dataList == null?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the GlassShop at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.app_activity_glass_shop_list_item, null);
		ImageView logoImg = (ImageView) v.findViewById(R.id.glass_shop_list_item_coverimg);
		TextView shopName = (TextView) v.findViewById(R.id.glass_shop_list_item_shopname);
		TextView professionalScore = (TextView) v.findViewById(R.id.glass_shop_list_item_professional_score);
		TextView serviceScore = (TextView) v.findViewById(R.id.glass_shop_list_item_service_score);
		TextView addrText = (TextView) v.findViewById(R.id.glass_shop_list_item_addr_text);
		TextView distabceText = (TextView) v.findViewById(R.id.glass_shop_list_item_distance_text);
		ImageView student = (ImageView) v.findViewById(R.id.glass_shop_list_item_logo_student);
		ImageView business = (ImageView) v.findViewById(R.id.glass_shop_list_item_logo_business);
		GlassShop glassShop = dataList.get(position);
		fb.display(logoImg, StaticInfo.httpImg + glassShop.getImg());
		shopName.setText(glassShop.getName());
		professionalScore.setText("专业："+glassShop.getSpec_score());
		serviceScore.setText("服务："+glassShop.getService_score());
		addrText.setText(glassShop.getAddress());
		// Category "1" shows only the student badge, "2" only the business badge and "3" both. Any
		// other value leaves both badges as the layout sets them.
		if(glassShop.getCategory().equals("1")){
			student.setVisibility(View.VISIBLE);
			business.setVisibility(View.GONE);
		}else if(glassShop.getCategory().equals("2")){
			student.setVisibility(View.GONE);
			business.setVisibility(View.VISIBLE);
		}else if(glassShop.getCategory().equals("3")){
			student.setVisibility(View.VISIBLE);
			business.setVisibility(View.VISIBLE);
		}
		// Coordinates arrive as strings and are parsed with Double.parseDouble. The double result
		// is joined to "km" without rounding, so 3.5 becomes "3.5km". If the check fails, the
		// distance text keeps its layout value.
		SavedLocation location = StaticInfo.savedLocation;
		if(location != null && !TextUtils.isEmpty(glassShop.getLatitude()) && !TextUtils.isEmpty(glassShop.getLongitude())){
			double distance = AppUtils.getDistance(location.getLatitude(), location.getLongitude(), Double.parseDouble(glassShop.getLatitude()), Double.parseDouble(glassShop.getLongitude()));
			distabceText.setText(distance+"km");
		}
		return v;
	}

}
