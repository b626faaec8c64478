/*
 * Lets the user pick a place, either from a history of earlier picks or from keyword suggestions
 * fetched over HTTP for the city passed in the "region" extra. Each text change cancels any
 * running PoiSearchTask and clears resultAddresses. It then either refills the list with up to 20
 * recent picks or, when a city is set, starts a new task whose onPostExecute appends matching
 * suggestions. resultAddresses is the one list that AddressListAdapter draws and that the
 * item-click handler indexes, so both see the same rows. Picking a row adds it to the history
 * string in MySp and finishes with result code 1, carrying address, longitude and latitude extras.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.bean.SearchPoi;
import com.zennotro.cloudpracticepartner.bean.SearchPoiRespose;
import com.zennotro.cloudpracticepartner.utils.SaveInstanceStateUtil;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.StatusBarTinter;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.sortlistview.ClearEditText;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class InputSearMapAddreNoticeActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private ClearEditText searchEditText;
	private ListView addressList;
	private TextView sureText;
	/**
	 * Rows currently on screen. Each map holds "address", "longitude" and "latitude" as strings,
	 * and rows from PoiSearchTask also hold "detailAddress".
	 */
	private List<Map<String, String>> resultAddresses;
	/**
	 * History parsed from preferences in stored order; new picks are appended to the end, so the
	 * newest pick is last.
	 */
	private List<Map<String, String>> recentAddresses;

	private MySp prefStore;
	/**
	 * Raw history string as read in onCreate; saveRecentAddress appends to it while the history
	 * has fewer than 1000 entries.
	 */
	private String savedAddressData = "";
	private PoiSearch poiSearch;
	/**
	 * Becomes null when the intent has no "region" extra, and an empty or null value means no
	 * suggestion request is ever started.
	 */
	private String cityName = "";

	private AddressListAdapter adapter;
	private MyApplication app;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_input_address_notice);
		StatusBarTinter mStatusBarTinter = new StatusBarTinter(this);
		mStatusBarTinter.setStatusBarTintResource(R.drawable.shape_gradient_white2gray_up2down);

		backButton = (Button) findViewById(R.id.but_back_fragment_input_address_notice);
		backButton.setOnClickListener(this);
		searchEditText = (ClearEditText) findViewById(R.id.et_address_fragment_input_address);
		sureText = (TextView) findViewById(R.id.tv_sure_fragment_input_address);
		sureText.setOnClickListener(this);
		sureText.setVisibility(View.GONE);
		addressList = (ListView) findViewById(R.id.lv_address_fragment_input_address_notice);

		Intent intent = getIntent();
		if (intent != null) {
			cityName = intent.getStringExtra("region");
		}
		recentAddresses = new ArrayList<Map<String, String>>();
		resultAddresses = new ArrayList<Map<String, String>>();

		prefStore = new MySp(getApplicationContext());

		// History format: records are joined by ";,;" and each record is
		// "address::longitude::latitude". Records with fewer than three fields are dropped, so
		// "A::1.0::2.0;,;B::3.0::4.0" gives two maps, A then B.
		savedAddressData = prefStore.getString("addressNoticeStrFromBd", "");
		if (!StringUtils.isEmpty(savedAddressData)) {
			String[] addressArr = savedAddressData.split(";,;");
			if (addressArr != null && addressArr.length > 0) {
				List<String> addressList = Arrays.asList(addressArr);
				if (addressList != null && addressList.size() > 0) {
					Map<String, String> map;
					String[] arr;
					for (String item : addressList) {
						arr = item.split("::");
						if (arr != null && arr.length >= 3) {
							map = new HashMap<String, String>();
							map.put("address", arr[0]);
							map.put("longitude", arr[1]);
							map.put("latitude", arr[2]);
							recentAddresses.add(map);
						}
					}
				}
			}
		}
		// Fills resultAddresses before the adapter is attached, so the first layout already shows
		// the history.
		showRecentAddresses();

		adapter = new AddressListAdapter();
		addressList.setAdapter(adapter);

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				final String keywords = searchEditText.getText().toString();
				if (InputSearMapAddreNoticeActivity.this.resultAddresses == null) {
					InputSearMapAddreNoticeActivity.this.resultAddresses = new ArrayList<Map<String, String>>();
				}
				// Cancelling with true makes AsyncTask skip onPostExecute for the old task, so a
				// slower earlier query cannot append its rows after the list is cleared for the
				// new text.
				if (searchTask != null) {
					searchTask.cancel(true);
				}
				InputSearMapAddreNoticeActivity.this.resultAddresses.clear();
				if (InputSearMapAddreNoticeActivity.this.adapter != null) {
					InputSearMapAddreNoticeActivity.this.adapter.notifyDataSetChanged();
				}
				// Empty text restores the history view. showRecentAddresses only appends, so the
				// clear above is what keeps rows from doubling.
				if (keywords == null || keywords.length() <= 0) {
					showRecentAddresses();
					if (InputSearMapAddreNoticeActivity.this.adapter == null) {
						InputSearMapAddreNoticeActivity.this.adapter = new AddressListAdapter();
						InputSearMapAddreNoticeActivity.this.addressList.setAdapter(InputSearMapAddreNoticeActivity.this.adapter);
					} else {
						InputSearMapAddreNoticeActivity.this.adapter.notifyDataSetChanged();
					}
				} else {
					// 发起poi检索请求
					if (!StringUtils.isEmpty(InputSearMapAddreNoticeActivity.this.cityName)) {
						// The task gets the keyword as params[0] and the city as params[1].
						// Without a city no request is made and the list stays empty.
						searchTask = new PoiSearchTask();
						searchTask.execute(keywords, InputSearMapAddreNoticeActivity.this.cityName);
					}
				}
			}
		});
		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes resultAddresses directly, which matches the adapter
				// because getCount reads the same list. Missing coordinates become "" rather than
				// null in the saved record and the result.
				if (InputSearMapAddreNoticeActivity.this.resultAddresses != null && InputSearMapAddreNoticeActivity.this.resultAddresses.size() > 0) {
					Map<String, String> address = InputSearMapAddreNoticeActivity.this.resultAddresses.get(position);
					String addreStr = address.get("address"), longitudeStr = address.get("longitude") == null ? "" : address.get("longitude"), latitudeStr = address
							.get("latitude") == null ? "" : address.get("latitude");

					// Rows with an empty address are ignored. Otherwise the keyboard is hidden,
					// the pick is stored in history, and then the screen closes with the result.
					if (!StringUtils.isEmpty(addreStr)) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
						InputSearMapAddreNoticeActivity.this.saveRecentAddress(addreStr, longitudeStr, latitudeStr);
						InputSearMapAddreNoticeActivity.this.finishWithAddress(addreStr, longitudeStr, latitudeStr);
					}
				}
			}
		});
		poiSearch = PoiSearch.newInstance();
		// Listener for the map SDK's POI search. When a result arrives, it appends each POI as
		// "name\r\naddress" with its coordinates to resultAddresses. It refreshes the list even
		// when the result is null.
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				if (result != null) {
					List<PoiInfo> poiInfoList = result.getAllPoi();
					if (poiInfoList != null && poiInfoList.size() > 0) {
						PoiInfo info = null;
						Map<String, String> map;
						String addressStr = "";
						LatLng latlng = null;
						double latitude = 0, longitude = 0;
						for (Iterator<PoiInfo> it = poiInfoList.iterator(); it.hasNext();) {
							info = it.next();
							if (info != null) {
								addressStr = info.name + "\r\n" + info.address;
								if (!StringUtils.isEmpty(addressStr)) {
									latlng = info.location;
									longitude = latlng.longitude;
									latitude = latlng.latitude;

									map = new HashMap<String, String>();
									map.put("address", addressStr);
									map.put("longitude", longitude + "");
									map.put("latitude", latitude + "");
									InputSearMapAddreNoticeActivity.this.resultAddresses.add(map);
								}
							}
						}
					}
				}
				if (InputSearMapAddreNoticeActivity.this.adapter == null) {
					InputSearMapAddreNoticeActivity.this.adapter = new AddressListAdapter();
					InputSearMapAddreNoticeActivity.this.addressList.setAdapter(InputSearMapAddreNoticeActivity.this.adapter);
				} else {
					InputSearMapAddreNoticeActivity.this.adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		};
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as the current activity class on the application object each time it
		// comes to the front.
		app = (MyApplication) getApplication();
		app.currActivityClzz = getClass();
	}

	// 更新最近使用的地址信息
	private void showRecentAddresses() {
		// Appends history newest first without clearing resultAddresses. With more than 20 entries
		// only the last 20 are used: for 25 entries, i runs from 24 down to 5.
		if (recentAddresses != null && recentAddresses.size() > 0) {
			if (recentAddresses.size() > 20) {
				for (int i = recentAddresses.size() - 1; i >= recentAddresses.size() - 20; i--) {
					resultAddresses.add(recentAddresses.get(i));
				}
			} else {
				for (int i = recentAddresses.size() - 1; i >= 0; i--) {
					resultAddresses.add(recentAddresses.get(i));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for any click. Only the back button has a case, and it closes the
		// screen without an animation.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.but_back_fragment_input_address_notice:
			this.finish();
			overridePendingTransition(0, 0);
			break;
		}
	}

	/**
	 * Returns result code 1 with three string extras that the caller reads under the keys
	 * "address", "longitude" and "latitude".
	 */
	private void finishWithAddress(String addressStr, String longitude, String latitude) {
		Intent intent = new Intent();
		intent.putExtra("address", addressStr);
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		InputSearMapAddreNoticeActivity.this.setResult(1, intent);
		InputSearMapAddreNoticeActivity.this.finish();
		overridePendingTransition(0, 0);
	}

	
	/**
	 * Writes the history string back to preferences. With 1000 or more entries, only those from
	 * index 800 on are rebuilt and kept, so 1000 entries shrink to 200 plus the new one; otherwise
	 * the new record is appended to savedAddressData. If an entry in the scanned range already has
	 * the same address text, the method returns and nothing is written. An empty history starts a
	 * fresh string holding only this record.
	 */
	private void saveRecentAddress(String address, String longitude, String latitude) {
		if (recentAddresses != null && recentAddresses.size() > 0) {
			boolean overLen = false;
			List<Map<String, String>> tempAddressList = recentAddresses;
			if (recentAddresses.size() >= 1000) {
				overLen = true;
				tempAddressList = recentAddresses.subList(800, recentAddresses.size());
			}
			StringBuilder sb = new StringBuilder("");
			String addressStr = "", longitudeStr = "", latitudeStr = "";
			// The loop both checks for duplicates and builds the trimmed string. sb is only
			// written out in the trimmed case.
			for (Map<String, String> map : tempAddressList) {
				addressStr = map.get("address") == null ? "" : map.get("address");
				if (addressStr.equals(address)) {
					return;
				}
				longitudeStr = map.get("longitude") == null ? "" : map.get("longitude");
				latitudeStr = map.get("latitude") == null ? "" : map.get("latitude");
				sb.append(addressStr + "::" + longitudeStr + "::" + latitudeStr + ";,;");
			}
			if (overLen) {
				prefStore.putString("addressNoticeStrFromBd", sb.toString() + address + "::" + longitude + "::" + latitude);
			} else {
				prefStore.putString("addressNoticeStrFromBd", savedAddressData + ";,;" + address + "::" + longitude + "::" + latitude);
			}
		} else {
			prefStore.putString("addressNoticeStrFromBd", address + "::" + longitude + "::" + latitude);
		}
		// A single commit covers whichever branch set the string; the duplicate return skips it.
		prefStore.commit();
	}

	@Override
	protected void onDestroy() {
		if (poiSearch != null) {
			// Releases the SDK search object before the activity is torn down.
			poiSearch.destroy();
		}
		super.onDestroy();
	}

	// Activity可能被系统销毁前保存状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (app == null) {
			app = (MyApplication) getApplication();
		}
		// Application state is handed to SaveInstanceStateUtil so that onRestoreInstanceState can
		// rebuild it.
		SaveInstanceStateUtil.saveDataInActivityDestroy(app, outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// 完成系统意外销毁时对数据的恢复
		if (savedInstanceState != null) {
			if (app == null) {
				app = (MyApplication) getApplication();
			}
			// Application data is put back before the framework restores view state in super.
			SaveInstanceStateUtil.getDataFromOutState(app, savedInstanceState);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the screen with no transition. Every other key gets the default
			// handling.
			this.finish();
			overridePendingTransition(0, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Row views cached as the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView titleView;
		public TextView detailView;
	}

	class AddressListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads resultAddresses live, so any change to that list must be followed by
			// notifyDataSetChanged.
			return resultAddresses.size();
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads resultAddresses by position itself and never calls this.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				// View.inflate is static, so calling it through the null convertView reference
				// does not throw.
				convertView = convertView.inflate(InputSearMapAddreNoticeActivity.this, R.layout.item_lv_input_address_notice, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_address_item_lv_input_address_notice);
				holder.detailView = (TextView) convertView.findViewById(R.id.tv_detial_address_item_lv_input_address_notice);
				convertView.setTag(holder);
			}

			Map<String, String> address = resultAddresses.get(position);
			String addressStr = address.get("address") == null ? "" : address.get("address");
			holder.titleView.setText(addressStr);

			// Only rows from PoiSearchTask carry "detailAddress"; history rows and SDK rows hide
			// the second line.
			String detailAddress = address.get("detailAddress");
			if (StringUtils.isEmpty(detailAddress)) {
				holder.detailView.setVisibility(View.GONE);
			} else {
				holder.detailView.setVisibility(View.VISIBLE);
				holder.detailView.setText(address.get("detailAddress"));
			}

			return convertView;
		}
	}

	public class PoiSearchTask extends AsyncTask<String, String, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return requestSuggestions(params);
		}

		/**
		 * Runs on the background thread. Builds a GET with UTF-8 encoded query and region, JSON
		 * output, and 5000 ms connect and read timeouts. Returns the body only for HTTP 200; any
		 * other status or any exception yields null, and the connection manager is shut down in
		 * every case.
		 */
		protected String requestSuggestions(String... params) {
			String result = null;
			DefaultHttpClient httpClient = null;
			try {
				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
				HttpConnectionParams.setSoTimeout(httpParameters, 5000);
				httpClient = new DefaultHttpClient(httpParameters);
				String url = ConstantValue.URL_POI_SUGGESTION + "?query=" + URLEncoder.encode(params[0], HTTP.UTF_8) + "&region="
						+ URLEncoder.encode(params[1], HTTP.UTF_8) + "&output=json&ak=" + "YOUR_BAIDU_MAP_AK";
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Null means the request failed and shows a retry toast. A parsed response with status
			// 0 is treated as success.
			String data = (String) result;
			if (data == null) {
				MyToast.show(InputSearMapAddreNoticeActivity.this, "请求数据失败，请重试");
			} else {
				Gson gson = new Gson();
				SearchPoiRespose resultData = gson.fromJson(data, SearchPoiRespose.class);
				if (resultData != null && resultData.getStatus() == 0) {
					List<SearchPoi> searchList = resultData.getResult();
					if (searchList != null && searchList.size() > 0) {
						double latitude, longitude;
						Map<String, String> map = null;
						String name, cityId, city, district;
						SearchPoi.Location location;
						for (SearchPoi item : searchList) {
							name = item.getName();
							location = item.getLocation();
							cityId = item.getCityid();
							// A suggestion is kept only if it has a name, a location and a city id
							// equal to cityName, and both coordinates are non-zero. detailAddress
							// is city + district + name, so city "X", district "Y" and name "Z"
							// give "XYZ", with a missing city or district counted as "".
							if (!StringUtils.isEmpty(name) && location != null && !StringUtils.isEmpty(cityId)) {
								if (cityName.equals(cityId)) {
									latitude = location.getLat();
									longitude = location.getLng();
									if (latitude != 0 && longitude != 0) {
										map = new HashMap<String, String>();
										map.put("address", name);
										map.put("longitude", longitude + "");
										map.put("latitude", latitude + "");

										city = item.getCity() == null ? "" : item.getCity();
										district = item.getDistrict() == null ? "" : item.getDistrict();
										map.put("detailAddress", city + district + name);
										resultAddresses.add(map);
									}
								}
							}
						}
						// The list is refreshed only when the response held at least one
						// suggestion, even if none passed the filter.
						if (InputSearMapAddreNoticeActivity.this.adapter == null) {
							InputSearMapAddreNoticeActivity.this.adapter = new AddressListAdapter();
							InputSearMapAddreNoticeActivity.this.addressList.setAdapter(InputSearMapAddreNoticeActivity.this.adapter);
						} else {
							InputSearMapAddreNoticeActivity.this.adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * The most recent task, kept so the next text change can cancel it; it is null until the first
	 * search.
	 */
	private PoiSearchTask searchTask;
}
