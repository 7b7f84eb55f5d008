/*
 * Static helpers for talking to a server over HTTP and reading its JSON replies. doPostStr and
 * doGetStr both read the full response through getString into one String. They return null for an
 * empty path or any exception, so callers check for null rather than catching. parseLogin and
 * parsePicList take such response text, require a "success" field and act on its value.
 * isNetworkAvailable is a separate connectivity check.
 */
package com.example.phpdemp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问网络的工具类
 */
public class Util {
	private static final String TAG = "TAG";

	/**
	 * 文本传参&文本返回
	 */
	public static String doPostStr(String path, HashMap<String, String> params) {
		String resultStr = null;
		// 判断path是否合法
		if (!TextUtils.isEmpty(path)) {
			try {
				URL url = new URL(path);
				// 1、打开连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 2、设置请求方式
				conn.setRequestMethod("POST");
				// 设置请求参数，防止空指针异常
				StringBuilder body = new StringBuilder();
				// HashMap iteration order is unspecified, so parameter order can vary; e.g.
				// {a="1", b="x y"} gives a=1&b=x+y or b=x+y&a=1. A null value makes
				// URLEncoder.encode throw, and the catch then yields null.
				if (params != null) {
					Set<String> keySet = params.keySet();
					Iterator<String> keys = keySet.iterator();
					while (keys.hasNext()) {
						String key = keys.next();
						String value = params.get(key);
						Log.i("====================post key",key);
						// Parameters go out as a form-encoded request body.
						body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
								.append('=').append(URLEncoder.encode(value, "UTF-8"));
					}

				}
				// 3、设置链接超时
				conn.setConnectTimeout(5000);
				// Output is only enabled when params is non-null, so a null map sends a POST with
				// no body while an empty map writes an empty one.
				if (params != null) {
					conn.setDoOutput(true);
					conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
				}
				// 4、获得请求结果
				conn.getResponseCode();
				// 5、得到流
				InputStream is = conn.getInputStream();
				// 读取流中的数据内容
				resultStr = getString(is);
			} catch (Exception e) {
				// An error status (400 or above) makes getInputStream throw and lands here, as do
				// malformed paths and connect timeouts; the method then returns null.
				e.printStackTrace();
			}
		}
		return resultStr;
	}

	/**
	 * 文本返回
	 */
	public static String doGetStr(String path){
		String resultStr = null;
		// 判断path是否合法
		if (!TextUtils.isEmpty(path)) {
			try {
				URL url = new URL(path);
				// No request method is set, so the connection uses the default GET.
				URLConnection conn = url.openConnection();
				// 设置链接超时
				conn.setConnectTimeout(5000);
				// 得到流
				InputStream is = conn.getInputStream();
				resultStr = getString(is);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return resultStr;
	}

	private static String getString(InputStream is) throws Exception{
		BufferedReader br = new BufferedReader(new InputStreamReader(is,
				"UTF-8"));
		String line = null;
		StringBuilder sb = new StringBuilder();
		// Reading goes on to the end of stream, and lines are joined with no separator.
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		is.close();
		return sb.toString();
	}

	public static void parseLogin(String jasonObjectStr,Context context) {
		if (!TextUtils.isEmpty(jasonObjectStr)) {
			try {
				JSONObject jasonObject = new JSONObject(jasonObjectStr);
				int success=jasonObject.getInt("success");
				// A success value other than 0 or 1 does nothing, and a missing field throws
				// JSONException, which is only printed. Toasts are shown here, so callers run this
				// on a thread with a Looper, typically the UI thread.
				if(success==0)
				{
					Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				}
				if(success==1)
				{
					Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
					JSONArray user_list_array=jasonObject.getJSONArray("user_list");
					if (user_list_array != null && user_list_array.length() > 0) {
						for (int k = 0; k < user_list_array.length(); k++) {
							JSONObject user_array_object = user_list_array.getJSONObject(k);
							String username = user_array_object.getString("username");
							String email = user_array_object.getString("email");
							String code = user_array_object.getString("code");
							Log.i("====================user", "username:"+username+";"+"email:"+email+";"+"code:"+code);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String[] parsePicList(String jasonObjectStr,Context context,String strKey) {
		String[] logoimg=null;
		if (!TextUtils.isEmpty(jasonObjectStr)) {
			try {
				JSONObject jasonObject = new JSONObject(jasonObjectStr);
				int success=jasonObject.getInt("success");
				if(success==1)
				{			
					JSONArray logo_array=jasonObject.getJSONArray(strKey);
					if (logo_array != null && logo_array.length() > 0) {
						logoimg = new String[logo_array.length()];
						for (int k = 0; k < logo_array.length(); k++) {
							String s=logo_array.optString(k);
							// optString turns a JSON null into the text "null", so such entries
							// and empty strings stay null at their index; e.g. ["a.jpg", null, ""]
							// gives {"a.jpg", null, null}.
							if(!TextUtils.isEmpty(s) && !"null".equals(s)){
								logoimg[k]= s;				
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return logoimg;
	}
		
	public static boolean isNetworkAvailable(Context context) { 
		ConnectivityManager connMgr = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); 
		// getActiveNetworkInfo returns null when there is no default network, hence the null check
		// before isConnected.
		return (networkInfo != null && networkInfo.isConnected()); 
	} 
}
