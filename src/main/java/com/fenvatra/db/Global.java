/*
 * Static helpers shared across the app. The uid lives in the private preferences file named by
 * SP_NAME_STRING. Lists, categories and cart entries live in the default preferences, each stored
 * as a count key plus index-numbered keys, and every loader reads back only as many entries as its
 * count says. Further helpers check connectivity, fetch the server's version on a thread and
 * report it through IOnUpdateLister, and launch an APK install, which UpdateApkReceiver calls
 * after a download.
 */
package com.fenvatra.db;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.example.phpdemp.Util;
import com.fenvatra.starphoto.tool.HttpTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

public class Global{

	public static final String UID = "uid";
	public static final String R_VERSI = "verison";

	public static final String SP_NAME_STRING = "sp";

	/**
	 * commit writes synchronously, so a getUid call right after this sees the new value.
	 */
	public static void setUid(Context context, String uid) {
		SharedPreferences preferences = context.getSharedPreferences(
				SP_NAME_STRING, Context.MODE_PRIVATE);
		Editor edi = preferences.edit();
		edi.putString(UID, uid);
		edi.commit();
	}

	public static String getUid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SP_NAME_STRING, Context.MODE_PRIVATE);
		return preferences.getString(UID, "");
	}

	/**
	 * 保存list
	 * 
	 * @param context
	 * @param listUrl
	 * @param category
	 * @return
	 */
	public static boolean saveArray(Context context, List<String> listUrl,
			String category) {
		// For category "A" and list [x, y] this writes Status_sizeA=2, StatusA_0=x and
		// StatusA_1=y. Entries left from an earlier, longer list stay stored but are never read,
		// because loading stops at the size.
		SharedPreferences mSharedPreference1 = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor mEdit1 = mSharedPreference1.edit();
		/* 以category为键存放列表的大小 */
		mEdit1.putInt("Status_size" + category, listUrl.size());
		/* 以"Status(category)_i"为键存放每一个URL */
		for (int i = 0; i < listUrl.size(); i++) {
			mEdit1.remove("Status" + category + "_" + i);
			mEdit1.putString("Status" + category + "_" + i, listUrl.get(i));
		}
		return mEdit1.commit();
	}

	/**
	 * 加载一个list
	 * 
	 * @param mContext
	 * @param out_list
	 * @param category
	 */
	public static void loadArray(Context mContext, List<String> out_list,
			String category) {
		SharedPreferences mSharedPreference1 = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// The caller's list is cleared first, so it ends holding exactly the stored entries; an
		// absent index key adds null.
		out_list.clear();
		/* 以category读出URL的个数 */
		int size = mSharedPreference1.getInt("Status_size" + category, 0);
		for (int i = 0; i < size; i++) {
			/* 以Status(category)_i读出每个URL */
			out_list.add(mSharedPreference1.getString("Status" + category + "_"
					+ i, null));
		}
	}

	/**
	 * 是否提示建议在Wifi下下载
	 * 
	 * @param context
	 */
	public static boolean note_Intent(Context context) {
		// 检查是否连接
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which the next check treats the same as
		// unavailable.
		NetworkInfo networkinfo = con.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			// 当前网络不可用
			Toast.makeText(context.getApplicationContext(), "请先连接Internet！",
				Toast.LENGTH_SHORT).show();
			return  false;	
		} else { // 当前网络可用，检查是否为Wifi
			// The Wi-Fi check only decides whether to show the advisory toast; the method still
			// returns true on mobile data.
			boolean wifiState = con.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			if (!wifiState) {
				Toast.makeText(context.getApplicationContext(), "建议首次下载图片时用Wi-Fi以减少流量！",
						Toast.LENGTH_SHORT).show();					
			}
		}
		return true;
	}

	/**
	 * 加载商品分类列表
	 * 
	 * @param mContext
	 * @param out_list
	 */
	public static void loadCategoryArray(Context mContext, List<String> out_list) {
		SharedPreferences mSharedPreference1 = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		out_list.clear();
		// Uses the count key numOfCategory with keys Category_0, Category_1 and so on, written by
		// saveCategoryArray.
		int size = mSharedPreference1.getInt("numOfCategory", 0);
		for (int i = 0; i < size; i++) {
			out_list.add(mSharedPreference1.getString("Category_" + i, null));
		}
	}

	public static boolean saveCategoryArray(Context context,
			List<String> listCat) {
		SharedPreferences mSharedPreference1 = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor mEdit1 = mSharedPreference1.edit();
		// remove the old one and add the new one
		mEdit1.remove("numOfCategory");
		// The count and the indexed entries go into one editor, so a single commit stores both.
		mEdit1.putInt("numOfCategory", listCat.size());

		for (int i = 0; i < listCat.size(); i++) {
			mEdit1.remove("Category_" + i);
			mEdit1.putString("Category_" + i, listCat.get(i));
		}
		return mEdit1.commit();
	}

	/**
	 * 保存购物车物品
	 * 
	 * @param context
	 * @param category
	 * @param sname
	 */
	public static boolean addCart(Context context, String category, String sname) {
		// Appends at the current count: with NumOfFood=2, sname goes to Food_2 and NumOfFood
		// becomes 3.
		SharedPreferences mSharedPreference1 = PreferenceManager
				.getDefaultSharedPreferences(context);
		int num = mSharedPreference1.getInt("NumOf" + category, 0);
		Editor mEdit1 = mSharedPreference1.edit();
		mEdit1.remove("NumOf" + category);
		mEdit1.putString(category + "_" + num, sname);
		mEdit1.putInt("NumOf" + category, ++num);
		return mEdit1.commit();
	}

	/**
	 * 加载购物车表
	 * 
	 * @param mContext
	 * @param category
	 * @param out_list
	 */
	public static void loadCart(Context mContext, String category,
			List<String> out_list) {
		out_list.clear();
		SharedPreferences mSharedPreference1 = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		int size = mSharedPreference1.getInt("NumOf" + category, 0);
		for (int i = 0; i < size; i++) {
			out_list.add(mSharedPreference1
					.getString(category + "_" + i, null));
		}
	}

	/**
	 * 移除购物车中的物品
	 * 
	 * @param mContext
	 * @param category
	 * @param list
	 * @param position
	 */
	public static void removeCart(Context mContext, String category,
			List<String> list, int position) {
		SharedPreferences mSharedPreference1 = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		Editor mEdit1 = mSharedPreference1.edit();

		// Nothing changes unless position is below the stored count. With size 3 and position 0,
		// Food_0 takes Food_1, Food_1 takes Food_2, the count becomes 2 and Food_2 is removed. The
		// caller's list drops the same position, so it stays in step.
		int size = mSharedPreference1.getInt("NumOf" + category, 0);
		if (size > position) {
			list.remove(position);
			for (int i = position; i < size - 1; i++) {
				// The shifted values are read from the committed preferences, not from the pending
				// edits, so each read still sees the old entries.
				mEdit1.putString(category + "_" + i,
						mSharedPreference1.getString(category + "_" + (i + 1),
								null));
			}
			mEdit1.putInt("NumOf" + category, size - 1);
			mEdit1.remove(category + "_" + (size - 1));
			mEdit1.commit();
		}
	}

	/**
	 * 获取本地version
	 */
	public static int getLocalAppVersion(Context context) {
		// Returns 0 if the package lookup fails.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 
	 * 获取远程服务器上的version
	 */
	public static void getRemoteVersion(final Handler mHandler,
			final IOnUpdateLister onUpdateLister) {
		// The request runs on a new thread, and every callback is posted to mHandler so onReceive
		// runs on that handler's thread. The response must hold "versioncode" and "url". On any
		// failure one retry is made through Util.doGetStr, and a JSON error on that retry reports
		// version 0 and an empty name.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String versionUrl = "https://www.campus-app.example/update_apk.php?update_apk=YES";

				String result = HttpTools.getUrl(versionUrl);
				try {
					JSONObject jsonObject = new JSONObject(result);
					final int verison = jsonObject.getInt("versioncode");
					final String apkName = jsonObject.getString("url");

					mHandler.post(new Runnable() {
						public void run() {
							onUpdateLister.onReceive(verison, apkName);
						};
					});
				} catch (Exception e) {
					// 失败后改用Util再请求一次
					result = Util
							.doGetStr("https://www.campus-app.example/update_apk.php?update_apk=YES");
					try {
						JSONObject jsonObject = new JSONObject(result);
						final int verison = jsonObject.getInt("versioncode");
						final String apkName = jsonObject.getString("url");

						mHandler.post(new Runnable() {
							public void run() {
								onUpdateLister.onReceive(verison, apkName);
							};
						});
					} catch (JSONException e1) {
						mHandler.post(new Runnable() {
							public void run() {
								onUpdateLister.onReceive(0, "");
							};
						});
					}
				}

			}
		}).start();
	}

	/**
	 * 安装Apk
	 * 
	 * @param context
	 * @param path
	 */
	public static void installApk(Context context, String path) {
		// Opens the file with the APK MIME type so the system installer handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// Needed because the context may not be an activity, as when UpdateApkReceiver calls this.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
