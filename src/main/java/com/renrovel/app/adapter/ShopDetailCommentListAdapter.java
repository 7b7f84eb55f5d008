/*
 * Lists ShopComment entries, each row showing the commenter's image, user name and comment text.
 * The list is supplied through setDataList and read directly in getView, so no rows appear until
 * it is set.
 */
package com.renrovel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovel.activity.R;
import com.renrovel.app.constant.StaticInfo;
import com.renrovel.app.dto.ShopComment;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShopDetailCommentListAdapter extends BaseAdapter{
	private List<ShopComment> dataList;
	private Context mContext;
	private FinalBitmap fb;
	/**
	 * One FinalBitmap per adapter loads every row's user image.
	 */
	public ShopDetailCommentListAdapter(Context c){
		mContext = c;
		fb = FinalBitmap.create(c);
	}
	
	public void setDataList(List<ShopComment> list){
		dataList = list;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, which keeps getView from calling get on it.
		return dataList == null ?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ShopComment.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated with no parent and convertView is not reused, so every call builds a
		// new view.
		View v = LayoutInflater.from(mContext).inflate(R.layout.app_activity_glass_shop_detail_comment_item, null);
		ImageView userImg = (ImageView) v.findViewById(R.id.shop_comment_user_img);
		TextView userName = (TextView) v.findViewById(R.id.shop_comment_user_name);
		TextView content = (TextView) v.findViewById(R.id.shop_comment_content);
		ShopComment shopComment = dataList.get(position);
		// The image address is plain string joining with no separator added, so StaticInfo.httpImg
		// and getUser_img must meet correctly on their own.
		fb.display(userImg, StaticInfo.httpImg+shopComment.getUser_img());
		userName.setText(shopComment.getUser_name());
		content.setText(shopComment.getContent());
		return v;
	}

}
