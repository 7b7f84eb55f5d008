/*
 * Shows the images for the name passed in the "name" extra, laid out in two columns, and returns
 * the path of the tapped image to the caller. onCreate binds the views and starts DataThread,
 * which fetches a JSON list of image URLs, fills totalDatas and posts back to the main thread.
 * There updateLayout inflates one item per URL, puts the items into the two columns in turn and
 * loads each image through HttpTools. Tapping a loaded image sets result code 400 with its local
 * path in "path" and finishes the activity, which is what StartPhotoActivity waits for.
 */
package com.fenvatra.starphoto.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatra.demoapp.data.IImageLoadListener;
import com.open.crop.CropImageUI;
import com.renrovel.activity.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageListActivity extends Activity {
	/**
	 * Rows with a single "url" key, filled by DataThread and read by updateLayout after the
	 * handler post.
	 */
	private List<Map<String, String>> totalDatas;
	/**
	 * Created with the activity on the main thread, so posted runnables run there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler();

	private LinearLayout ll_item1;
	private LinearLayout ll_item2;
	private LayoutInflater lay;
	private ProgressBar pb;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mimi_mantu_list);
		init();
		// Created before the thread starts, so run() never sees it as null.
		totalDatas = new ArrayList<Map<String, String>>();
		String personName = getIntent().getStringExtra("name");
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(personName);

		new DataThread(personName).start();
	}

	private void init() {
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_empty = (TextView) findViewById(R.id.tv_empty);

		ll_item1 = (LinearLayout) findViewById(R.id.ll_item1);
		ll_item2 = (LinearLayout) findViewById(R.id.ll_item2);
		lay = LayoutInflater.from(this);
	}

	/**
	 * 生成图像
	 */
	private void updateLayout() {
		int len = totalDatas.size();
		int wdi = ll_item1.getWidth();
		for (int i = 0; i < len; i++) {
			View view = lay.inflate(R.layout.mimi_mantu_list_item, null);
			final ImageView imageView = (ImageView) view.findViewById(R.id.img);
			final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);

			String url = totalDatas.get(i).get("url");
			// An item with an empty URL is still added but shows no image and no spinner.
			if (url.equals("")) {
				pb.setVisibility(View.GONE);
			} else {
				HttpTools.asyncloadImage(url, new IImageLoadListener() {

					@Override
					public void onLoadingStarted() {
						pb.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed() {
						pb.setVisibility(View.GONE);
						imageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String path) {
						pb.setVisibility(View.GONE);
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which
						// halves the decode memory.
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						try {
							// 获取资源图片
							Bitmap bmp = BitmapFactory.decodeFile(path, opt);
							// decodeFile gives null for a file it cannot decode; the item then
							// stays blank and cannot be clicked.
							if (bmp != null) {
								// 获得图片的宽高
								int width = bmp.getWidth();
								int height = bmp.getHeight();
								// 设置想要的大小
								int newWidth = wdi;
								// 计算缩放比例
								float scaleWidth = ((float) newWidth) / width;
								// 取得想要缩放的matrix参数
								Matrix matrix = new Matrix();
								// Both axes use the width ratio so the aspect ratio is kept: a
								// 400x600 image in a 200-pixel column gets a scale of 0.5 and
								// becomes 200x300.
								matrix.postScale(scaleWidth, scaleWidth);
								// 得到新的图片
								Bitmap newbm = Bitmap.createBitmap(bmp, 0, 0,
										width, height, matrix, true);

								imageView.setImageBitmap(newbm);

								imageView
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														ImageListActivity.this,
														CropImageUI.class);
												intent.putExtra("path", path);
												// Result code 400 with the "path" extra is the pair
												// StartPhotoActivity.onActivityResult checks for.
												setResult(400, intent);
												finish();
											}
										});
							}
						} catch (OutOfMemoryError e) {
							// An image too large to decode or scale hides its item instead of
							// crashing the activity.
							imageView.setVisibility(View.GONE);
						}
					}
				});
			}

			// Even indices go to the first column and odd ones to the second, so items 0, 2, 4 sit
			// left and 1, 3 sit right.
			if (i % 2 == 0) {
				ll_item1.addView(view);
			} else {
				ll_item2.addView(view);
			}
		}
	}

	/**
	 * Fetches the image list for one name off the main thread and posts the view updates back
	 * through mHandler.
	 */
	private class DataThread extends Thread {
		private String name;

		public DataThread(String name) {
			this.name = name;
		}

		@Override
		public void run() {
			String baseUrl = "http://www.starphoto.example/get_star_image_android.php?fetch=images&name=";
			try {
				// Percent-encodes the name for the query string; if encoding throws, the raw name
				// is sent.
				name = URLEncoder.encode(name, "utf8");
			} catch (Exception e) {
			}
			// A null response makes the JSON parse below throw, which leads to the catch branch
			// and the empty message.
			String result = HttpTools.get(baseUrl + name,
					null);
			Log.e("tag", "--->result = " + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString returns the array's JSON text, which is then parsed again as an array.
				JSONArray listArray = new JSONArray(
						jsonObject.getString("image_list"));
				int len = listArray.length();
				totalDatas.clear();
				for (int i = 0; i < len; i++) {
					String url = listArray.get(i).toString();
					Map<String, String> m = new HashMap<String, String>();
					m.put("url", url);
					totalDatas.add(m);
				}
				// Views belong to the main thread, so every change to them is posted rather than
				// made here.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						ll_item1.removeAllViews();
						ll_item2.removeAllViews();
						if (len == 0) {
							tv_empty.setVisibility(View.VISIBLE);
						} else {
							updateLayout();
						}
					}
				});
			} catch (Exception e) {
				// Any network or parse failure clears both columns and shows the empty text.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						ll_item1.removeAllViews();
						ll_item2.removeAllViews();
						tv_empty.setVisibility(View.VISIBLE);
					}
				});
			}
			super.run();
		}
	}
}
