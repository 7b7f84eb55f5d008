/*
 * Shows the device's liked glasses as a paged, pull-to-refresh list fetched from the shop server,
 * with a delete button per row. Network calls run on plain threads that leave the raw response in
 * the shared resultPic field and post OK or DELETE to the handler. The handler parses that text on
 * the main thread into five parallel lists (image url, name, price, goods id, detail url) and
 * redraws. currentPage and len_img decide which page to fetch and whether to try another, and a
 * successful delete reloads from page one.
 */
package com.renrovel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.phpdemp.BitmapUtil;
import com.example.phpdemp.Util;
import com.example.pulllistview.view.XListView;
import com.fenvatra.db.Global;
import com.fenvatra.starphoto.tool.HttpTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LikeActivity extends Activity implements XListView.IXListViewListener{
	private final String TAG = "TAG";
	private XListView xListView;
	private ProgressDialog progressDialog;
	protected String resultPic;
	protected static final int OK = 4122;
	protected static final int DELETE = 4123;
	/**
	 * device_id is appended at run time, followed by &page=N or &goods_id=ID.
	 */
	private String urlGetImg = "http://www.shop-host.example/get_user_like_list.php?device_id=";
	private String urlDeleteImg = "http://www.shop-host.example/del_user_like_list.php?device_id=";
	private int currentPage = 1;
	private int currentPosition;
	private ArrayList<String> listGoodsId = new ArrayList<String>();
	private ArrayList<String> listUrl = new ArrayList<String>();
	private ArrayList<String> listDetailUrl = new ArrayList<String>();
	private ArrayList<String> listBn = new ArrayList<String>();
	private ArrayList<String> listPrice = new ArrayList<String>();
	private ListAdapter listAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.v(TAG, "LikeActivity onCreate");
		setContentView(R.layout.activity_like);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("图片加载中");
		xListView = (XListView) findViewById(R.id.xglasslist_like);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		listAdapter = new ListAdapter(this);
		// The adapter reads the activity's lists directly, so clearing or appending to them is
		// what changes the rows.
		listAdapter.setList(listUrl,listBn, listPrice, listGoodsId, listDetailUrl);
		xListView.setAdapter(listAdapter);
		
		Button bt = (Button) findViewById(R.id.bt_back_like);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		onRefresh();
	}
	
	public void getGlassData(){
		progressDialog.show();
		Log.v(TAG, "getData(): start to get more glass");
		new Thread(runnablePicList).start();
	}
	
	@Override
	public void onRefresh() {
		Log.v(TAG,"onRefresh 刷新列表");
		// All five lists are cleared together to keep them the same length, since rows index them
		// in parallel.
		listUrl.clear();
		listBn.clear();
		listPrice.clear();
		listGoodsId.clear();
		listDetailUrl.clear();
		// The list must learn of the cleared rows before its next layout (the pulled header's).
		listAdapter.notifyDataSetChanged();
		currentPage = 1;
		getGlassData();
	}

	private void addArray(String[] items,ArrayList<String> list) {
		// Null or empty arrays add nothing, so a key missing from the response leaves that list
		// shorter than the url list.
		if (items != null && items.length > 0) {
			for(int k = 0; k<items.length; ++k){
				list.add(items[k]);
			}
		}
	}
	@Override
	public void onLoadMore() {
		// len_img holds how many urls the last response added. If page 1 returns 10, it is 10, so
		// a pull fetches page 2 and zeroes it. If page 2 comes back empty, it stays 0 and the next
		// pull just shows the no-more toast.
		if (len_img>0) {
			currentPage++;
			getGlassData();
			len_img = 0;	
		}
		else {
			xListView.stopLoadMore();
			Toast.makeText(LikeActivity.this, "没有图片了",Toast.LENGTH_SHORT).show();
		}
	}
	
	Runnable runnableDelete = new Runnable() {
		
		@Override
		public void run() {
			try {
				// currentPosition is set by the row's delete button just before this thread
				// starts; the goods id at that index names the item to remove.
				String tempUrl = urlDeleteImg + MainActivity.device_id + "&goods_id="+listGoodsId.get(currentPosition);
				resultPic = Util.doGetStr(tempUrl);
				if(resultPic == null) resultPic = HttpTools.getUrl(tempUrl);
				Log.i(TAG,"------likeactivity--------- result="+resultPic);
				JSONObject jsonObject = new JSONObject(resultPic);
				int success = jsonObject.getInt("success");
				// Anything but success 1, or any exception, sends no message, so the list stays as
				// it was.
				if (success==1){
					handler.sendEmptyMessage(DELETE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	};
	
	Runnable runnablePicList = new Runnable() {
		
		@Override
		public void run() {
			try {
				String tempUrl = urlGetImg + MainActivity.device_id + "&page="+currentPage;
				resultPic = Util.doGetStr(tempUrl);
				if(resultPic == null) resultPic = HttpTools.getUrl(tempUrl);
				Log.i(TAG,"------likeactivity--------- result="+resultPic);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// OK is posted even when both requests fail; the handler then takes its empty branch
			// if no urls parse.
			handler.sendEmptyMessage(OK);
		}
	};
	
	private int len_img = 0;
	/**
	 * Created as a field of the activity, so it runs on the main thread, where the progress
	 * dialog, list and toasts may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OK:
				progressDialog.dismiss();
				// Both spinners are stopped because either a pull-to-refresh or a load-more may
				// have started this request.
				xListView.stopLoadMore();
				xListView.stopRefresh();
				String[] url_list = Util.parsePicList(resultPic, LikeActivity.this, "url_list");
				String[] bn_list = Util.parsePicList(resultPic, LikeActivity.this, "bn_list");
				String[] price_list = Util.parsePicList(resultPic, LikeActivity.this, "price_list");
				String[] goodsid_list = Util.parsePicList(resultPic, LikeActivity.this, "goodsid_list");
				String[] detailurl_list = Util.parsePicList(resultPic, LikeActivity.this, "web_url");
				if (url_list != null && url_list.length > 0) {
					len_img = url_list.length;
					addArray(url_list,listUrl);
					addArray(bn_list,listBn);
					addArray(price_list,listPrice);
					addArray(goodsid_list,listGoodsId);
					addArray(detailurl_list,listDetailUrl);
				}
				else {
					// On an empty result, Global.note_Intent chooses between a no-more toast and
					// showing the rows already held, or a no-cache toast when there are none.
					if (Global.note_Intent(LikeActivity.this)) {
						Toast.makeText(LikeActivity.this, "没有图片了",Toast.LENGTH_SHORT).show();
					}
					else {
						if(listUrl.size()>0) {
							listAdapter.setList(listUrl, listBn, listPrice, listGoodsId, listDetailUrl);
							listAdapter.notifyDataSetChanged();
						}
						else {
							Toast.makeText(LikeActivity.this, "没有缓存图片，请连接网络更新图片", Toast.LENGTH_SHORT).show();
						}
					}
				}
				listAdapter.setList(listUrl,listBn, listPrice, listGoodsId, listDetailUrl);
				listAdapter.notifyDataSetChanged();
				break;
			case DELETE:
				// Reloads from page 1 so the deleted item disappears and paging restarts.
				onRefresh();
				Toast.makeText(LikeActivity.this, "已经从喜好列表中删除,\n此眼镜将不再影响您的推荐结果", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public ListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		public void setList(List<String> listUrl,List<String> listBn, List<String> listPrice,List<String> listGoodsId, List<String> listDetailUrl) {
			for(String str:listUrl){
				String url = "http://www.shop-host.example/" + str;
				Log.i("", url);
			}
		}
		@Override
		public int getCount() {
			// Counts the activity's listUrl rather than the arguments of setList, which only logs
			// each url.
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

			// Skips filling a row past the end of listUrl; name and price are read at the same
			// index.
			if (p_index < listUrl.size()) {
				if (listUrl.get(p_index) != null) {
					String url = "http://www.shop-host.example/" + listUrl.get(p_index).trim();
					BitmapUtil.loadImg(url, img,LikeActivity.this);
				}
				tv.setText(listBn.get(p_index));
				tv_price.setText("￥"+listPrice.get(p_index));
				img_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPosition = p_index;
						new Thread(runnableDelete).start();
					}
				});
			}
			return convertView;
		}
		
	}
}
