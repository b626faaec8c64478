/*
 * Runs the same Baidu location polling and upload rules as LocationService, but reads preferences
 * through PreferenceHelper and sends reports with ApiClient.request to ApiUrls.LOCATION_REPORT.
 * Each accepted fix updates the latitude and longitude kept on MyApplication, and a
 * LocationReportTask uploads it when a user is logged in, the AreaRepository holds records and the
 * point is new or far enough from the last upload. This service leaves the city fields untouched
 * and ignores rejected fixes without any output. Its onDestroy broadcasts the action that does not
 * end in 2, the counterpart of the one LocationService sends.
 */
package com.zennotro.cloudpracticepartner;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennotro.cloudpracticepartner.bean.coach.LocationReportResponse;
import com.zennotro.cloudpracticepartner.db.AreaRepository;
import com.zennotro.cloudpracticepartner.manager.PreferenceHelper;
import com.zennotro.cloudpracticepartner.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationService2 extends Service {
	private LocationClient locationClient;
	private PreferenceHelper prefs;
	private MyApplication app;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MyApplication) getApplication();
		prefs = new PreferenceHelper(getApplicationContext());
		// Options are applied and the listener registered before start, so the first callback
		// already follows the two-minute, high-accuracy, bd09ll settings with address data.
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
		// The client is stopped before the broadcast, so this instance delivers no more callbacks
		// once the action goes out.
		if (locationClient != null)
			locationClient.stop();
		Intent it = new Intent("com.zmpl.startlocationservice");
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
			// Fixes of any other type are dropped silently; there is no failure branch in this
			// listener.
			if (errorCode == BDLocation.TypeNetWorkLocation
					|| errorCode == BDLocation.TypeGpsLocation
					|| errorCode == BDLocation.TypeCacheLocation
					|| errorCode == BDLocation.TypeOffLineLocation

					|| errorCode == 68
					|| errorCode == 67) {
				LatLng ll1 = new LatLng(location.getLatitude(),
						location.getLongitude());
				// If the isLoging flag is false, or the repository yields null or an empty list,
				// the fix only replaces the stored coordinates.
				if (prefs.getBoolean("isLoging", false)) {
					// 查询数据库记录
					AreaRepository areaRepo = new AreaRepository(
							LocationService2.this.getApplicationContext());
					ArrayList<HashMap<String, String>> list = areaRepo.queryRecords();
					// 判断与上次记录位置的距离是否大于300米
					if (list != null && list.size() > 0) {
						// Either stored coordinate being -1 means no earlier point is known, so
						// the fix is uploaded at once.
						if(app.latitude!=-1&&app.longitude!=-1){
							LatLng ll3 = new LatLng(app.latitude, app.longitude);
							double distance3 = DistanceUtil.getDistance(ll3, ll1);
							// Distance is in meters from the last uploaded point; if fixes land
							// 250 m and then 310 m from it, only the second is uploaded and
							// becomes the new reference.
							if (distance3 > 300) {
								// Arguments are longitude then latitude, matching reportLocation;
								// the shared coordinates are overwritten right after the task
								// starts, not after the request completes.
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
		 * Executes on the AsyncTask worker thread; the id falls back to an empty string when no
		 * userId preference exists, idtype is always "1", and the method returns null, so nothing
		 * from ApiClient.request reaches the caller.
		 */
		protected String reportLocation(String... pa) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", prefs.getString("userId", ""));
			params.put("idtype", "1");
			params.put("longti", pa[0]);
			params.put("lati", pa[1]);
			ApiClient.request(LocationReportResponse.class, ApiUrls.LOCATION_REPORT, params,
					getApplicationContext());
			return null;
		}

	}

}
