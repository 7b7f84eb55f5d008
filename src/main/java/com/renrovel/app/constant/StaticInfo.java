package com.renrovel.app.constant;

import com.baidu.location.BDLocation;
import com.renrovel.app.dto.GlassInfo;
import com.renrovel.app.dto.SavedLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * State and addresses shared by all screens of the app.
 */
public class StaticInfo {
	/** Base of every request URL; an endpoint name is appended, e.g. httpRoot + "filter.php". */
	public static String httpRoot = "http://www.eyewear-shop.example/";
	/** Base of image URLs; the server's relative image paths are appended with no separator. */
	public static String httpImg = "http://www.eyewear-shop.example/";

	/** The location the user chose or the last fix saved, null until one is known. */
	public static SavedLocation savedLocation;
	/** The last fix from the location client, null until one arrives. */
	public static BDLocation mBdLocation;

	/** The try box: glasses added for a home try-on, shared by all screens. */
	public static List<GlassInfo> addedGlasses = new ArrayList<GlassInfo>();

	/** Tab name of the fragment shown last, written by each tab in onResume. */
	public static String mCurFragmentTag;
	/** Set true by a tab once it is shown, so the next switch may start. */
	public static boolean isFragmentSwitchSuccess;
}
