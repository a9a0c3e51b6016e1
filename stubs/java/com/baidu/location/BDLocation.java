// Stand-in for the Baidu location SDK (not served; a device service): a location that could not
// be had (type TypeServerError).
package com.baidu.location;

public class BDLocation {
	public static final int TypeServerError = 167;

	public int getLocType() {
		return TypeServerError;
	}

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}
}
