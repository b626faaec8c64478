/*
 * Shows the stored messages in a pull-to-refresh list, either for the logged-in user or for guests
 * under the id "-1", with a clear-all action in the title bar. initData wires the listeners and
 * starts a pull-down refresh; that refresh runs showMsg, which queries MsgSQLiteDao into msgList
 * and attaches a fresh MyAdapter, or switches to the empty view when there is nothing to show.
 * MyAdapter reads msgList directly, so the clear action empties that same list and then notifies
 * the adapter. Each row shows its date relative to today and folds full-width characters to
 * half-width. When a row contains "电话", the 11 characters after it become a tappable number that
 * asks before calling.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.dao.MsgSQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息列表Fragment
 */
public class MessageFragment extends BaseActivity{

	private PullToRefreshListView pulv_msg_list_fragment_message;
	private LinearLayout view_no_date_fragment_message;
	
	private MySp sp;
	private MyNoticeDialog noticeDeleteAllMsg;
	
	/**
	 * Rows as loaded by MsgSQLiteDao.queryMsg, read for the "msg" and "date" keys. It is shared by
	 * showMsg, the clear action and MyAdapter, and stays null until the first refresh.
	 */
	private ArrayList<HashMap<String, String>> msgList;
	
	/**
	 * Replaced on every non-empty refresh; stays null if no refresh has found messages yet.
	 */
	private MyAdapter adapter;


	@Override
	public View initView(LayoutInflater layoutInflater) {
		View view = View.inflate(baseContext, R.layout.fragment_message, null);
		
		pulv_msg_list_fragment_message = (PullToRefreshListView) view.findViewById(R.id.pulv_msg_list_fragment_message);
		view_no_date_fragment_message = (LinearLayout) view.findViewById(R.id.view_no_date_fragment_message);
		
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "消息中心", 0, "清空列表");
		super.onResume();
	}

	@Override
	public void initData() {
		sp = new MySp(getApplicationContext());
		
		
		pulv_msg_list_fragment_message.setPullLoadEnabled(true);
		pulv_msg_list_fragment_message.setPullRefreshEnabled(true);
		
		pulv_msg_list_fragment_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新调用
				pulv_msg_list_fragment_message.setLastUpdatedLabel(CommonUtil.getStringDate());
				showMsg();
			}
			
			// Pull-up loading is enabled, but it closes its footer at once and loads nothing,
			// because showMsg already reads every message for the id in one query.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				pulv_msg_list_fragment_message.onPullUpRefreshComplete();
				
			}
		});
		
		pulv_msg_list_fragment_message.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			}
		});
		
		// 清空列表
		tv_right_titlebar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is rebuilt on each tap. Its confirm branch deletes from the database
				// using the same logged-in check as showMsg, then empties msgList in place so the
				// existing adapter reports zero rows. It also disables the button until a later
				// refresh finds messages again.
				noticeDeleteAllMsg = new MyNoticeDialog(baseContext, "您确定要清空全部消息？", "确定", "取消") {
					
					@Override
					public void setPositiveMethod() {
						noticeDeleteAllMsg.dismiss();
						
						MsgSQLiteDao dao = new MsgSQLiteDao();
						// Logged-in users delete by their stored userId; everyone else shares the
						// "-1" guest id.
						if (sp.getBoolean("isLoging", false)) {//用户已经登录，清空个人信息
							dao.deleteAllMsg(sp.getString("userId", "") + "");
						}else {//清空游客消息
							dao.deleteAllMsg("-1");
						}
						if(msgList != null){
							msgList.clear();							
						}
						
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
						
						MyToast.show(baseContext, "已成功清空所有消息！");
						
						showNoMsg();
						
						tv_right_titlebar.setEnabled(false);
					}
					
					@Override
					public void setNagivMethod() {
						noticeDeleteAllMsg.dismiss();
					}
					
				};
				noticeDeleteAllMsg.show();
			}
		});
		
		// Starts a pull-down refresh right away, so the first load runs through the same listener
		// and showMsg as a manual pull.
		pulv_msg_list_fragment_message.doPullRefreshing(true, 0);
	}
	
	/**
	 * Reloads msgList from the database on each pull-down. A non-empty result enables the clear
	 * button and sets a new adapter; a null or empty result disables the button and shows the
	 * empty view.
	 */
	private void showMsg() {
		MsgSQLiteDao dao = new MsgSQLiteDao();
		if(sp.getBoolean("isLoging", false)){
			msgList = dao.queryMsg(sp.getString("userId", "-1"));
		}else{
			msgList = dao.queryMsg("-1");
		}
		
		if(msgList != null && msgList.size() != 0){
			tv_right_titlebar.setEnabled(true);
			adapter = new MyAdapter();
			pulv_msg_list_fragment_message.getRefreshableView().setAdapter(adapter);
		}else{
			tv_right_titlebar.setEnabled(false);
			showNoMsg();
		}
		
		// Runs on both branches; without it the pull-down header would stay in its refreshing
		// state.
		pulv_msg_list_fragment_message.onPullDownRefreshComplete();
	}

	private void showNoMsg() {
		pulv_msg_list_fragment_message.setVisibility(View.INVISIBLE);
		view_no_date_fragment_message.setVisibility(View.VISIBLE);
	}
	
	private void showHaveMsg() {
		
		view_no_date_fragment_message.setVisibility(View.INVISIBLE);
		pulv_msg_list_fragment_message.setVisibility(View.VISIBLE);
	}

	/**
	 * getCount reads the current size of msgList, so any change to that list appears after
	 * notifyDataSetChanged. getItem returns null and the item id is just the position.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return msgList.size();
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
			HashMap<String, String> map = msgList.get(position);
			String msg = map.get("msg");
			String dateStr = map.get("date");
			View view;	
			ViewHolder holder;
			// A recycled row brings its ViewHolder as the tag, so findViewById runs only when a
			// row is first inflated.
			if(convertView != null){
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}else{
				view = View.inflate(baseContext, R.layout.item_listview_msg_list, null);
				// 初始化视图
				holder = new ViewHolder();	
				holder.tv_date_msg_item_listview_msg_list = (TextView) view.findViewById(R.id.tv_date_msg_item_listview_msg_list);
				holder.tv_msg_receive_list_item = (TextView) view.findViewById(R.id.tv_msg_receive_list_item);
				
				view.setTag(holder);
			}
			String displayDate = formatMessageDate(dateStr);
			holder.tv_date_msg_item_listview_msg_list.setText(displayDate);
			
			// Newlines are stripped and full-width forms folded before the number is sliced, so
			// initText counts half-width characters, for example ASCII digits instead of
			// full-width ones.
			if(msg != null){
				msg = msg.replace("\n", "");
				msg = ToDBC(msg);
				if(msg.contains("电话")){
					initText(holder.tv_msg_receive_list_item,msg);
				}else{
					holder.tv_msg_receive_list_item.setText(msg);					
				}
			}
			return view;
		}	
	}
	
	/**
	 *  封装的item的控件
	 */
	class ViewHolder{
		public TextView tv_date_msg_item_listview_msg_list;
		public TextView tv_msg_receive_list_item;
	}
	
	
	/**
	 * 全角字符转半角
	 */
	public static String ToDBC(String input) {
		// Converts in place on a char array. U+3000 ideographic space (12288) becomes an ASCII
		// space, and each char from 65281 to 65374 is shifted down by 65248 onto 33..126. For
		// example, full-width '１' (65297) becomes '1' (49). All other characters, including CJK
		// text, are kept as they are.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	

	/**
	 * 今天12:00 昨天12:00 2015-08-08 12:00
	 * 
	 * @param dateStr
	 * @return
	 */
	private String formatMessageDate(String dateStr) {

		// Relies on a fixed "yyyy-MM-dd" layout at offsets 0-9 with hours and minutes ending at
		// offset 15. A null string throws NullPointerException, one shorter than 16 characters
		// throws StringIndexOutOfBoundsException, and a non-numeric field throws
		// NumberFormatException.
		String yearStr = dateStr.substring(0, 4);
		int year = Integer.parseInt(yearStr);
		String monthStr = dateStr.substring(5, 7);
		int month = Integer.parseInt(monthStr);
		String dayStr = dateStr.substring(8, 10);
		int day = Integer.parseInt(dayStr);

		// The slice starts at offset 10, so the separator before the time is kept: "yyyy-MM-dd
		// HH:mm:ss" yields " HH:mm".
		String hourAndMinStr = dateStr.substring(10, 16);

		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to match the month parsed from the string.
		int nowMonth = c.get(Calendar.MONTH) + 1;
		int nowDay = c.get(Calendar.DAY_OF_MONTH);

		String s = null;
		if (year == nowYear && month == nowMonth && day == nowDay) {
			s = "今天" + hourAndMinStr;
		} else {
			// Stepping the calendar back a day also crosses month and year boundaries. On the
			// first of a month, the comparison uses the last day of the previous month.
			c.add(Calendar.DATE, -1);// 获取当前时间的前一天
			nowYear = c.get(Calendar.YEAR);
			nowMonth = c.get(Calendar.MONTH) + 1;
			nowDay = c.get(Calendar.DAY_OF_MONTH);
			if (year == nowYear && month == nowMonth && day == nowDay) {
				s = "昨天" + hourAndMinStr;
			} else {
				// Older messages show the first 16 characters, which are the date plus hours and
				// minutes.
				s = dateStr.substring(0, 16);
			}
		}
		return s;
	}
	
	/**
	 * The text is set plain first, so it stays plain unless at least 12 characters follow the
	 * first "电话". The link is the 11 characters right after it, and laterStr is the non-empty
	 * rest. With "电话" at index 3, frontStr is 0..4, the number is 5..15, and the string must be at
	 * least 17 long.
	 */
	public void initText(TextView tv,String str){
		if(!str.contains("电话")){
			tv.setText(str);
			return;
		}
		int index = str.indexOf("电话");
		tv.setText(str);
		if(str.length() > index + 13){			
			String frontStr = str.substring(0,index+2);
			String spanStr = str.substring(index + 2, index + 13);
			String laterStr = str.substring(index + 13, str.length());
			if (frontStr != null
					&& spanStr != null && laterStr != null) {
				// LinkMovementMethod is what lets the ClickableSpan receive taps on the TextView.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setText(addClickablePart(frontStr,laterStr,spanStr),TextView.BufferType.SPANNABLE);
			}				
		}
	}
	
	/**
	 * Builds frontStr + phone + laterStr and marks only the phone part clickable, from
	 * frontStr.length() to frontStr.length() + phone.length().
	 */
	private SpannableStringBuilder addClickablePart(String frontStr,String laterStr,final String phone) {
		SpannableString spanStr = new SpannableString(frontStr);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
		ssb.append(phone);
		ssb.setSpan(new ClickableSpan() {
			private MyNoticeDialog noticeDialDialog;

			@Override
			public void onClick(View widget) {
				// The call dialog opens only when StrUtil.isPhone accepts the sliced text;
				// otherwise the tap does nothing.
				if(StrUtil.isPhone(phone) && !StringUtils.isEmpty(phone)){
					noticeDialDialog = new MyNoticeDialog(baseContext, phone, "呼叫", "取消") {
						@Override
						public void setPositiveMethod() {
							noticeDialDialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));//Intent.ACTION_CALL拨号后就会拨出电话  Intent.ACTION_DIAL只是打开拨号盘，需要自己手动拨出电话
							startActivity(intent); 
						}

						@Override
						public void setNagivMethod() {
							noticeDialDialog.dismiss();
						}
					};
					
					noticeDialDialog.show();					
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);

				// Runs on every draw of the span, giving the number the app's link color and an
				// underline.
				ds.setColor(getResources().getColor(R.color.my_blue_link));    //设置颜色
				ds.setUnderlineText(true);    //设置下划线
			}
		}, spanStr.length(), spanStr.length() + phone.length(), 0);
		return ssb.append(laterStr);
	}
	

}
