/*
 * Runs a background service that keeps a Baidu LocationClient polling every two minutes and feeds
 * each accepted fix into shared fields of the MyApplication object. onCreate builds the client,
 * applies the options and registers the inner listener before calling start, so callbacks arrive
 * with that configuration. For accepted fix types the listener stores the city and, depending on
 * the isLoging preference and the AreaRepository records, either just stores the coordinates or
 * starts a LocationReportTask to upload the point. A point is uploaded when no previous point is
 * stored or when it is more than 300 m from the last uploaded one. onDestroy stops the client and
 * sends a broadcast.
 */
package com.zennotro.cloudpracticepartner;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennotro.cloudpracticepartner.bean.coach.LocationReportResponse;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationService extends Service {
	private LocationClient locationClient;
	private MySp prefs;
	private MyApplication app;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MyApplication) getApplication();
		prefs = new MySp(getApplicationContext());
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		LocationListener myLocationListener = new LocationListener();
		configureLocationOption(); // 配置定位SDK参数
		locationClient.registerLocationListener(myLocationListener); // 注册监听函数

		locationClient.start(); // 开始定位
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		// Stops the client's periodic callbacks, then broadcasts an action that differs from the
		// one LocationService2 sends when it is destroyed.
		if (locationClient != null)
			locationClient.stop();
		Intent it = new Intent("com.zmpl.startlocationservice2");
		sendBroadcast(it);
		super.onDestroy();
	}

	/**
	 * 配置定位SDK参数
	 */
	private void configureLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// 1000 * 60 * 2 milliseconds is 120000, the two-minute period between location requests.
		option.setScanSpan(1000 * 60 * 2); // 设置发起定位请求的间隔时间为2分钟
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
	}

	/**
	 * 实现定位回调
	 */
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Receive Location
			int errorCode = location.getLocType();
			// Only these location types count as a fix; any other type skips every update below,
			// the city fields included, and only prints a failure message.
			if (errorCode == BDLocation.TypeNetWorkLocation
					|| errorCode == BDLocation.TypeGpsLocation
					|| errorCode == BDLocation.TypeCacheLocation
					|| errorCode == BDLocation.TypeOffLineLocation

					|| errorCode == 68
					|| errorCode == 67) {

				System.out.print("定位成功");
				Log.i("haha", "定位成功");
				LatLng ll1 = new LatLng(location.getLatitude(),
						location.getLongitude());
				// While the isLoging flag is false, or the repository returns null or no records,
				// the point is only stored and never uploaded.
				if (prefs.getBoolean("isLoging", false)) {
					// 查询数据库记录
					AreaRepository areaRepo = new AreaRepository(
							LocationService.this.getApplicationContext());
					ArrayList<HashMap<String, String>> list = areaRepo.queryRecords();
					// 判断与上次记录位置的距离是否大于300米
					if (list != null && list.size() > 0) {
						// A value of -1 in either stored coordinate is treated as no previous
						// point, so the fix is uploaded without a distance check.
						if(app.latitude!=-1&&app.longitude!=-1){
							LatLng ll3 = new LatLng(app.latitude, app.longitude);
							double distance3 = DistanceUtil.getDistance(ll3, ll1);
							// The stored point only moves when a report is started, so distance is
							// measured from the last uploaded point: with fixes 200 m and then 350
							// m away from it, the first is ignored and the second uploaded.
							if (distance3 > 300) {
								// Longitude goes first and latitude second, the order
								// reportLocation reads them in; the stored point advances as soon
								// as the task is started, whatever the outcome of the upload.
								new LocationReportTask().execute(new String[] {
										String.valueOf(location.getLongitude()),
										String.valueOf(location.getLatitude()) });
								// 更新经纬度
								app.latitude = location.getLatitude();
								app.longitude = location.getLongitude();
							}
						}else{
							new LocationReportTask().execute(new String[] {
									String.valueOf(location.getLongitude()),
									String.valueOf(location.getLatitude()) });
							// 更新经纬度
							app.latitude = location.getLatitude();
							app.longitude = location.getLongitude();
						}
					} else {
						// 数据库中没有记录时只更新经纬度
						app.latitude = location.getLatitude();
						app.longitude = location.getLongitude();
					}
				}else{
					app.latitude = location.getLatitude();
					app.longitude = location.getLongitude();
				}
				
				// Unlike the coordinates, the city name and code are refreshed on every accepted
				// fix.
				app.cityFromBd = location.getCity();
				app.cityCodeFromBd = location.getCityCode();

				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
					sb.append("\ndirection : ");
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append(location.getDirection());
					sb.append("cityName" + location.getCity());
					sb.append(location.getCityCode());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					// 运营商信息
					sb.append("\noperationers : ");
					sb.append(location.getOperators());
					sb.append("cityName" + location.getCity());
					sb.append(location.getCityCode());
				}

			} else {
				System.out.print("定位失败");
			}
		}
	}

	// 上传经纬度
	class LocationReportTask extends AsyncTask<String, String, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return reportLocation(params);
		}

		/**
		 * Runs on the AsyncTask worker thread; the user id comes from the userId preference with
		 * an empty string as default, and null is returned in every case, so the response of
		 * getWithToken is not passed on.
		 */
		protected String reportLocation(String... pa) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", prefs.getString("userId", ""));
			params.put("idtype", "1");
			params.put("longti", pa[0]);
			params.put("lati", pa[1]);
			MyHttpUtil.getWithToken(LocationReportResponse.class, ConstantValue.URL_UPLOAD_LOCATION, params,
					getApplicationContext());
			return null;
		}

	}
	
	
}
