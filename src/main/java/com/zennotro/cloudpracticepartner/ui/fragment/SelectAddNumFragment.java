/*
 * Screen for typing a recharge amount. A text watcher keeps the typed amount in a form
 * StrUtil.isAmount2 accepts and turns the submit button on or off. The button's listener parses
 * the amount and opens SelectAddBalanceWayFragment with it. initView must run before initData,
 * because initData attaches its listeners to the two views that initView looks up. The inner
 * adapter draws one row per value in numStrArrs and marks the row at currSelectIndex.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

/**
 * 中心充值页(选择充值金额)
 */
public class SelectAddNumFragment extends BaseActivity {

	private MyAdapter adapter;
	/**
	 * Index of the row whose check image is shown; starts at the first row.
	 */
	private int currSelectIndex = 0;
	private double[] numStrArrs;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_addnum_list,
				null);

		et_addnum_fragment_addnum = (EditText) view
				.findViewById(R.id.et_addnum_fragment_addnum);
		submit_num_add_fragment_select_addnum = (Button) view
				.findViewById(R.id.submit_num_add_fragment_select_addnum);

		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "充值", 4, null);
		super.onResume();
	}

	private EditText et_addnum_fragment_addnum;
	private Button submit_num_add_fragment_select_addnum;

	@Override
	public void initData() {
		// Edits made inside this watcher trigger it again, so each correction below leads to one
		// more pass over the new text.
		et_addnum_fragment_addnum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					submit_num_add_fragment_select_addnum
							.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_left);
					submit_num_add_fragment_select_addnum.setClickable(true);
				} else {
					submit_num_add_fragment_select_addnum
							.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_loading_box);
					submit_num_add_fragment_select_addnum.setClickable(false);
				}

				String newText = et_addnum_fragment_addnum.getText()
						.toString();// 获取TextView的值
				if (newText != null && newText.length() != 0) {
					// 判断是否以小数点开头，若是，则自动替换成0.
					if (newText.length() == 1) {
						// A lone "." becomes "0." and the cursor moves to the end so typing
						// continues after it; the setText call runs the watcher again on two
						// characters, which then goes through the isAmount2 check.
						if (newText.equals(".")) {
							et_addnum_fragment_addnum.setText("0.");
							Editable etext = et_addnum_fragment_addnum
									.getText();
							Selection.setSelection(etext, etext.length());// 光标移动到末端
						}
					} else {
						if (!StrUtil.isAmount2(newText)) {
							// Only the last character is removed when isAmount2 rejects the text,
							// and the delete starts another pass on the shorter text.
							s.delete(newText.length() - 1, newText.length());// 删除多输入的字符
						}
					}
				}
			}
		});

		submit_num_add_fragment_select_addnum
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String addNumStr = et_addnum_fragment_addnum.getText()
								.toString().trim();

						if (addNumStr == null || "".equals(addNumStr))
							MyToast.show(baseContext, "请输入金额");
						else {
							// Text the watcher lets through can still be zero: "0." parses to 0.0
							// and gets the error toast below.
							double addNum = Double.parseDouble(addNumStr);
							if (addNum <= 0)
								MyToast.show(baseContext, "输入金额错误");
							else {
								Bundle bundle = new Bundle();
								bundle.putDouble("addBalanceNum", addNum);
								enterActivity(SelectAddBalanceWayFragment.class,
										bundle);
							}
						}
					}
				});

		// View.setOnClickListener makes the button clickable again, so it is turned off after the
		// listener is attached; the watcher turns it on once text appears.
		submit_num_add_fragment_select_addnum.setClickable(false);
	}

	/**
	 * getView inflates a new row on each call rather than reusing convertView; the amount is cast
	 * to int for display, so 50.8 shows as "50元".
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return numStrArrs.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(baseContext,
					R.layout.item_listview_num_add_balance, null);
			TextView tv = (TextView) view
					.findViewById(R.id.tv_num_item_listview_num_add_balance);
			tv.setText(((int) numStrArrs[position]) + "元");
			ImageView iv = (ImageView) view
					.findViewById(R.id.iv_selected_item_listview_num_add_balance);
			if (currSelectIndex == position)
				iv.setVisibility(View.VISIBLE);
			else
				iv.setVisibility(View.INVISIBLE);
			return view;
		}

	}
}
