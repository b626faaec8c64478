/*
 * Lets the user type a notice address or pick one saved earlier, and returns it to the caller.
 * Saved addresses live in one preference string, "addressNoticeStr", joined by ";,;" with the
 * newest last. initData splits that string into savedAddresses and lists up to the 100 most
 * recent, newest first, and typing filters the saved list by substring. Tapping an entry returns
 * it, while confirming saves the typed text and then returns it; both finish with result code 1
 * and an "address" extra.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.StatusBarTinter;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.sortlistview.ClearEditText;
import com.zennotro.cloudpracticepartner.utils.SaveInstanceStateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 录入公告地点的页面
 */
public class InputAddressNoticeActivity extends Activity implements View.OnClickListener {

	private Button backButton;// 返回按钮

	private ClearEditText addressEdit;// 地址输入框

	private TextView confirmText;// 确定按钮

	private ListView listView;

	private List<String> savedAddresses; // 已保存的所有地址

	private List<String> filteredAddresses; // 列表中显示的地址

	private AddressAdapter adapter;

	private String savedAddressText = ""; // 已保存的所有地址合成的字符串

	private MySp prefHelper;

	private MyApplication app;

	/**
	 * initView must run before initData, which sets the adapter on listView, and initEvent runs
	 * last because its handlers use the lists and the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_input_address_notice);
		 
		// 改变状态栏颜色
		StatusBarTinter mTinter = new StatusBarTinter(this);
		mTinter.setStatusBarDrawable(R.drawable.shape_gradient_white2gray_up2down);
		
		initView();

		initData();

		initEvent();
	}
	
	/**
	 * desc:界面数据初始化
	 */
	private void initData() {
		savedAddresses = new ArrayList<String>();

		filteredAddresses = new ArrayList<String>();

		prefHelper = new MySp(getApplicationContext());

		// The raw string is kept because saveAddress appends the new address to it while the list
		// has fewer than 1000 entries.
		savedAddressText = prefHelper.getString("addressNoticeStr", "");
		if (!StringUtils.isEmpty(savedAddressText)) {
			String[] addressArray = savedAddressText.split(";,;");
			if(addressArray != null && addressArray.length > 0){
				savedAddresses = Arrays.asList(addressArray);
			}
		}
		fillRecentList();

		adapter = new AddressAdapter();
		listView.setAdapter(adapter);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		// 标题栏
		backButton = (Button) findViewById(R.id.but_back_fragment_input_address_notice);
		backButton.setOnClickListener(this);
		
		addressEdit = (ClearEditText) findViewById(R.id.et_address_fragment_input_address);
		
		confirmText = (TextView) findViewById(R.id.tv_sure_fragment_input_address);
		confirmText.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.lv_address_fragment_input_address_notice);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		addressEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds filteredAddresses in place on every edit, so the adapter, which reads
				// that same list, only needs notifyDataSetChanged.
				String filterString = addressEdit.getText().toString();

				if (filteredAddresses == null) {
					filteredAddresses = new ArrayList<String>();
				}

				filteredAddresses.clear();
				
				if(filterString != null && filterString.length() > 0){
					if(savedAddresses != null && savedAddresses.size() > 0){
						// Walks from the end so the newest matches come first; contains is
						// case-sensitive, so "Rd" matches "Main Rd 5" but not "main rd".
						for (int i = savedAddresses.size() - 1; i >= 0; i--) {
							String mouldAddress = savedAddresses.get(i);
							if (mouldAddress.contains(filterString)) {
								filteredAddresses.add(mouldAddress);
							}
						}
					}
				}else{
					// An empty box restores the default list of up to 100 recent addresses; the
					// clear above keeps entries from being appended twice.
					fillRecentList();
				}

				if (adapter == null) {
					adapter = new AddressAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from filteredAddresses rather than the adapter, whose getItem returns
				// null; the positions match because the adapter displays that same list.
				String address = filteredAddresses.get(position);
				if (!StringUtils.isEmpty(address)) {
					//点击Item就隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(backButton .getWindowToken(), 0);
					returnAddress(address);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app = (MyApplication) getApplication();
		// Records this class as the application's current activity each time the page comes to the
		// front.
		app.currActivityClzz = getClass();
	}
	
	/**
	 * desc:填充已录入的地址数据
	 */
	private void fillRecentList() {
		// Appends without clearing, so callers start from an empty filteredAddresses. Example:
		// with 150 saved addresses, the loop copies indices 149 down to 50, exactly 100 entries,
		// newest first.
		if(savedAddresses != null && savedAddresses.size() > 0){
			if(savedAddresses.size() > 100){
				for (int i = savedAddresses.size() - 1; i >= savedAddresses.size() - 100; i--) {
					filteredAddresses.add(savedAddresses.get(i));
				}
			}else{
				for (int i = savedAddresses.size() - 1; i >= 0; i--) {
					filteredAddresses.add(savedAddresses.get(i));
				}
			}
		}
	}

	class AddressViewHolder {
		public TextView addressText;
	}

	class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return filteredAddresses.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressViewHolder holder;
			if (convertView != null) {
				holder = (AddressViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(InputAddressNoticeActivity.this,R.layout.item_lv_input_address_notice,null);
				holder = new AddressViewHolder();
				holder.addressText = (TextView) convertView.findViewById(R.id.tv_address_item_lv_input_address_notice);
				
				convertView.setTag(holder);
			}
			holder.addressText.setText(filteredAddresses.get(position));
			return convertView;
		}
	}

	/**
	 * The keyboard is hidden before either button acts. Confirm trims the text: if it is empty, a
	 * toast asks for a detailed address and the page stays open, otherwise the address is saved
	 * before it is returned.
	 */
	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(backButton.getWindowToken(), 0);
		
		switch(v.getId()){
			case R.id.but_back_fragment_input_address_notice:
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.tv_sure_fragment_input_address:
				String address = addressEdit.getText().toString().trim();
				if(StringUtils.isEmpty(address)){
					MyToast.show(InputAddressNoticeActivity.this, "请输入详细地址");
				}else{
					saveAddress(address);
					returnAddress(address);
				}
				break;
		}
	}
	
	/**
	 * desc:返回界面
	 * @param address
	 */
	private void returnAddress(String address){
		// The caller receives result code 1 with the "address" extra; the zero transition closes
		// the page without animation.
		Intent intent = new Intent();
		intent.putExtra("address", address);
		setResult(1, intent);
		finish();
		overridePendingTransition(0, 0);
	}
	
	/**
	 * desc:保存数据
	 * @param address
	 */
	private void saveAddress(String address) {
		// An address that is already saved is left where it is, not moved to the end, though
		// commit still runs.
		if(savedAddresses != null && savedAddresses.size() > 0){
			if(!savedAddresses.contains(address)){
				if(savedAddresses.size() >= 1000){
					StringBuilder sbAddress = new StringBuilder("");
					// At 1000 or more entries the oldest 500 are dropped. With exactly 1000,
					// indices 500 to 999 are kept and rejoined with ";,;", then the new address is
					// appended, leaving 501.
					List<String> moldAddressList = savedAddresses.subList(500, savedAddresses.size());
					for(String item : moldAddressList){
						// The last kept item, found by indexOf, gets no trailing separator; the
						// separator before the new address is added below.
						if(moldAddressList.indexOf(item) == moldAddressList.size() - 1){
							sbAddress.append(item);
						}else{
							sbAddress.append(item +";,;");
						}
					}
					String addressString = sbAddress.toString();
					
					prefHelper.putString("addressNoticeStr", addressString + ";,;" + address);
				}else{
					// Appends to the string read in initData; savedAddresses itself is not
					// updated, and the page finishes right after saving.
					prefHelper.putString("addressNoticeStr", savedAddressText + ";,;" + address);
				}
			}
		}else{
			prefHelper.putString("addressNoticeStr", address);
		}
		
		prefHelper.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// If app is still null, it is fetched before SaveInstanceStateUtil writes into outState.
		if (app == null) {
			app = (MyApplication) InputAddressNoticeActivity.this.getApplication();
		}
		SaveInstanceStateUtil.saveDataInActivityDestroy(app, outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (app == null) {
				app = (MyApplication) InputAddressNoticeActivity.this.getApplication();
			}
			SaveInstanceStateUtil.getDataFromOutState(app, savedInstanceState);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Back closes the page without animation and consumes the key, so the default back handling is
	 * skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(0, 0);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
