/*
 * Builds the user's personal screen. The layout is inflated once in initView, and every onStart
 * rereads preferences, picks the logged-in or logged-out layout, and fills a swipe list of the
 * user's coach identities from a local SQLite table. Swiping a row offers a delete action, and its
 * confirmation starts DeleteCoachAsyncTask. That task, the adapter and the item click handler all
 * share coachIdentityList and currDeletePosition. GetUserInfoAsyncTask rewrites the cached profile
 * and the coach table from the server, then rebuilds the same list. SubmitJPushInfoAsyncTask
 * uploads the push registration id until a success flag is stored in preferences.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.AllIconManager;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.login.DeviceTypeEnum;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelResponse;
import com.zennotro.cloudpracticepartner.bean.login.SaveJPushRequest;
import com.zennotro.cloudpracticepartner.bean.user.ApplyCoachResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserInfoResponse;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenu;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuCreator;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuItem;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.zennotro.cloudpracticepartner.utils.ListViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements OnClickListener so one onClick handles every static entry row; these listeners are
 * attached in onStart rather than in initView.
 */
public class MyFragment extends BaseMainFragment implements OnClickListener{

	private SwipeMenuListView swipe_listview_fragment_my;
	private LinearLayout rl_my_icon;
	private LinearLayout ll_my_job,ll_my_invoice,ll_enter_more_fragment_my;
	private LinearLayout ll_add_job;
	/**
	 * Tracks whether ll_add_job is shown. onClick toggles it together with the arrow image, and
	 * judgeLoginStatus resets it to false in the logged-out branch, so panel, arrow and flag stay
	 * in step.
	 */
	private boolean isAddLlVisible = false;
	private LinearLayout ll_enter_user_wallet_fragment_my,ll_enter_user_collect_fragment_my;
	private LinearLayout ll_hava_login_fragment_my,ll_hava_not__login_fragment_my;
	private Button but_enter_login_fragment_my;
	private TextView tv_user_name_fragment_my;
	private ImageView iv_hava_authentication_my_fragment;
	private ImageView iv_user_head_fragment_my;
	private ImageView iv_to_right_my_job_fragment_my;
	private TextView tv_but_setting_fragment_my;
	private TextView tv_but_add_job_fragment_my;
	private MySp sp;
	
	private SQLiteDao sqLiteDao;
	
	private LinearLayout ll_notice_no_coach_fragment_my;
	private View view_part_add_and_set;
	
	/**
	 * Maps from AllIconManager keyed by "item_type"; getItemText and getItemImageJob scan it in
	 * order.
	 */
	private List<HashMap<String, Object>> allCoachInfoList;
	/**
	 * Backing list for MySwipAdapter, the item click handler and DeleteCoachAsyncTask; it is
	 * assigned only where an adapter is also set, and each refresh replaces it with a new query
	 * result rather than merging.
	 */
	private List<HashMap<String, String>> coachIdentityList;
	
	private MyNoticeDialog deleteCoachDialog;
	private DeleteCoachAsyncTask deleteCoachAsyncTask;
	
	/**当前要删除的陪练所在位置*/
	private int currDeletePosition;
	
	private AllIconManager allIconManager;
	private CoachTypeInfoManager coachTypeInfoManager;
	
	/**
	 * Recreated every time the list is refilled; DeleteCoachAsyncTask notifies whichever instance
	 * is current.
	 */
	private MySwipAdapter mySwipAdapter;
	
	/**
	 * Created in onStart and shown by onClick whenever a row other than "more" is tapped while
	 * logged out.
	 */
	private MyNoticeDialog noticeThisLoginDialog;
	
	/**
	 * Only looks up views; listeners, adapters and visibility are all set later in onStart, so
	 * nothing here depends on login state.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(ctx, R.layout.fragment_my, null);
		rl_my_icon =  (LinearLayout) view.findViewById(R.id.rl_my_icon);
		ll_my_job = (LinearLayout) view.findViewById(R.id.ll_my_job);
		ll_add_job = (LinearLayout) view.findViewById(R.id.ll_add_job);
		//钱包
		ll_enter_user_wallet_fragment_my = (LinearLayout) view.findViewById(R.id.ll_enter_user_wallet_fragment_my);
		tv_but_setting_fragment_my = (TextView) view.findViewById(R.id.tv_but_setting_fragment_my);
		tv_but_add_job_fragment_my = (TextView) view.findViewById(R.id.tv_but_add_job_fragment_my);
		iv_to_right_my_job_fragment_my = (ImageView) view.findViewById(R.id.iv_to_right_my_job_fragment_my);
		ll_my_invoice = (LinearLayout) view.findViewById(R.id.ll_enter_user_invoice_fragment_my);
		ll_enter_more_fragment_my = (LinearLayout) view.findViewById(R.id.ll_enter_more_fragment_my);
		ll_enter_user_collect_fragment_my = (LinearLayout) view.findViewById(R.id.ll_enter_user_collect_fragment_my);
        //判断是否登录
		ll_hava_login_fragment_my = (LinearLayout) view.findViewById(R.id.ll_hava_login_fragment_my);
		ll_hava_not__login_fragment_my = (LinearLayout) view.findViewById(R.id.ll_hava_not__login_fragment_my);
		but_enter_login_fragment_my = (Button) view.findViewById(R.id.but_enter_login_fragment_my);
		tv_user_name_fragment_my = (TextView) view.findViewById(R.id.tv_user_name_fragment_my);
		iv_hava_authentication_my_fragment = (ImageView) view.findViewById(R.id.iv_hava_authentication_my_fragment);
		//添加了陪练后展现的listViwe
		swipe_listview_fragment_my = (SwipeMenuListView) view.findViewById(R.id.swipe_listview_fragment_my);
		//用户头像
		iv_user_head_fragment_my =  (ImageView) view.findViewById(R.id.iv_user_head_fragment_my);
		//添加了陪练之前  展示的ll
		ll_notice_no_coach_fragment_my = (LinearLayout) view.findViewById(R.id.ll_notice_no_coach_fragment_my);
		view_part_add_and_set = view.findViewById(R.id.view_part_add_and_set);
		return view;
	}

	/**
	 * Left empty; all loading happens in onStart, so it reruns each time the fragment is started
	 * again.
	 */
	@Override
	public void initData() {
		
	}
	
	@Override
	public void onStart() {
		// Preferences and managers are recreated on every start; sp must exist before
		// judgeLoginStatus and the push check below read it.
		sp = new MySp(ctx.getApplicationContext());
		coachTypeInfoManager = new CoachTypeInfoManager();
		
		// Hidden first and turned back on by judgeLoginStatus only when the cached flag is true,
		// so the badge never carries over from an earlier state.
		iv_hava_authentication_my_fragment.setVisibility(View.GONE);
		allIconManager = new AllIconManager();
		allCoachInfoList = allIconManager.getAllCoachInfoList();
		
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

		    @Override
		    public void create(SwipeMenu menu) {
		        // create "delete" item
		        SwipeMenuItem deleteItem = new SwipeMenuItem(
		                ctx.getApplicationContext());
		        // set item background
		        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
		                0x00, 0x00)));
		        // set item width
		        deleteItem.setWidth(dp2px(75));
		        // This is the only menu item, so it sits at index 0, the one index the menu click
		        // listener acts on.
		        deleteItem.setTitle("删除");
		        deleteItem.setTitleColor(Color.WHITE);
		        deleteItem.setTitleSize(20);
		        // add to menu
		        menu.addMenuItem(deleteItem);
		    }
		};
		// set creator
		swipe_listview_fragment_my.setMenuCreator(creator, 0);
		
		// Shows the logged-in or logged-out layout and, when logged in, fills the coach list from
		// SQLite.
		judgeLoginStatus();
		
		ll_my_job.setOnClickListener(this);
		tv_but_setting_fragment_my.setOnClickListener(this);
		tv_but_add_job_fragment_my.setOnClickListener(this);

		ll_enter_user_wallet_fragment_my.setOnClickListener(this);
		ll_my_invoice.setOnClickListener(this);
		ll_enter_more_fragment_my.setOnClickListener(this);
		ll_enter_user_collect_fragment_my.setOnClickListener(this);
		swipe_listview_fragment_my.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch(index){
				case 0:
					// DeleteCoachAsyncTask reads this field both when building its request and
					// when updating the list, so it is the only link between the swiped row and
					// the task.
					currDeletePosition = position;
					showDeleteCoachDialog();
					break;
				}
			}
		});
		
		swipe_listview_fragment_my.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows lacking either a coachName or a coachType are ignored; any coachType other
				// than "1001" opens the second screen below.
				HashMap<String, String> hashMap = coachIdentityList.get(position);
				String coachName = hashMap.get("coachName");
				String coachType = hashMap.get("coachType");
				if(coachType != null && coachName != null){
					Bundle bundle = new Bundle();
					bundle.putString("coachName", coachName);
					bundle.putString("coachType", coachType);
					//跳转到训练陪练界面
					if("1001".equals(coachType)){
						//汽车陪练
						ctx.enterActivity(CoachCarFragment.class, bundle);
					}else{
						//瑜伽陪练
						ctx.enterActivity(CoachYogaFragment.class, bundle);
					}
				}
				
			}
		});
		
		//提示未登陆的确认框
		noticeThisLoginDialog = new MyNoticeDialog(ctx, "您还未登录，请先登录",
				"确定", "取消") {
			// Records MoreFragment on the application object before opening the login screen, the
			// same two steps both logged-out handlers in judgeLoginStatus perform.
			@Override
			public void setPositiveMethod() {
				noticeThisLoginDialog.dismiss();
				MyFragment.this.ctx.application.currToLoginActivityClzz = MoreFragment.class;
				MyFragment.this.ctx.enterActivity(UserLogingFragment.class, null);
			}

			@Override
			public void setNagivMethod() {
				noticeThisLoginDialog.dismiss();
			}
		};
		//极光推送
		String registrationID = JPushInterface.getRegistrationID(ctx.getApplicationContext());
		// Uploads only for a logged-in user whose earlier upload has not yet succeeded, and only
		// with a non-empty id. If the upload fails, the flag stays false and the next onStart
		// tries again.
		if(!sp.getBoolean("havaSubmitPullInfoSuccess", false) && sp.getBoolean("isLoging", false)){
			if(registrationID != null && !"".equals(registrationID)){
				//上传数据
				new SubmitJPushInfoAsyncTask().executeProxy(registrationID);
			}
		}
		// Called last, after every listener and dialog is in place.
		super.onStart();
	}

	/**
	 * @Description 判断用户是否登录
	 */
	private void judgeLoginStatus() {
		// isLoging is the only login signal read here; GetUserInfoAsyncTask sets it to true after
		// a successful profile load.
		if(sp.getBoolean("isLoging", false)){
			//已经登录
			ll_hava_login_fragment_my.setVisibility(View.VISIBLE);
			ll_hava_not__login_fragment_my.setVisibility(View.GONE);
			
			tv_user_name_fragment_my.setText(sp.getString("userName", ""));
			// "hava_no" is the fallback returned when no head URL was ever cached; both it and an
			// empty string show the default drawable instead of loading a network image.
			if("hava_no".equals(sp.getString("headPhotoUrl", "hava_no")) || "".equals(sp.getString("headPhotoUrl", "hava_no"))){
				iv_user_head_fragment_my.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
			}else{
				String str = sp.getString("headPhotoUrl", "hava_no");
				//将网络图片显示在image上
				imageLoader.displayImage(str, iv_user_head_fragment_my,options);
			}
			//判断是否实名制
			if(sp.getBoolean("isAuthentication", false)){
				iv_hava_authentication_my_fragment.setVisibility(View.VISIBLE);
			}
			
			// Kept in the field because DeleteCoachAsyncTask later updates the table through it;
			// each row is a map read elsewhere by its coachId, coachType and coachName keys.
			sqLiteDao = new SQLiteDao(ctx.getApplicationContext());
			ArrayList<HashMap<String, String>> queryApplyedCoach = sqLiteDao.queryApplyedCoachNew();
			// Empty or null result hides the list and the settings button and shows the no-coach
			// notice; the same block appears in both async tasks, so the three must change
			// together.
			if(queryApplyedCoach == null || queryApplyedCoach.size() == 0){
				swipe_listview_fragment_my.setVisibility(View.GONE);
				tv_but_setting_fragment_my.setEnabled(false);
				tv_but_setting_fragment_my.setVisibility(View.GONE);
				view_part_add_and_set.setVisibility(View.GONE);
				ll_notice_no_coach_fragment_my.setVisibility(View.VISIBLE);
			}else{
				swipe_listview_fragment_my.setVisibility(View.VISIBLE);
				tv_but_setting_fragment_my.setVisibility(View.VISIBLE);
				tv_but_setting_fragment_my.setEnabled(true);
				view_part_add_and_set.setVisibility(View.VISIBLE);
				ll_notice_no_coach_fragment_my.setVisibility(View.GONE);
				
				coachIdentityList = queryApplyedCoach;
				
				mySwipAdapter = new MySwipAdapter();
				swipe_listview_fragment_my.setAdapter(mySwipAdapter);
				//刷新该listView的高度
				ListViewUtils.setListViewHeightBasedOnChildren(swipe_listview_fragment_my);
			}
			
			// Logged in, the header opens the profile screen; the logged-out branch points it at
			// login instead, so the listener is replaced on every start.
			rl_my_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ctx.enterActivity(UserInfoFragment.class, null);
				}
			});
		}else{
			//未登录
			iv_user_head_fragment_my.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
			
			ll_hava_login_fragment_my.setVisibility(View.GONE);
			ll_hava_not__login_fragment_my.setVisibility(View.VISIBLE);
			// Logged out, the add-job panel collapses and its arrow and flag reset, so onClick's
			// toggle starts from the collapsed state.
			ll_add_job.setVisibility(View.GONE);
			iv_to_right_my_job_fragment_my.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
			isAddLlVisible = false;
			
			//跳转到登录界面
			rl_my_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ctx.application.currToLoginActivityClzz = MoreFragment.class;
					ctx.enterActivity(UserLogingFragment.class, null);
				}
			});
			//跳转到登录界面
			but_enter_login_fragment_my.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ctx.application.currToLoginActivityClzz = MoreFragment.class;
					ctx.enterActivity(UserLogingFragment.class, null);
				}
			});
		}
	}
	
	/**
	 * Scales by the display density and truncates toward zero; for example 75 dp at density 2.0
	 * gives 150 px, and at 1.5 gives 112 because 112.5 is cut.
	 */
	private int dp2px(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
	            ctx.getResources().getDisplayMetrics());
	}
	
	@Override
	public void onClick(View v) {
		// Every row except "more" needs a login; a logged-out tap shows the notice dialog and
		// returns before the switch.
		if(v.getId() != R.id.ll_enter_more_fragment_my){
			if(!sp.getBoolean("isLoging", false)){
				noticeThisLoginDialog.show();
				return;
			}
		}
		switch (v.getId()) {
		case R.id.ll_my_job:
			// Toggles the add-job panel, swapping the arrow image and isAddLlVisible with it.
			if(isAddLlVisible){
				iv_to_right_my_job_fragment_my.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);
				ll_add_job.setVisibility(View.GONE);
				isAddLlVisible = false;
			}else{
				iv_to_right_my_job_fragment_my.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);
				ll_add_job.setVisibility(View.VISIBLE);
				isAddLlVisible = true;
			}
			break;
			//设置
		case R.id.tv_but_setting_fragment_my:
			ctx.enterActivity(SettingJobFragment.class, null);
			break;
			//添加陪练
		case R.id.tv_but_add_job_fragment_my:
			//跳转到申请陪练界面
			Bundle bundle = new Bundle();
			// Tells the apply screen which fragment opened it.
			bundle.putString("enterFragmentName", "MyFragment");
			ctx.enterActivity(ApplyCoach2Fragment.class, bundle);
			break;
			//钱包
		case R.id.ll_enter_user_wallet_fragment_my:
			ctx.enterActivity(UserWalletFragment.class, null);
			break;
			//发票
		case R.id.ll_enter_user_invoice_fragment_my:
			ctx.enterActivity(InvoiceFragment.class, null);
			break;
			//收藏
		case R.id.ll_enter_user_collect_fragment_my:
			// Set on the shared application object before the collect screen opens.
			ctx.application.toMakeOrderType = 4;
			ctx.enterActivity(MyCollectFragment.class, null);
			break;
			//更多
		case R.id.ll_enter_more_fragment_my:
			ctx.enterActivity(MoreFragment.class, null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Scans allCoachInfoList in order and returns the item_text of the first map whose item_type
	 * equals coachType, or null when none matches.
	 */
	private String getItemText(String coachType){
		for(HashMap<String, Object> coachInfoMap : allCoachInfoList){
			String item_type = (String) coachInfoMap.get("item_type");
			if(item_type.equals(coachType)){
				String item_text = (String) coachInfoMap.get("item_text");
				return item_text;
			}
		}
		return null;
	}
	
	/**
	 * Same scan as getItemText but returns item_image_job, and falls back to 0 instead of null
	 * when nothing matches.
	 */
	private Integer getItemImageJob(String coachType){
		for(HashMap<String, Object> coachInfoMap : allCoachInfoList){
			String item_type = (String) coachInfoMap.get("item_type");
			if(item_type.equals(coachType)){
				Integer item_image_job = (Integer) coachInfoMap.get("item_image_job");
				return item_image_job;
			}
		}
		return 0;
	}
	
	/**
	 * @Description 删除陪练的对话框
	 */
	private void showDeleteCoachDialog() {
		// A new dialog is built for each swipe-delete and replaces the previous one in the field.
		deleteCoachDialog = new MyNoticeDialog(ctx, "您确定删除该陪练身份",
				"确定", "取消") {
			@Override
			public void setPositiveMethod() {
				deleteCoachDialog.dismiss();
				// Shows the base fragment's progress dialog while the request runs; the task's
				// onPostExecute dismisses it.
				if (MyFragment.this.dialog != null && !MyFragment.this.dialog.isShowing()) {
					MyFragment.this.dialog.show();
				}
				//提交删除陪练的操作
				deleteCoachAsyncTask = new DeleteCoachAsyncTask();
				// Each confirmation starts a fresh task and overwrites the field, so onDestroyView
				// only cancels the latest one.
				deleteCoachAsyncTask.executeProxy();
			}

			@Override
			public void setNagivMethod() {
				deleteCoachDialog.dismiss();
			}
		};
		deleteCoachDialog.show();
	}
	
	
	@Override
	public void onDestroyView() {
		// Cancels a pending delete task and drops the reference when the view is torn down.
		if(deleteCoachAsyncTask != null){
			deleteCoachAsyncTask.cancel(true);
			deleteCoachAsyncTask = null;
		}
		// Cleared together with the view; MySwipAdapter.getView reads this manager for every row
		// it draws.
		coachTypeInfoManager = null;
		super.onDestroyView();
	}
	
	/**
	 * @Description 删除陪练
	 */
	public class DeleteCoachAsyncTask extends MyHttpAsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			// Resolves the coach id from the row chosen in the swipe menu listener.
			String coachId = coachIdentityList.get(currDeletePosition).get("coachId");
			
			Map<String, String> map = new HashMap<String, String>();
			
			map.put("userid", sp.getString("userId", ""));
			map.put("coachid", coachId);
			
			// The result is returned untouched; onPostExecute casts it to a message carrying
			// ApplyCoachResponse and treats null as a server-busy failure.
			ZpmsResponseMessage<Object> zpmsResponseMessage = MyHttpUtil.getWithTokenNew(ApplyCoachResponse.class, ConstantValue.URL_DELETE_COACH, map, ctx.getApplicationContext());
			return zpmsResponseMessage;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			ZpmsResponseMessage<ApplyCoachResponse> zpmsResponseMessage = (ZpmsResponseMessage<ApplyCoachResponse>) result;
			if(zpmsResponseMessage == null){
				MyToast.show(ctx, "服务器繁忙");
			}else{
				int resCode = zpmsResponseMessage.getCode();
				// Code 0 means success; every other code goes to dealWithWrongCode.
				if(resCode == 0){
					MyToast.show(ctx, "删除成功");
					// The local table is updated by coachType before the row is removed, because
					// removing first would shift currDeletePosition onto the next row.
					String coachType = coachIdentityList.get(currDeletePosition).get("coachType");
					sqLiteDao.updateDeleteCoachNew(coachType);
					coachIdentityList.remove(currDeletePosition);
					mySwipAdapter.notifyDataSetChanged();
					//刷新listView的高度
					ListViewUtils.setListViewHeightBasedOnChildren(swipe_listview_fragment_my);
					// When the last row is gone, switch to the same empty layout judgeLoginStatus
					// uses.
					if(coachIdentityList.size() == 0 || coachIdentityList == null){
						swipe_listview_fragment_my.setVisibility(View.GONE);
						tv_but_setting_fragment_my.setEnabled(false);
						tv_but_setting_fragment_my.setVisibility(View.GONE);
						view_part_add_and_set.setVisibility(View.GONE);
						ll_notice_no_coach_fragment_my.setVisibility(View.VISIBLE);
					}
				}else{
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	/**
	 * @Description 获取用户的信息
	 */
	public class GetUserInfoAsyncTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", sp.getString("userId", ""));// 用户ID
			ZpmsResponseMessage<UserInfoResponse> zpmsResponseMessage = MyHttpUtil
					.getWithToken(UserInfoResponse.class,
							ConstantValue.URL_GET_USER_INFO, map, ctx.getApplicationContext());
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ZpmsResponseMessage<UserInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserInfoResponse>) result;
			if (zpmsResponseMessage == null) {
				MyToast.show(ctx, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserInfoResponse userInfoResponse = zpmsResponseMessage
						.getBizData();
				if (resCode == 0) {
					
					UserInfo userInfo = userInfoResponse.getUserInfo();

					// A missing display name or user id is stored as an empty string, and a
					// missing gender as code 1.
					String displayName = "";
					if (userInfo.getDisplayName() != null) {
						displayName = userInfo.getDisplayName();
					}

					String userId = "";
					if (userInfo.getUserId() != null) {
						userId = userInfo.getUserId();
					}

					int genderCode = 1;
					if (userInfo.getGender() != null) {
						genderCode = userInfo.getGender().getCode();
					}
					//缓存性别、姓名以及用户ID
					sp.putString("userName", displayName);
					sp.putString("userId", userId);
					sp.putInt("genderCode", genderCode);

					// 是否认证
					boolean authentication = userInfo.isAuthentication();
					// Writes the flag both ways, so the badge and the cached value always match
					// the server's answer.
					if (authentication) {
						sp.putBoolean("isAuthentication", true);
						iv_hava_authentication_my_fragment.setVisibility(View.VISIBLE);
					} else {
						sp.putBoolean("isAuthentication", false);
						iv_hava_authentication_my_fragment.setVisibility(View.GONE);
					}

					// 生日
					Date date = userInfo.getBirthday();
					if (date == null) {
						sp.putString("userBirthStr", "");
					} else {
						// The pattern gives a four-digit year, two-digit month and two-digit day,
						// each followed by its Chinese unit character; a missing birthday stores
						// an empty string.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
						String userBirthStr = sdf.format(date);
						sp.putString("userBirthStr", userBirthStr);
					}

					// 头像
					Image headImage = userInfo.getPortraitUrl();
					// With no portrait object, the current image and cached URL are left as they
					// are; with an empty URI, the default drawable is shown but the cached URL is
					// not overwritten.
					if (headImage != null) {
						String headUrl = headImage.getUri();
						if (!StringUtils.isEmpty(headUrl)) {
							sp.putString("headPhotoUrl", headUrl);
							imageLoader.displayImage(headUrl, iv_user_head_fragment_my, options);
						}else{
							iv_user_head_fragment_my.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
						}
					}
					//生活照的ID和地址
					List<Image> lifeUrlList = userInfo.getLifePhotoUrls();
					
					// A null or empty list leaves the previously cached id and URL strings
					// untouched.
					if (lifeUrlList != null && lifeUrlList.size() > 0) {
						StringBuilder idBuilder = new StringBuilder();
						StringBuilder uriBuilder = new StringBuilder();
						// Builds two parallel comma-joined strings; indexOf never equals size, so
						// a comma follows every entry, for example ids 3 and 7 give "3,7,".
						for(Image image:lifeUrlList){
							int id = image.getId();
							idBuilder.append(new StringBuilder().append(id));
							if(lifeUrlList.indexOf(image) != lifeUrlList.size()){
								idBuilder.append(",");
							}
							
							String uri = image.getUri();
							uriBuilder.append(new StringBuilder().append(uri));
							if(lifeUrlList.indexOf(image) != lifeUrlList.size()){
								uriBuilder.append(",");
							}
						}
						
						String lifePhotoIdStr = idBuilder.toString();
						String lifePhotoUrlStr = uriBuilder.toString();
						
						sp.putString("lifePhotoIdStr", lifePhotoIdStr);
						sp.putString("lifePhotoUrlStr", lifePhotoUrlStr);
					}

					// 教练身份
					SQLiteDao sqLiteDao = new SQLiteDao(ctx.getApplicationContext());
					// 先将所有教练版本的信息全部置为"未申请"
					sqLiteDao.changeAllIsApplyNew();

					List<CoachIdentity> coachIdentitys = userInfo
							.getCoachIdentitys();
					if (coachIdentitys != null
							&& coachIdentitys.size() > 0) {
						for (CoachIdentity coachIdentity : coachIdentitys) {
							String coachId = coachIdentity.getCoachId();
							
							// The identity value is converted to its string form to serve as the
							// coachType key passed to updateCoachIdNew.
							String coachType = new StringBuilder().append(coachIdentity.getIdentity()).toString();
							sqLiteDao.updateCoachIdNew(coachType, coachId);
						}
					}
					//以上缓存了教练的信息
					sp.putBoolean("isLoging", true);
					sp.commit();
					
					tv_user_name_fragment_my.setText(sp.getString("userName", ""));
					//刷新陪练列表
					ArrayList<HashMap<String, String>> queryApplyedCoach = sqLiteDao.queryApplyedCoachNew();
					if (queryApplyedCoach == null || queryApplyedCoach.size() == 0) {
						swipe_listview_fragment_my.setVisibility(View.GONE);
						tv_but_setting_fragment_my.setEnabled(false);
						tv_but_setting_fragment_my.setVisibility(View.GONE);
						view_part_add_and_set.setVisibility(View.GONE);
						ll_notice_no_coach_fragment_my.setVisibility(View.VISIBLE);
					} else {
						swipe_listview_fragment_my.setVisibility(View.VISIBLE);
						tv_but_setting_fragment_my.setVisibility(View.VISIBLE);
						tv_but_setting_fragment_my.setEnabled(true);
						view_part_add_and_set.setVisibility(View.VISIBLE);
						ll_notice_no_coach_fragment_my.setVisibility(View.GONE);

						coachIdentityList = queryApplyedCoach;

						mySwipAdapter = new MySwipAdapter();
						swipe_listview_fragment_my.setAdapter(mySwipAdapter);
						// 刷新该listView的高度
						ListViewUtils.setListViewHeightBasedOnChildren(swipe_listview_fragment_my);
					}
				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	

	/**
	 * Draws coachIdentityList rows. getItem and getItemId return placeholders, so the click
	 * handlers index coachIdentityList by position directly.
	 */
	class MySwipAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return coachIdentityList.size();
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
			View view = null;
			ViewHodler viewHodler = null;
			HashMap<String, String> coachInfoMap = coachIdentityList.get(position);
			// Reuses a recycled row and its tagged holder when given one; otherwise it inflates
			// the row layout and tags a new holder.
			if(convertView != null){
				view = convertView;
				viewHodler = (ViewHodler) convertView.getTag();
			}else{
				view = View.inflate(ctx, R.layout.item_swiplistview_user_job, null);
				viewHodler = new ViewHodler();
				
				viewHodler.tv_desc_job_item_user_job = (TextView) view.findViewById(R.id.tv_desc_job_item_user_job);
				viewHodler.iv_desc_job_item_user_job = (ImageView) view.findViewById(R.id.iv_desc_job_item_user_job);
				
				view.setTag(viewHodler);
			}
			
			String coachType = coachInfoMap.get("coachType");
			// The icon comes from the coach type map entry keyed by coachType, read from its
			// coach_type_icon_id value.
			viewHodler.iv_desc_job_item_user_job.setImageResource((Integer) coachTypeInfoManager.allCoachTypeInfoMap.get(coachType).get("coach_type_icon_id"));
			
			// A null name falls back to a fixed label. A name lacking the 陪练 suffix gets it
			// appended, so "瑜伽" shows as "瑜伽陪练".
			String coachNamee = "";
			if(coachInfoMap.get("coachName") == null){
				coachNamee = "汽车陪练";
			}else{
				coachNamee = coachInfoMap.get("coachName");
			}
			
			if(!coachNamee.contains("陪练")){
				coachNamee = coachNamee + "陪练";
			}
			
			viewHodler.tv_desc_job_item_user_job.setText(coachNamee);
			
			return view;
		}
	}
	
	/**
	 * @Description listView中陪练条目的ViewHodler
	 *
	 */
	class ViewHodler{
		ImageView iv_desc_job_item_user_job;
		TextView tv_desc_job_item_user_job;
	}
	
	/**
	 * @ClassName SubmitJPushInfoAsyncTask
	 * @Description 上传用户的极光信息
	 */
	public class SubmitJPushInfoAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			SaveJPushRequest saveJPushRequest = new SaveJPushRequest();
			
			saveJPushRequest.setUserId(sp.getString("userId", ""));
			saveJPushRequest.setUserType(1);
			saveJPushRequest.setRegId((String)params[0]);
			DeviceTypeEnum deviceType = DeviceTypeEnum.ANDROID;
			saveJPushRequest.setDeviceType(deviceType);
			
			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage = MyHttpUtil.postWithToken(saveJPushRequest, PushChannelResponse.class, ConstantValue.URL_SUBMIT_JPUSH_INFO, ctx.getApplicationContext());
			
			return zpmsResponseMessage;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			
			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage = (ZpmsResponseMessage<PushChannelResponse>) result;
			// A null result returns quietly, leaving the flag false so the next onStart retries.
			if(zpmsResponseMessage == null){return;}
			
			int resCode = zpmsResponseMessage.getCode();
			if(resCode == 0){
				// Once stored and committed, onStart stops resubmitting.
				sp.putBoolean("havaSubmitPullInfoSuccess", true);
				sp.commit();
			}
		}
	}
}
