// Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient delivers it.
// The fix comes from a setting (System properties, read at each fix; Beijing by default):
//   baidu.location.locType    result type, default 161 (TypeNetWorkLocation); e.g. 63 for a failed fix
//   baidu.location.latitude   default 39.915119
//   baidu.location.longitude  default 116.403963
//   baidu.location.radius     accuracy in metres, default 40
//   baidu.location.address    default 北京市东城区东长安街
//   baidu.location.city       default 北京市
//   baidu.location.cityCode   default 131
// Address, city and city code are only filled when the option asked for the address.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private int locType;
	private double latitude;
	private double longitude;
	private float radius;
	private String time;
	private String addrStr;
	private String city;
	private String cityCode;

	BDLocation() {
	}

	static BDLocation fromSettings(boolean withAddress) {
		BDLocation location = new BDLocation();
		location.locType = Integer.parseInt(System.getProperty("baidu.location.locType", "161"));
		location.latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "39.915119"));
		location.longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "116.403963"));
		location.radius = Float.parseFloat(System.getProperty("baidu.location.radius", "40"));
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (withAddress) {
			location.addrStr = System.getProperty("baidu.location.address", "北京市东城区东长安街");
			location.city = System.getProperty("baidu.location.city", "北京市");
			location.cityCode = System.getProperty("baidu.location.cityCode", "131");
		}
		return location;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getTime() {
		return time;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** No motion sensor behind the stand-in: always 0. */
	public float getSpeed() {
		return 0f;
	}

	/** No satellites behind the stand-in: always 0. */
	public int getSatelliteNumber() {
		return 0;
	}

	/** No compass behind the stand-in: always 0. */
	public float getDirection() {
		return 0f;
	}

	/** No SIM behind the stand-in: always 0 (unknown operator). */
	public int getOperators() {
		return 0;
	}
}
