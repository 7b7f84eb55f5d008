// Stand-in for the Baidu location SDK (com.baidu.location): only the members the app calls.
package com.baidu.location;

/**
 * One answer of a {@link LocationClient}: a fix with its address parts, or a failure type with
 * zero latitude and longitude.
 */
public class BDLocation {

	/** A GPS fix. */
	public static final int TypeGpsLocation = 61;
	/** No fix to locate by (no provider had a location). */
	public static final int TypeCriteriaException = 62;
	/** A network (or passive) fix. */
	public static final int TypeNetWorkLocation = 161;
	/** Locating failed, as when the location permission is missing. */
	public static final int TypeServerError = 167;

	private int locType;
	private double latitude;
	private double longitude;
	private String addrStr;
	private String province;
	private String city;
	private String district;
	private String street;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** True when the fix came with an address. */
	public boolean hasAddr() {
		return addrStr != null;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
