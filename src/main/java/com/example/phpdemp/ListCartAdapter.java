/*
 * Supplies rows for a shopping-cart list. setList hands over relative image paths, and their count
 * fixes the row count. getView builds each row from that path plus price and bn text, read by
 * position through Global.loadCart, and passes the image to BitmapUtil.loadImg. getCount is 0
 * until setList is called, so no row is built before a list is set.
 */
package com.example.phpdemp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatra.db.Global;
import com.renrovel.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ListCartAdapter extends BaseAdapter {
	private Context context;
    public List<String> listUrl;
    private LayoutInflater inflater;
    private String[] money = null;
    private String[] bn = null;
    
    public ListCartAdapter(Context context){
    	this.context=context;
    	inflater = LayoutInflater.from(this.context);
    }
    
    /**
     * The list is kept by reference, so later changes by the caller show up in the rows. The loop
     * only logs each full address, and a null argument fails in the for-each with
     * NullPointerException.
     */
    public void setList(List<String> s){
    	this.listUrl=s;
    	for (String str : listUrl) {
    		    		
    		String url="http://www.shop.example/"+str;
    		
    		Log.i("",url);
    	}
    }
    
	@Override
	public int getCount() {
		return listUrl == null ? 0 : listUrl.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies element by element, so the caller can reuse its array afterwards; a null argument
	 * throws NullPointerException.
	 */
	public void setMoney(String[] money ) {    
		this.money = new String[money.length]; 
		for (int i = 0; i < money.length; i++) {  
			this.money[i] = money[i]; 
		} 
	}  
	
	public void setBn(String[] bn ) {    
		this.bn = new String[bn.length]; 
		for (int i = 0; i < bn.length; i++) {  
			this.bn[i] = bn[i]; 
		} 
	} 
	
	/**
	 * A new row is inflated on every call and convertView is never reused; both text lists are
	 * also reloaded through Global.loadCart each time, into fresh empty lists keyed "price" and
	 * "bn".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		View view = inflater.inflate(R.layout.shop_cart_list_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_big_glass);
		TextView tViewBn = (TextView) view.findViewById(R.id.text_glass_bn);
		TextView tViewMoney = (TextView) view.findViewById(R.id.text_glass_money);
				
		// 获取图片路径
		String url = "http://www.shop.example/" + listUrl.get(position).trim();
		
		List<String> money = new ArrayList<String>();
		List<String> bn = new ArrayList<String>();
		Global.loadCart(context, "price", money);
		Global.loadCart(context, "bn", bn);
		// The bounds check leaves a text view at its layout default when the stored list is
		// shorter than listUrl, e.g. three paths but two prices leaves row 2 with no price.
		if(money!=null && money.size()>position && position>=0){
			tViewMoney.setText(money.get(position));
		}
		if(bn!=null && bn.size()>position && position>=0){
			tViewBn.setText(bn.get(position));
		}
		
		BitmapUtil.loadImg(url, img, context);
		
		return view;
	}
}
