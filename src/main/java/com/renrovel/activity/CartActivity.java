/*
 * Shows the shopping cart as a list in which each row has a product image, name, price and delete
 * button. On create, the three lists are pointed at the static url, price and name lists held by
 * WearGlassHelpActivity, so the rows mirror that shared state. Deleting a row hands each list and
 * the row index to Global.removeCart under the keys url, price and bn, then asks the list to
 * redraw.
 */
package com.renrovel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.phpdemp.BitmapUtil;
import com.example.uitest.WearGlassHelpActivity;
import com.fenvatra.db.Global;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends Activity {
	private ListView lv;
	private ListAdapter listAdapter;
	private ArrayList<String> listUrl = new ArrayList<String>();
	private ArrayList<String> listBn = new ArrayList<String>();
	private ArrayList<String> listPrice = new ArrayList<String>();
	private void onRefresh() {
		Global.loadArray(this, listUrl, "url");
		Global.loadArray(this, listPrice, "price");
		Global.loadArray(this, listBn, "bn");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		lv = (ListView)findViewById(R.id.lv_tryon_cart);	listAdapter = new ListAdapter(this);
		
		// These are parallel lists: index i in each describes the same item, and getView reads all
		// three at one index.
		listUrl = WearGlassHelpActivity.url_reserve;
		listPrice = WearGlassHelpActivity.price_reserve;
		listBn = WearGlassHelpActivity.bn_reserve;
		listAdapter.setList(listUrl, listBn, listPrice);
		lv.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public ListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		/**
		 * Only logs each url with the shop host prefixed; the adapter keeps no copy of the lists.
		 */
		public void setList(List<String> listUrl,List<String> listBn, List<String> listPrice) {
			for(String str:listUrl){
				String url = "http://www.shop-host.example/" + str;
				Log.i("", url);
			}
		}
		@Override
		public int getCount() {
			// Reads the activity's listUrl field directly, so the row count follows that list and
			// not anything passed to setList; a null list gives zero rows.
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
		
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.item_list_glass, null);
			final int p_index = position;
			ImageView img = (ImageView) convertView.findViewById(R.id.iv_glass_item);
			ImageButton img_delete = (ImageButton) convertView.findViewById(R.id.ib_delete);
			TextView tv  = (TextView)convertView.findViewById(R.id.ItemCartText);
			TextView tv_price  = (TextView)convertView.findViewById(R.id.ItemPriceText);

			// Skips positions past the end of the url list; the name and price lookups still
			// expect those lists to be at least as long.
			if (p_index < listUrl.size()) {
				if (listUrl.get(p_index) != null) {
					String url = "http://www.shop-host.example/" + listUrl.get(p_index).trim();
					BitmapUtil.loadImg(url, img, CartActivity.this);
				}
				tv.setText(listBn.get(p_index));
				// Prices get a yen sign in front, so 199 is shown as ￥199.
				tv_price.setText("￥"+listPrice.get(p_index));
				img_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Global.removeCart(CartActivity.this, "url", listUrl, p_index);
						Global.removeCart(CartActivity.this, "price", listPrice, p_index);
						Global.removeCart(CartActivity.this, "bn", listBn, p_index);
						listAdapter.notifyDataSetChanged();
						
					}
				});

			}
			return convertView;
			
		}
		
	}
}
