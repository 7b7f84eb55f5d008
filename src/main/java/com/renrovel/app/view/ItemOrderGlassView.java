/*
 * Compound row view: each constructor inflates item_order_glass_board into this RelativeLayout and
 * caches its check box, image and two text views, which callers reach through getters to fill in
 * an order item.
 */
package com.renrovel.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovel.activity.R;

public class ItemOrderGlassView extends RelativeLayout{
	private CheckBox checkBox;
	private ImageView glassImg;
	private TextView glassName;
	private TextView glassPrice;
	/**
	 * All three constructors call init, so the layout is inflated whichever one the framework or
	 * code uses.
	 */
	public ItemOrderGlassView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		init(context);
	}
	public ItemOrderGlassView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	public ItemOrderGlassView(Context context) {
		super(context);
		init(context);
	}
	/**
	 * attachToRoot is true, so the inflated views become children of this view, and the
	 * findViewById lookups below search that tree.
	 */
	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.item_order_glass_board, this,true);
		checkBox = (CheckBox)findViewById(R.id.item_order_glass_board_check);
		glassImg = (ImageView)findViewById(R.id.item_order_glass_board_img);
		glassName = (TextView)findViewById(R.id.item_order_glass_board_name);
		glassPrice = (TextView)findViewById(R.id.item_order_glass_board_price);
	}
	public CheckBox getCheckBox() {
		return checkBox;
	}
	/**
	 * The setters only replace the cached reference; they do not add the given view to the layout.
	 */
	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}
	public ImageView getGlassImg() {
		return glassImg;
	}
	public void setGlassImg(ImageView glassImg) {
		this.glassImg = glassImg;
	}
	public TextView getGlassName() {
		return glassName;
	}
	public void setGlassName(TextView glassName) {
		this.glassName = glassName;
	}
	public TextView getGlassPrice() {
		return glassPrice;
	}
	public void setGlassPrice(TextView glassPrice) {
		this.glassPrice = glassPrice;
	}
	
}
