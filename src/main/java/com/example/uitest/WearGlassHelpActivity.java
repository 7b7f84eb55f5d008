package com.example.uitest;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.fenvatra.db.Global;
import com.renrovel.activity.CartActivity;
import com.renrovel.activity.TryOnGlasses;

import java.util.ArrayList;

/**
 * The help try-on: the try-on screen whose options menu reserves the glass being worn
 * ("预约") and opens the reserve list in CartActivity ("购物车"). The reserve lists are kept
 * with Global's cart keys "url", "price" and "bn".
 */
public class WearGlassHelpActivity extends TryOnGlasses {
	private static final int MENU_RESERVE = 1;
	private static final int MENU_CART = 2;
	public static ArrayList<String> url_reserve = new ArrayList<String>();
	public static ArrayList<String> price_reserve = new ArrayList<String>();
	public static ArrayList<String> bn_reserve = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.loadCart(this, "url", url_reserve);
		Global.loadCart(this, "price", price_reserve);
		Global.loadCart(this, "bn", bn_reserve);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_RESERVE, 0, "预约");
		menu.add(0, MENU_CART, 0, "购物车");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_RESERVE) {
			// currentPosition is the glass last tapped in the list
			if (currentPosition >= getUrlList().size()) {
				Toast.makeText(this, "请先选择一副眼镜试戴", Toast.LENGTH_SHORT).show();
				return true;
			}
			reserve("url", url_reserve, getUrlList().get(currentPosition));
			reserve("price", price_reserve, getPriceList().get(currentPosition));
			reserve("bn", bn_reserve, getBnList().get(currentPosition));
		} else if (item.getItemId() != MENU_CART) {
			return super.onOptionsItemSelected(item);
		}
		startActivity(new Intent(this, CartActivity.class));
		return true;
	}

	private void reserve(String category, ArrayList<String> list, String value) {
		Global.addCart(this, category, value);
		list.add(value);
	}
}
