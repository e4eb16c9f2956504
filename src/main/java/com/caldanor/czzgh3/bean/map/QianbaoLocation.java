package com.caldanor.czzgh3.bean.map;

/**
 * function: 自定义 地图的实体类
 */
public class QianbaoLocation {
	/**
	 * The mode codes are plain statics, not final; only LOCATION is a compile-time constant.
	 */
	public static int SHOW_LOCATION_MODE = 0;
	public static int GET_LOCATION_MODE = 1;
	public static int LOCATION_MODE_ERROR = 2;
	public static int SHOW_SHOP_LOCATION_MODE = 3;
	public static int SHOW_ME_LOCATION_MODE = 4;
	public static int SHOW_FRIEND_LOCATION_MODE = 5;
	public static final int LOCATION = 100;

	public double latitude;
	public double longitude;

	public String addStr;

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

	public String getAddStr() {
		return addStr;
	}

	public void setAddStr(String addStr) {
		this.addStr = addStr;
	}

	public QianbaoLocation() {

	}

	public String toString() {
		return "QianbaoMap [latitude=" + latitude + ", longitude=" + longitude
				+ ", addStr=" + addStr + "]";
	}

	/**
	 * Latitude comes before longitude. Swapping the two doubles still compiles but puts the point
	 * in the wrong place.
	 */
	public QianbaoLocation(double latitude, double longitude, String addStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addStr = addStr;
	}

}
