/*
 * Shows the signed-in user's invoice records as a paged list with pull-down refresh and load-more
 * on scroll. Pulling down resets the paging state to page 1 and starts a GetInvoiceListAsyncTask;
 * reaching the footer row while idle bumps pageNum and starts another task. Each task sends the
 * user id, page index and a page size of 10 with MyHttpUtil.getWithToken, then on the UI thread
 * either replaces billList (refresh) or appends to it (load-more), and creates or notifies the
 * adapter. billList, pageNum and the two flags are shared between the listeners, the task and the
 * adapter, and only the latest task is kept in getInvoiceListAsyncTask.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceInfoWithDetail;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceStatusEnum;
import com.zennotro.cloudpracticepartner.bean.invoice.UserInvoiceListResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开票记录页，用户开票列表查询
 */
public class InvoiceOrderFragment extends BaseActivity {
	
	/**
	 * Pull-to-refresh wrapper whose refreshable view is the real ListView; the footer row it adds
	 * sits after the data rows.
	 */
	private PullToRefreshListView invoice_list;
	
	/**
	 * Rows backing the adapter; null until the first non-empty response, and cleared in place on
	 * refresh rather than replaced.
	 */
	private List<InvoiceInfoWithDetail> billList;
	private InvoiceOrderAdapter adapter;
	
	// 请求开票列表的异步任务
	private GetInvoiceListAsyncTask getInvoiceListAsyncTask;
	
	/**
	 * True when the running request is a pull-down refresh (page 1), false for load-more;
	 * onPostExecute uses it to choose between replacing and appending, and to decide whether a
	 * failure must roll back pageNum.
	 */
	private boolean isRefreshAll = true;
	/**
	 * Set to false once billList holds at least the server's total count, so further scrolls only
	 * show the "no more data" footer.
	 */
	private boolean havaMoreLoadingInfo = true;
	// 第一页开始取数据
	private int pageNum = 1; 
	private InvoiceOrderAdapter invoiceAdapter;
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_invoice_order, null);
		invoice_list = (PullToRefreshListView) view.findViewById(R.id.list_invoice_order);
		return view;
	}
	
	@Override
	public void initData() {
		// Pull-up loading is turned off; load-more is driven by the scroll listener below instead.
		invoice_list.setPullLoadEnabled(false);
		invoice_list.setPullRefreshEnabled(true);
		invoice_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				invoice_list.setLastUpdatedLabel(CommonUtil.getStringDate());
				invoice_list.setFoorterViewVisible(false);
				// Resets paging so the refresh starts again from page 1 and load-more is
				// re-enabled.
				isRefreshAll = true;
				havaMoreLoadingInfo = true;
				pageNum = 1;
				// A still-running earlier request is cancelled so its result cannot overwrite the
				// refreshed list.
				if (getInvoiceListAsyncTask != null) {
					getInvoiceListAsyncTask.cancel(true);
				}
				
				getInvoiceListAsyncTask = new GetInvoiceListAsyncTask();
				getInvoiceListAsyncTask.executeProxy();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		
		invoice_list.initFooterView(baseContext);
		invoice_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mCurrentScrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentScrollState = scrollState;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The footer is at index billList.size(), so with 10 rows (0 to 9) the
					// condition holds when the last visible position is 10, meaning the footer has
					// scrolled into view; a running task blocks a second request.
					if (billList != null && billList.size() > 0 && getInvoiceListAsyncTask.getStatus() != AsyncTask.Status.RUNNING && billList.size() - 1 == invoice_list.getRefreshableView().getLastVisiblePosition() - 1) {// listview最后一条就是footerview
						isRefreshAll = false;
						if (havaMoreLoadingInfo) {
							invoice_list.setFooterViewLoading();

							pageNum++;
							getInvoiceListAsyncTask = new GetInvoiceListAsyncTask();
							// When executeProxy gives null the increment is undone, so the next
							// attempt asks for the same page again.
							if (getInvoiceListAsyncTask.executeProxy() == null) {
								pageNum--;
							}
						} else {
							invoice_list.setFooterViewNoticeHavaNoData();
						}

					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Equal counts mean the whole list fits on screen, so no footer is shown for a
				// list that cannot scroll.
				if (visibleItemCount != totalItemCount) {
					if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {// 滚动到了listview最后一条数据
						if (mCurrentScrollState != SCROLL_STATE_IDLE) {
							invoice_list.setFoorterViewVisible(true);
						}
					}
				}
			}
		});
		
		// 监听账单list
		invoice_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past billList.size() are the footer row and open nothing.
				if (position < billList.size()) {
					InvoiceInfoWithDetail invoiceInfo = billList.get(position);
					if(invoiceInfo !=null){
						Bundle bundle = new Bundle();
						bundle.putSerializable("invoiceInfoWithDetail", invoiceInfo);
						enterActivity(InvoiceInfoFragment.class, bundle);
					}
				}
			}
		});
		
		// Starts a pull-down refresh when the screen is set up, so the first page loads through
		// the same path as a user refresh.
		invoice_list.doPullRefreshing(true, 0);
	}
	
	@Override
	public void onResume() {
		setTitleBar(0, 0, "开票记录", 4, null);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// 终止异步任务
		if (getInvoiceListAsyncTask != null) {
			// Cancelling stops a late response from touching the list and views after the screen
			// is gone.
			getInvoiceListAsyncTask.cancel(true);
			getInvoiceListAsyncTask = null;
		}
		
		if (billList != null) {
			billList.clear();
			billList = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 自定义查询发票信息任务
	 */
	public class GetInvoiceListAsyncTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// Index is the 1-based pageNum and size is fixed at 10, so page 3 covers records 21 to
			// 30.
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			map.put("index", pageNum+"");
			map.put("size", 10+"");
			
			ZpmsResponseMessage<UserInvoiceListResponse> zpmsResponseMessage = MyHttpUtil.getWithToken(
					UserInvoiceListResponse.class, ConstantValue.URL_GET_INVOICE_LIST, map, getApplicationContext());
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Both the refresh header and the footer are reset before the result is inspected, so
			// they stop spinning even on error.
			invoice_list.onPullDownRefreshComplete();
			invoice_list.setFooterViewNoticeHavaData();
			ZpmsResponseMessage<UserInvoiceListResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserInvoiceListResponse>) result;
			if (InvoiceOrderFragment.this.dialog != null && InvoiceOrderFragment.this.dialog.isShowing()) {
				InvoiceOrderFragment.this.dialog.dismiss();
			}
			if (zpmsResponseMessage == null) {
				// Only load-more advanced pageNum, so only it is rolled back; a refresh stays on
				// page 1.
				if (!isRefreshAll) {
					pageNum--;
				}
				MyToast.show(baseContext, "服务器繁忙");
				return;
			}
			
			int resCode = zpmsResponseMessage.getCode();
			UserInvoiceListResponse userInvoiceListResponse = zpmsResponseMessage.getBizData();
			if (resCode == 0) {// 0 成功
				// An empty result clears any shown rows and drops the adapter, so the next data
				// creates a fresh adapter.
				if(userInvoiceListResponse == null || userInvoiceListResponse.getTotalCount() == 0){
					// 通知无数据
					if (billList != null) {
						billList.clear();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					adapter = null;
					showNoDataNoticeView(invoice_list);
					return;
				}
				if (userInvoiceListResponse.getInvoiceInfos() == null) {
					return;
				}
				
				if(userInvoiceListResponse.getInvoiceInfos().size() == 0){
					return;
				}
				
				List<InvoiceInfoWithDetail> addBillList;
				// On refresh the old rows go and adapter is nulled, which forces setAdapter below
				// instead of a notify.
				if (isRefreshAll) {
					if (billList != null) {
						billList.clear();
					}
					adapter = null;
				}
				if (billList != null && billList.size() > 0) {
					addBillList = userInvoiceListResponse.getInvoiceInfos();
					// Rows are appended only while the server total exceeds what is held, which
					// keeps a repeated last page from being added twice.
					if (userInvoiceListResponse.getTotalCount() > billList.size()) {
						billList.addAll(addBillList);
					}
				}else {
					// On the first page the response's own list becomes billList, and later pages
					// are added to it.
					billList = userInvoiceListResponse.getInvoiceInfos();
				}
				if(billList != null){
					// Example: total 23 with pages of 10, 10 and 3 gives sizes 10, 20, 23; at 23
					// the flag turns false.
					if (billList.size() >= userInvoiceListResponse.getTotalCount()) {
						havaMoreLoadingInfo = false;
					}
				}
				
				if (adapter == null) {
					adapter = new InvoiceOrderAdapter();
					invoice_list.getRefreshableView().setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
			} else {
				if (!isRefreshAll) {
					// Error codes roll back a load-more page the same way as a null response
					// before the shared code handler runs.
					pageNum--;
				}
				// 根据错误码处理
				dealWithWrongCode(resCode);
			}
		}
	}
	
	/**
	 * Reads billList directly, so it must only be attached after billList is non-null;
	 * notifyDataSetChanged picks up in-place changes.
	 */
	class InvoiceOrderAdapter extends BaseAdapter {
		

		/**
		 * One holder field reused across getView calls; it is reassigned from the new or recycled
		 * row on every call.
		 */
		InvoiceOrderHolder invoiceOrderHolder = null;
		LayoutInflater inflater = LayoutInflater.from(baseContext);

		@Override
		public int getCount() {
			return billList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InvoiceInfoWithDetail info = billList.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.invoice_order_itme, null);
				invoiceOrderHolder = new InvoiceOrderHolder();
				invoiceOrderHolder.invoiceName = (TextView) convertView.findViewById(R.id.invoice_order_name);
				invoiceOrderHolder.invoiceDate = (TextView) convertView.findViewById(R.id.invoice_order_date);
				invoiceOrderHolder.invoicePrice = (TextView) convertView.findViewById(R.id.invoice_order_price);
				invoiceOrderHolder.invoiceStatus = (TextView) convertView.findViewById(R.id.invoice_order_status);
				convertView.setTag(invoiceOrderHolder);
			} else {
				invoiceOrderHolder = (InvoiceOrderHolder) convertView.getTag();
			}
			
			//抬头
			invoiceOrderHolder.invoiceName.setText(info.getTitle());
			//申请日期
			Date createTime = info.getCreateTime();
			// Dates are shown as year, month and day with Chinese unit characters, using the
			// device's default time zone.
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
			String createTimeStr = df.format(createTime);
			invoiceOrderHolder.invoiceDate.setText(createTimeStr);
			//发票金额
			invoiceOrderHolder.invoicePrice.setText("¥"+ StrUtil.doubleLeaveTwoPlace(info.getAmount() / 100.0));
			//发票状态
			InvoiceStatusEnum status = info.getInvoiceStatus();
			invoiceOrderHolder.invoiceStatus.setText("状态：" + status.getDescription());
			return convertView;
		}

	}
	
	/**
	 * Caches the four text views of one row; stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class InvoiceOrderHolder {
		TextView invoiceName;
		TextView invoiceDate;
		TextView invoicePrice;
		TextView invoiceStatus;
	}
}
