// Stand-in for the Baidu location SDK (com.baidu.location): only the members the app calls.
package com.baidu.location;

/**
 * Options of a {@link LocationClient}.
 */
public class LocationClientOption {

	boolean openGps = false;
	/** Kept as given: the stand-in hands on the platform's coordinates unconverted. */
	String coorType = "gcj02";
	int scanSpan = 0;

	/** Whether the gps provider is asked too. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between reports while started; below 1000 the client reports once per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
