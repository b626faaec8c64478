/*
 * Shows the user's balance records as a paged pull-to-refresh list, filtered by the billType
 * passed in the bundle (0 all, 1 income, 2 expense). A pull-down resets pageNum to 1 and runs
 * GetBillListInfoAsyncTask, and its onPostExecute replaces the list. When scrolling stops with the
 * last row visible, pageNum is bumped and the same task appends the next ten records. The fields
 * isRefreshAll, havaMoreLoadingInfo and pageNum are shared between the listeners and the task, and
 * they decide whether a result replaces or extends businessInfos. MyAdapter reads businessInfos
 * directly, so it is only created once that list holds data.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.user.BusinessInfo;
import com.zennotro.cloudpracticepartner.bean.user.BusinessOrderInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserBusinessListResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//账单列表页
public class BillListOFBalanceFragment extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView lv_fragment_bill_list_of_balance;
	private MyAdapter adapter;
	private List<BusinessInfo> businessInfos;
	private int billType = 0;// 0==全部 1==收入 2==支出
	private boolean isRefreshAll = true;// 是刷新还是加载
	private boolean havaMoreLoadingInfo = true;// 是否还有更多信息
	/**
	 * Only one request is tracked here: a pull-down cancels it before starting another, and
	 * onDestroy cancels and drops it.
	 */
	private GetBillListInfoAsyncTask getBillListInfoAsyncTask;
	/**
	 * One-based page index sent as "index". Only the scroll listener advances it, and failed loads
	 * roll it back, so after a failure the next scroll asks for the same page again.
	 */
	private int pageNum = 1;
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_bill_list_of_balance, null);
		lv_fragment_bill_list_of_balance = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_bill_list_of_balance);
		return view;
	}

	@Override
	public void onResume() {
		String titleStr = "账单";
		// Any unmatched billType value keeps the default title "账单".
		switch (billType) {
		case 0:
			titleStr = "全部";
			break;
		case 1:
			titleStr = "收入";
			break;
		case 2:
			titleStr = "支出";
			break;
		default:
			break;
		}
		setTitleBar(0, 0, titleStr, 4,null );// 添加标题
		super.onResume();
	}

	@Override
	public void initData() {
		// Without extras, billType stays 0 and the list shows all records.
		if (bundle != null && !bundle.isEmpty()) {
			this.billType = bundle.getInt("billType");
		}
		
		// Pull-up loading is off; loading more is driven by the scroll listener below instead.
		lv_fragment_bill_list_of_balance.setPullLoadEnabled(false);
		lv_fragment_bill_list_of_balance.setPullRefreshEnabled(true);
		
		lv_fragment_bill_list_of_balance.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 更新 拉下刷新 最后的时间
				lv_fragment_bill_list_of_balance.setLastUpdatedLabel(CommonUtil.getStringDate());
				// 隐藏footerView
				lv_fragment_bill_list_of_balance.setFoorterViewVisible(false);
				// 刷新数据方式
				isRefreshAll = true;
				// 允许更多刷新机制进行...
				havaMoreLoadingInfo = true;
				// 重置页面为1
				pageNum = 1;
				// Cancelling the in-flight request keeps a stale page from arriving after pageNum
				// is reset to 1.
				if (getBillListInfoAsyncTask != null) {
					getBillListInfoAsyncTask.cancel(true);
				}
				// 刷新账单列表
				getBillListInfoAsyncTask = new GetBillListInfoAsyncTask();
				getBillListInfoAsyncTask.executeProxy();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		// 初始化页面底部视图
		lv_fragment_bill_list_of_balance.initFooterView(baseContext);
		
		lv_fragment_bill_list_of_balance.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mCurrentScrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentScrollState = scrollState;
				switch (scrollState) {
				// The load-more check runs only when scrolling stops, and it is skipped while a
				// request is running so the same page is not requested twice. The row comparison
				// subtracts one from getLastVisiblePosition(), so with 10 records it fires when
				// the list reports position 10 as the last visible row.
				case SCROLL_STATE_IDLE:
					// 如果当前账单列表有数据
					if (businessInfos!= null && businessInfos.size() > 0 && getBillListInfoAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
						// 如果最后一个数据被显示出来了
						if ((businessInfos.size() - 1) == lv_fragment_bill_list_of_balance
								.getRefreshableView()
								.getLastVisiblePosition() - 1) {
							// 取消获取刷新的方式
							isRefreshAll = false;
							// 如果还有更多数据
							if (havaMoreLoadingInfo) {
								// 正在启动刷新视图
								lv_fragment_bill_list_of_balance
										.setFooterViewLoading();
								// 刷新页码加一
								pageNum++;
								// 刷新当前的列表方式
								getBillListInfoAsyncTask = new GetBillListInfoAsyncTask();
								// A null return from executeProxy is treated as the task not
								// starting, so the page bump is undone.
								if (getBillListInfoAsyncTask.executeProxy() == null) {
									pageNum--;
								}
							} else {// 没有更多信息
								// Once the server's total has been reached, the footer shows the
								// no-more-data notice and no request is made.
								lv_fragment_bill_list_of_balance.setFooterViewNoticeHavaNoData();
							}
						}
					}
					break;

				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 列表内容超出一屏时
				if (visibleItemCount != totalItemCount) {
					// 已滚动到列表底部
					if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
						// The footer appears only while the user is still scrolling and the list
						// is longer than one screen; the load itself waits for SCROLL_STATE_IDLE.
						if (mCurrentScrollState != SCROLL_STATE_IDLE) {
							// 显示页脚提示
							lv_fragment_bill_list_of_balance.setFoorterViewVisible(true);
						}
					}
				}
			}
		});
		// Starts a pull-down refresh as soon as the screen is set up, with pageNum still at 1.
		lv_fragment_bill_list_of_balance.doPullRefreshing(true, 0);
	}

	@Override
	public void onClick(View v) {
	}

	private void refreshGetBillList() {
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so a pending
		// result is not written into the views of a closed screen.
		if (getBillListInfoAsyncTask != null) {
			getBillListInfoAsyncTask.cancel(true);
			getBillListInfoAsyncTask = null;
		}
		if(businessInfos != null){
			businessInfos.clear();
			businessInfos = null;
		}
		super.onDestroy();
	}

	/**
	 * Fetches one page for the current pageNum and billType in the background, then merges it into
	 * the list on the UI thread.
	 */
	public class GetBillListInfoAsyncTask extends MyHttpAsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			ZpmsResponseMessage<UserBusinessListResponse> resMsg = null;
			try {
				Map<String, String> paramsMap = new HashMap<>();
				// The user id is read through MySp under "userId", with an empty string as the
				// fallback.
				paramsMap.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
				paramsMap.put("index", pageNum+"");
				// Pages hold ten records. havaMoreLoadingInfo compares the accumulated count with
				// the server's total, so a total of 25 is reached after the third page.
				paramsMap.put("size", "10");
				// 全部账单时不传类型
				if (billType != 0) {
					paramsMap.put("businesstype", billType + "");
				}
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式;
				// Date takes the year as an offset from 1900 and a zero-based month, so this is 1
				// February 2014 00:00 in the device time zone. The query window runs from there to
				// now.
				Date startDate = new Date(2014-1900, 1, 1, 0, 0, 0);// 年月日时分秒
				Date endDate = new Date();// 当前时间
				String startTimeStr = df.format(startDate);
				String endTimeStr = df.format(endDate);
				// Both timestamps contain a space and colons, so they are URL-encoded as UTF-8
				// before going into the query map.
				paramsMap.put("starttime", URLEncoder.encode(startTimeStr, "utf-8"));
				paramsMap.put("endtime", URLEncoder.encode(endTimeStr, "utf-8"));
				resMsg = MyHttpUtil.getWithToken(UserBusinessListResponse.class,ConstantValue.URL_GET_BILL_OF_BALANCE, paramsMap, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resMsg;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The refresh header and footer are reset and the dialog is dismissed before the
			// result is inspected, so they settle on every outcome, including failures.
			lv_fragment_bill_list_of_balance.onPullDownRefreshComplete();
			lv_fragment_bill_list_of_balance.setFooterViewNoticeHavaData();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			
			ZpmsResponseMessage<UserBusinessListResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserBusinessListResponse>) result;
			if (zpmsResponseMessage == null) {
				// A failed load-more gives back its page number so the next scroll retries the
				// same page; a failed refresh already has pageNum at 1.
				if (!isRefreshAll) {
					pageNum--;
				}
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserBusinessListResponse userBusinessListResponse = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					// A successful response with a total count of 0 counts as empty and goes to
					// the else branch. A nonzero total with an empty record list changes nothing.
					if (userBusinessListResponse != null	&& userBusinessListResponse.getTotalCount() != 0) {
 						if (userBusinessListResponse.getBusinessInfos() != null && userBusinessListResponse.getBusinessInfos().size() != 0) {
 							 // A refresh discards the old rows and the adapter, so a new adapter
 							 // is attached below instead of the old one being notified.
 							 if (isRefreshAll) {// 全部刷新时
								 if(businessInfos != null)
									businessInfos.clear();
								adapter = null;
							}
							if (businessInfos != null && businessInfos.size() != 0) {
								List<BusinessInfo> newBusinessInfos = userBusinessListResponse.getBusinessInfos();
								businessInfos.addAll(newBusinessInfos);
							} else {
								// When the list is null or empty, it takes the response's list
								// object itself, and later pages are appended to that same list.
								businessInfos = userBusinessListResponse.getBusinessInfos();
							}
							// Example: with a total of 25 and ten per page, loading stays enabled
							// at 10 and 20 rows and is turned off once 25 are held.
							if(businessInfos != null && businessInfos.size() >= userBusinessListResponse.getTotalCount()){
								havaMoreLoadingInfo = false;
							}
							if (adapter == null) {
								adapter = new MyAdapter();
								lv_fragment_bill_list_of_balance.getRefreshableView().setAdapter(adapter);
							} else{
								adapter.notifyDataSetChanged();
							}
 						}
					}else{
						// Clearing before notifying lets the old adapter report zero rows before
						// it is dropped and the no-data view appears.
						if(businessInfos != null)
							businessInfos.clear();
						if(adapter != null)
							adapter.notifyDataSetChanged();
						adapter = null;
						showNoDataNoticeView(lv_fragment_bill_list_of_balance);
					}
				} else {
					// Uses the same page rollback as the null case, after which dealWithWrongCode
					// handles the error code.
					if (!isRefreshAll) {
						pageNum--;
					}
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	
	/**
	 * Binds rows from businessInfos. getCount assumes the list is non-null, which holds because
	 * the adapter is only built after businessInfos is assigned.
	 */
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return businessInfos.size();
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
			BusinessInfo businessInfo = businessInfos.get(position); 
			View view;
			ViewHodler viewHolder ;
			// Recycled rows reuse the holder stored in the tag, so every field below is set on
			// each call to clear values left by a previous row.
			if(convertView !=null){
				view = convertView;
				viewHolder = (ViewHodler) convertView.getTag();
			}else{
				view = View.inflate(baseContext, R.layout.item_lv_balance_bill, null);
				viewHolder = new ViewHodler();
				viewHolder.tv_type_item_lv_balance_bill = (TextView) view.findViewById(R.id.tv_type_item_lv_balance_bill);
				viewHolder.tv_time_item_lv_balance_bill = (TextView) view.findViewById(R.id.tv_time_item_lv_balance_bill);
				viewHolder.tv_balance_item_lv_balance_bill = (TextView) view.findViewById(R.id.tv_balance_item_lv_balance_bill);
				viewHolder.tv_add_balance_item_lv_balance_bill = (TextView) view.findViewById(R.id.tv_add_balance_item_lv_balance_bill);
				viewHolder.tv_your_coach_name_fragment_lv_balance_bill = (TextView) view.findViewById(R.id.tv_your_coach_name_fragment_lv_balance_bill);
				viewHolder.tv_your_coach_constact_fragment_lv_balance_bill = (TextView) view.findViewById(R.id.tv_your_coach_constact_fragment_lv_balance_bill);
				view.setTag(viewHolder);
			}
			
			int type = businessInfo.getType();
			if(type == 1){
				viewHolder.tv_type_item_lv_balance_bill.setText("收入");
			}else if(type == 2){
				viewHolder.tv_type_item_lv_balance_bill.setText("支出");
			} else {
				viewHolder.tv_type_item_lv_balance_bill.setText("未知");
			}
			
			Date createTime  = businessInfo.getCreateTime();
			// Creation time is shown to the minute, with Chinese year, month and day markers.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			String createTimeStr = sdf.format(createTime);
			viewHolder.tv_time_item_lv_balance_bill.setText(createTimeStr);
			
			// Amounts arrive as whole cents and are divided by 100 before two-decimal formatting,
			// so a balance of 12345 shows as 余额：123.45元.
			String balanceStr = StrUtil.doubleLeaveTwoPlace(( (double) businessInfo.getBalance())/100);
			viewHolder.tv_balance_item_lv_balance_bill.setText("余额："+balanceStr+"元");
			// Expenses get a red minus sign and income a green plus sign; any other type leaves
			// the amount blank.
			if(type == 2){ //支出
				int expenses  = businessInfo.getExpenses();
				viewHolder.tv_add_balance_item_lv_balance_bill.setTextColor(Color.RED);
				String expensesStr = StrUtil.doubleLeaveTwoPlace(( (double) expenses)/100);
				viewHolder.tv_add_balance_item_lv_balance_bill.setText("-"+expensesStr);
			} else if (type == 1){ //收入
				int income = businessInfo.getIncome();
				viewHolder.tv_add_balance_item_lv_balance_bill.setTextColor(Color.GREEN);
				String incomeStr = StrUtil.doubleLeaveTwoPlace(( (double) income)/100);
				viewHolder.tv_add_balance_item_lv_balance_bill.setText("+"+incomeStr);
			} else {
				viewHolder.tv_add_balance_item_lv_balance_bill.setText("");
			}
			
			/*旗下陪练部分*/
			BusinessOrderInfo orderInfo = businessInfo.getOrderInfo();
			// Each coach line is shown only when its value is non-null and hidden otherwise, so
			// recycled rows do not keep another record's coach details.
			if(orderInfo != null){
				//关联下单的陪练信息
				String coachMobile = orderInfo.getCoachMobile();
				String coachName = orderInfo.getCoachName();
				//关联单的来源的陪练姓名，可能为空
				if(coachName != null){
					viewHolder.tv_your_coach_name_fragment_lv_balance_bill.setVisibility(View.VISIBLE);
					viewHolder.tv_your_coach_name_fragment_lv_balance_bill.setText("本单收入来自旗下陪练："+coachName);
				}else{
					viewHolder.tv_your_coach_name_fragment_lv_balance_bill.setVisibility(View.GONE);
				}
				//关联单的来源的陪练联系方式，可能为空
				if(coachMobile != null){
					viewHolder.tv_your_coach_constact_fragment_lv_balance_bill.setVisibility(View.VISIBLE);
					viewHolder.tv_your_coach_constact_fragment_lv_balance_bill.setText("联系方式："+coachMobile);
				}else{
					viewHolder.tv_your_coach_constact_fragment_lv_balance_bill.setVisibility(View.GONE);
				}
				
			}else{
				viewHolder.tv_your_coach_name_fragment_lv_balance_bill.setVisibility(View.GONE);
				viewHolder.tv_your_coach_constact_fragment_lv_balance_bill.setVisibility(View.GONE);
			}
			
			
			return view;
		}
	}
	
	/**
	 * Holds the six row TextViews so findViewById runs only once per inflated row.
	 */
	class ViewHodler{
		private TextView tv_type_item_lv_balance_bill,
						tv_time_item_lv_balance_bill,
						tv_balance_item_lv_balance_bill,
						tv_add_balance_item_lv_balance_bill,
						tv_your_coach_name_fragment_lv_balance_bill,
						tv_your_coach_constact_fragment_lv_balance_bill;
	}

}
