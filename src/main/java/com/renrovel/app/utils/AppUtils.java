/*
 * Static helpers: great-circle distance in km between two coordinates, date labels for today and
 * the next three days, reformatting of a yearless date-time string, short toasts, and string reads
 * and writes on the default SharedPreferences, which saveLocationMsg uses to store a location's
 * fields under fixed keys.
 */
package com.renrovel.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renrovel.app.dto.SavedLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description：应用工具包
 */
public class AppUtils {
	/**
	 * Radius in km that turns the central angle into a distance.
	 */
	private static double EARTH_RADIUS=6378.137;
	private static double rad(double d)
	{
	   return d * Math.PI / 180.0;
	}
	/**
	 * 根据经纬度计算距离  单位：km
	 * @param lat1 纬度1
	 * @param lng1 经度1
	 * @param lat2 纬度2
	 * @param lng2 经度2
	 * @return
	 */
	public static double getDistance(double lat1,double lng1,double lat2,double lng2){
		   double radLat1 = rad(lat1);
		   double radLat2 = rad(lat2);
		   double a = radLat1 - radLat2;
		   double b = rad(lng1) - rad(lng2);
		   // s is the central angle in radians from the haversine formula; multiplying by the
		   // radius gives km.
		   double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
		    Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
		   s = s * EARTH_RADIUS;
		   // Rounds to four decimals, e.g. 1.23456 km becomes 1.2346.
		   s = Math.round(s * 10000) / 10000.0;
		   return s;
		}
	/**
	 * Init AfterData
	 */
	public static String[] getCurrentAndAfterDay() {
		// Slot 0 is today; each add moves the same Calendar one more day, so month and year ends
		// roll over correctly.
		String[] date = new String[4];
		Calendar calendar1 = Calendar.getInstance();
		date[0] = getStringByDate(calendar1.getTime(), "MM月dd日");
		calendar1.add(Calendar.DATE, 1);
		date[1] = getStringByDate(calendar1.getTime(), "MM月dd日");
		calendar1.add(Calendar.DATE, 1);
		date[2] = getStringByDate(calendar1.getTime(), "MM月dd日");
		calendar1.add(Calendar.DATE, 1);
		date[3] = getStringByDate(calendar1.getTime(), "MM月dd日");
		return date;
	}
	/**
	 * makeText
	 * 
	 * @param mContext
	 *            上下文
	 * @param message
	 *            提示信息
	 */
	public static void showMessage(Context mContext, String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * return Date
	 * 
	 * @param date
	 *            传递的时间
	 * @return 根据预定格式，返回提示字符
	 */
	public static String getStringByDate(Date date, String type) {
		// A new formatter is built on each call, using the default locale and time zone.
		SimpleDateFormat simpleFormat = new SimpleDateFormat(type);
		return simpleFormat.format(date);

	}

	/**
	 * return appointment Time
	 * 
	 * @param date
	 * @return
	 */
	public static String getAppointTimeStyle(String date) {

		Calendar mCalendar = Calendar.getInstance();
		int year = mCalendar.get(Calendar.YEAR);
		// The input is expected as MM月dd日 HH:mm with no year, so the current year is prepended to
		// let the yyyy年MM月dd日 HH:mm pattern parse it.
		date = String.valueOf(year) + "年" + date;
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date currDate;
		String result = "";
		try {
			// If parsing fails, the stack trace is printed and the empty result is returned.
			currDate = simpleFormat.parse(date);
			result = s.format(currDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;

	}
	/**
	 * 获取全局配置项
	 * @param key
	 * @param defval 默认值
	 * @param context
	 * @return
	 */
	public static String getSharePrefs(String key, String defval, Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Returns defval when the key is absent.
		return sp.getString(key, defval);
	}
	/**
	 * 存储全局配置项
	 * @param key
	 * @param val 需要存储的值
	 * @param context
	 * @return
	 */
	public static boolean setSharePrefs(String key, String val, Context context){
		SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
		sp.putString(key, val);
		// commit writes synchronously and reports whether the write succeeded.
		return sp.commit();
	} 
	
	public static void saveLocationMsg(Context mContext,SavedLocation savedLocation)
	{
		// Each field is committed on its own, and the coordinates are stored as strings that
		// readers must parse back.
		setSharePrefs("latitude",String.valueOf(savedLocation.getLatitude()),mContext);
		setSharePrefs("longitude",String.valueOf(savedLocation.getLongitude()),mContext);
		setSharePrefs("addr", savedLocation.getAddr(),mContext);
		setSharePrefs("province", savedLocation.getProvince(),mContext);
		setSharePrefs("city", savedLocation.getCity(),mContext);
		setSharePrefs("district", savedLocation.getDistrict(),mContext);
	}
}
