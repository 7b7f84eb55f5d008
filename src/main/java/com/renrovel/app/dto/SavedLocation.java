/*
 * Mutable holder for a chosen location: numeric coordinates plus the address as a full line and as
 * province, city and district, each set and read through plain accessors.
 */
package com.renrovel.app.dto;

/**
 * A location the app keeps: coordinates and address parts.
 */
public class SavedLocation {
	/**
	 * Doubles default to 0.0, so an instance whose coordinates were never set reads as latitude
	 * and longitude zero.
	 */
	private double latitude;
	private double longitude;
	private String addr;
	private String province;
	private String city;
	private String district;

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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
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
}
