/*
 * Shows three entries (all, income and expense) and opens BillListOFBalanceFragment with the
 * matching billType in the bundle.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

//账单类型选择页(决定进全部账单页还是单类型账单页)
public class BillTypeOfBalanceFragment extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_enter_all_balance_bill_fragment_bill_of_balance,//全部
						ll_enter_in_balance_bill_fragment_bill_of_balance,//收入
						ll_enter_out_balance_bill_fragment_bill_of_balance;//支出
	
					
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_bill_type_of_balance, null);
		ll_enter_all_balance_bill_fragment_bill_of_balance = (LinearLayout) view.findViewById(R.id.ll_enter_all_balance_bill_fragment_bill_of_balance);
		ll_enter_in_balance_bill_fragment_bill_of_balance = (LinearLayout) view.findViewById(R.id.ll_enter_in_balance_bill_fragment_bill_of_balance);
		ll_enter_out_balance_bill_fragment_bill_of_balance = (LinearLayout) view.findViewById(R.id.ll_enter_out_balance_bill_fragment_bill_of_balance);
		return view;
	}

	@Override
	public void onResume() {
		// The title here is fixed to "账单", unlike the list screen, whose title follows billType.
		setTitleBar(0, 0, "账单", 0,null );// 添加标题
		super.onResume();
	}

	@Override
	public void initData() {
		// All three entries share this screen's onClick as their listener.
		ll_enter_all_balance_bill_fragment_bill_of_balance.setOnClickListener(this);
		ll_enter_in_balance_bill_fragment_bill_of_balance.setOnClickListener(this);
		ll_enter_out_balance_bill_fragment_bill_of_balance.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each entry maps to billType 0, 1 or 2, the filter values the list screen reads in
		// initData. An unmatched view id still opens the list, but with an empty bundle, so the
		// list falls back to billType 0 and shows all records.
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.ll_enter_all_balance_bill_fragment_bill_of_balance://全部
			args.putInt("billType", 0);
			break; 
		
		case R.id.ll_enter_in_balance_bill_fragment_bill_of_balance://收入

			args.putInt("billType", 1);
			break;
			
		case R.id.ll_enter_out_balance_bill_fragment_bill_of_balance://支出
			args.putInt("billType", 2);
			break;
		default:
			break;
		}
		enterActivity(BillListOFBalanceFragment.class, args );
	}

}
