package com.example.uitest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvatra.db.Global;
import com.renrovel.activity.CartActivity;
import com.renrovel.activity.R;
import com.renrovel.activity.TryOnGlasses;

import java.util.ArrayList;

/**
 * The help try-on: the try-on screen with two controls above the glass list, "预约", which
 * reserves the glass being worn, and "购物车", which opens the reserve list in CartActivity. The
 * reserve lists are kept with Global's cart keys "url", "price" and "bn".
 */
public class WearGlassHelpActivity extends TryOnGlasses implements View.OnClickListener {
	public static ArrayList<String> url_reserve = new ArrayList<String>();
	public static ArrayList<String> price_reserve = new ArrayList<String>();
	public static ArrayList<String> bn_reserve = new ArrayList<String>();
	private Button reserveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.loadCart(this, "url", url_reserve);
		Global.loadCart(this, "price", price_reserve);
		Global.loadCart(this, "bn", bn_reserve);
		LinearLayout row = new LinearLayout(this);
		reserveButton = new Button(this);
		reserveButton.setText("预约");
		Button cartButton = new Button(this);
		cartButton.setText("购物车");
		for (Button button : new Button[] { reserveButton, cartButton }) {
			button.setOnClickListener(this);
			row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		View list = findViewById(R.id.xglasslist);
		ViewGroup parent = (ViewGroup) list.getParent();
		parent.addView(row, parent.indexOfChild(list));
	}

	@Override
	public void onClick(View v) {
		if (v == reserveButton) {
			// glass is the picture of the glass last put on the face; none before the first one
			if (glass == null) {
				Toast.makeText(this, "请先选择一副眼镜试戴", Toast.LENGTH_SHORT).show();
				return;
			}
			reserve("url", url_reserve, getUrlList().get(currentPosition));
			reserve("price", price_reserve, getPriceList().get(currentPosition));
			reserve("bn", bn_reserve, getBnList().get(currentPosition));
		}
		startActivity(new Intent(this, CartActivity.class));
	}

	private void reserve(String category, ArrayList<String> list, String value) {
		Global.addCart(this, category, value);
		list.add(value);
	}
}
