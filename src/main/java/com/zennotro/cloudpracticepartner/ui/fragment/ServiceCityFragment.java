/*
 * Lists every city from the local area database, narrows the list as the user types, and saves the
 * tapped city as the application's service city. initData turns the database's name-to-code map
 * into a TreeMap sorted by code. filterCitys then refills two parallel lists, codes and names,
 * from that map. The adapter shows the names list directly, so list position i is the city
 * shownCodes.get(i). selectCity writes the city and resets the county, then goes back.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 选择服务城市：列出地区表中的所有城市，可按名称筛选；选中后写入application的serviceCity、
 * serviceCityCode，并把服务县区设为该城市的第一个县区，然后返回。
 */
public class ServiceCityFragment extends BaseActivity {

	private ClearEditText filter_edit;
	private ListView country_lvcountry;

	/** 城市代码到名称，按代码排序 */
	private TreeMap<String, String> allCitys;
	/** 列表中显示的城市代码 */
	private List<String> shownCodes;
	/**
	 * This is the same list object the adapter shows; it is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing it.
	 */
	private List<String> shownNames;
	private ArrayAdapter<String> adapter;
	private SQLiteDao sqLiteDao;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_service_city, null);
		filter_edit = (ClearEditText) view.findViewById(R.id.filter_edit);
		country_lvcountry = (ListView) view.findViewById(R.id.country_lvcountry);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "选择服务城市", 4, null);
		super.onResume();
	}

	@Override
	public void initData() {
		sqLiteDao = new SQLiteDao(getApplicationContext());
		allCitys = new TreeMap<String, String>();
		// selectAllCitys是名称到代码
		Map<String, String> citys = sqLiteDao.selectAllCitys();
		if (citys != null) {
			for (Map.Entry<String, String> entry : citys.entrySet()) {
				allCitys.put(entry.getValue(), entry.getKey());
			}
		}
		shownCodes = new ArrayList<String>();
		shownNames = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(baseContext, android.R.layout.simple_list_item_1, shownNames);
		country_lvcountry.setAdapter(adapter);
		// The adapter must exist before this first call, because filterCitys notifies it; an empty
		// key fills the list with every city.
		filterCitys("");

		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed so that typing only spaces does not hide every city.
				filterCitys(s.toString().trim());
			}
		});

		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(shownCodes.get(position), shownNames.get(position));
			}
		});
	}

	/**
	 * 显示名称中含有key的城市，key为空时显示全部
	 */
	private void filterCitys(String key) {
		// Both lists are rebuilt together so they stay the same length and stay aligned by index.
		shownCodes.clear();
		shownNames.clear();
		for (Map.Entry<String, String> entry : allCitys.entrySet()) {
			// A substring match on the name using String.contains; a key found in no name leaves
			// the list empty.
			if (key.length() == 0 || entry.getValue().contains(key)) {
				shownCodes.add(entry.getKey());
				shownNames.add(entry.getValue());
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 保存所选城市；原县区不属于新城市，改为新城市代码最小的县区
	 */
	private void selectCity(String cityCode, String cityName) {
		// Tapping the current city again keeps the chosen county and just returns.
		if (!cityCode.equals(application.serviceCityCode)) {
			application.serviceCity = cityName;
			application.serviceCityCode = cityCode;
			// This map goes from county name to code, so the code is the value and the name is the
			// key.
			Map<String, String> countys = sqLiteDao.selectAllCountysMapByCityCode(cityCode);
			String countyCode = null;
			String countyName = "";
			if (countys != null) {
				for (Map.Entry<String, String> entry : countys.entrySet()) {
					// Compares as strings: given codes "0105" and "0102", the loop keeps "0102";
					// for digit codes of equal length this matches numeric order.
					if (countyCode == null || entry.getValue().compareTo(countyCode) < 0) {
						countyCode = entry.getValue();
						countyName = entry.getKey();
					}
				}
			}
			application.serviceCounty = countyName;
			// When no counties are found, the name stays empty and the code is stored as an empty
			// string rather than null.
			application.serviceCountyCode = countyCode == null ? "" : countyCode;
		}
		back();
	}
}
