/*
 * Shows one coach's profile screen: header details, a favourite toggle and a three-tab pager of
 * qualifications, album and comments. On first resume, LoadCoachTask fetches the coach using the
 * coachId passed in the arguments, fills the header and binds the first two pages. CollectTask
 * adds or removes the coach from the user's favourites and updates the shared collected flag.
 * Saving a favourite, and booking for some order types, need a login flag in MySp; without it a
 * login dialog appears. Confirming that dialog sets firstLoad again, so the profile reloads when
 * the screen resumes.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeBean;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfoResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.user.UserCollectResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.ConfirmDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.page.AlbumPage;
import com.zennotro.cloudpracticepartner.ui.page.CollectPage;
import com.zennotro.cloudpracticepartner.ui.page.CommentPage;
import com.zennotro.cloudpracticepartner.ui.page.QualificationPage;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.ui.viewpagerindicator.TabPageIndicator;
import com.zennotro.cloudpracticepartner.util.DistanceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CoachInfoFragment extends BaseActivity implements View.OnClickListener {
	
	private CollectTask collectTask;
	private LoadCoachTask loadTask;
	/**
	 * Taken from the last successful load; the head-image click opens a full-size view only when
	 * this is set and has a non-empty URI.
	 */
	private Image portrait;
	
	private LinearLayout contentLayout;
	private ImageView headImage;
	private ImageView collectButton;
	private TextView coachNameText;
	private TextView coachTypeText;
	private RatingBar diamondBlueBar;
	private RatingBar diamondYellowBar;
	private TextView creditText;
	private TextView serviceTimesText;
	private TextView companyNameText;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private Button orderButton;//按钮，立即预约
	private ConfirmDialog loginDialog;
	private String[] tabTitles = new String[] {
		"基本信息",
		"照片/视频",
		"用户评价"
	}; 
	/**
	 * Built in setupPager before any load runs; index 0 is the qualification page, 1 the album and
	 * 2 the comments, and that order must match tabTitles and the fixed indexes used below.
	 */
	private List<CollectPage> pages;
	private CoachTypeBean coachTypeCache;
	/**
	 * Set only from the server's CoachInfo after a load, not from the arguments, so the favourite
	 * button and comment tab do nothing until a load succeeds.
	 */
	private String coachId;//教练ID
	
	
	/**
	 * Guards onResume so the profile is fetched once; showLoginDialog sets it back to true so the
	 * data is fetched again after the user returns from logging in.
	 */
	private boolean firstLoad = true; 
	/**
	 * Integer division drops the fen part, so 12550 becomes 125.
	 */
	private int servicePrice = 0;//单价，获取后除100
	private boolean collected = false;//是否收藏过，用于切换收藏或取消收藏时服务器的参数和UI的显示
			
	@Override
	public View initView(LayoutInflater inflater) {
		// Only the head image and the order button use this class's onClick; the favourite button
		// gets its own listener in initData.
		View root = View.inflate(context, R.layout.fragment_coach_info_all, null);
		headImage = (ImageView) root.findViewById(R.id.iv_coach_head_fragment_coach_info_all);
		headImage.setOnClickListener(this);
		collectButton = (ImageView) root.findViewById(R.id.iv_collect_fragment_coach_info_all);
		contentLayout = (LinearLayout) root.findViewById(R.id.ll_main_fragment_coach_info_all);
		tabIndicator = (TabPageIndicator) root.findViewById(R.id.indicator_fragment_coach_info_all);
		viewPager = (ViewPager) root.findViewById(R.id.vp_fragment_coach_info_all);
		coachNameText = (TextView) root.findViewById(R.id.tv_coach_name_fragment_coach_info);
		coachTypeText = (TextView) root.findViewById(R.id.tv_coachtype_an_teachyear_fragment_coach_info);
		creditText = (TextView) root.findViewById(R.id.tv_credit_fragment_coach_info);
		serviceTimesText = (TextView) root.findViewById(R.id.tv_service_times_fragment_coach_info);
		companyNameText = (TextView) root.findViewById(R.id.tv_company_name_fragment_coachInfo);
		diamondBlueBar = (RatingBar) root.findViewById(R.id.rating_bar_diamond_blue_fragment_coach_info_pager_all);
		diamondYellowBar = (RatingBar) root.findViewById(R.id.rating_bar_diamond_yellow_fragment_coach_info_pager_all);
		orderButton = (Button) root.findViewById(R.id.but_sure_fragment_coach_info_all);
		orderButton.setOnClickListener(this);
		return root;
	}
	
	@Override
	public void onResume(){
		// The flag is cleared before the request starts, so a later resume does not start a second
		// load while the first is still running.
		if(firstLoad){
			firstLoad = false;
			loadCoachInfo();
		}
		super.onResume();
	}
	
	@Override
	public void initData(){
		setTitleBar(0, 0, "陪练信息", 4, null);
		// Kept hidden until LoadCoachTask knows whether the coach is already a favourite and can
		// show the matching icon.
		collectButton.setVisibility(View.GONE);
		// The label is only text; which screen the button opens is decided in onClick.
		if(application.toMakeOrderType == 1 ) {
			orderButton.setText("选择");
		} else {
			orderButton.setText("预约");
		}
		coachTypeCache = new CoachTypeBean();
		//收藏
		collectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySp preferenceHelper = new MySp(context.getApplicationContext());
				if(!preferenceHelper.getBoolean("isLoging", false)) {
					showLoginDialog();
					return;
				}
				// coachId stays null until a load succeeds, so a tap before that sends no request.
				if(StringUtils.isEmpty(coachId)) {
					return;
				}
				if(progressDialog!=null && !progressDialog.isShowing()) progressDialog.show();
				collectTask = new CollectTask();
				// Optype "2" removes an existing favourite and "1" adds one; CollectTask keeps the
				// sent value so its result updates the icon the right way.
				if (collected) {
					collectTask.startTask("2", preferenceHelper.getString("userId", ""), coachId);
				} else {
					collectTask.startTask("1", preferenceHelper.getString("userId", ""), coachId);
				}
			}
		});
		setupPager();
	}
	
	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.iv_coach_head_fragment_coach_info_all://教练头像
			// The image's position and size on screen go with the intent, and the zero transition
			// turns off the default animation, so the detail screen can start from where the small
			// image sits.
			if(portrait != null && !StringUtils.isEmpty(portrait.getUri())) {
				String imgUrl = portrait.getUri();
				Intent intent = new Intent(context, SpaceImageDetailActivity.class);
				intent.putExtra("imagePath", imgUrl);
				int[] location = new int[2];
				headImage.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", headImage.getWidth());
				intent.putExtra("height", headImage.getHeight());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.but_sure_fragment_coach_info_all://下一步，去预约
			// Order types 1, 2 and 7 go straight to payment and need a login first; every other
			// type goes to time selection with no login check here. Both receive this screen's
			// arguments unchanged.
			if(application.toMakeOrderType == 1 || application.toMakeOrderType == 2 || application.toMakeOrderType == 7){//直接进入支付页面
				MySp preferenceHelper2 = new MySp(getApplicationContext());
				if(!preferenceHelper2.getBoolean("isLoging", false)) {
					showLoginDialog();
					return;
				}
				startFragment(PayWayFragment.class, arguments);	
			} else{//其他订单进入选择时间界面
				startFragment(SelectTimeFragment.class, arguments);
			}
			break;
		default:
			break;
		}
	}
	private void showLoginDialog() {
		// The dialog is made once and reused on later calls.
		if(loginDialog == null) {
			loginDialog = new ConfirmDialog(context, "您还未登录，请先登录", "确定", "取消") {
				@Override
				public void onConfirm() {
					loginDialog.dismiss();
					firstLoad = true;
					// Records this class as the screen to return to after login; with firstLoad
					// reset, onResume then fetches the coach again.
					application.currToLoginActivityClzz = CoachInfoFragment.class;
					startFragment(UserLogingFragment.class, null);
				}
				
				@Override
				public void onCancel() {
					loginDialog.dismiss();
				}
			};
		}
		if(loginDialog != null && !loginDialog.isShowing()) {
			loginDialog.show();
		}
	}
	private void setupPager() {
		pages = new ArrayList<>();
		pages.add(new QualificationPage(this));
		pages.add(new AlbumPage(this));
		pages.add(new CommentPage(this));
		PageAdapter pageAdapter = new PageAdapter(pages);
		viewPager.setAdapter(pageAdapter);
		tabIndicator.setViewPager(viewPager);
		// The listener goes on the indicator rather than the pager because the indicator is now
		// attached to the pager.
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pagePosition) {
				// Comments load only the first time tab 2 is picked after coachId is known; if the
				// tab is picked before a load has finished, nothing loads until it is picked
				// again.
				if (pagePosition == 2) {
					CommentPage coachCommentPager = (CommentPage)(pages.get(pagePosition));
					if (!coachCommentPager.loaded && coachId!=null) {
						coachCommentPager.loadComments(coachId);
					}
				}
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
		
			}
		});

	}
	
	private void loadCoachInfo() {
		// The dialog is shown here and hidden in the task's onPostExecute, whatever the result.
		if(progressDialog!=null && !progressDialog.isShowing()) progressDialog.show();
		loadTask = new LoadCoachTask();
		loadTask.startTask();
	}
	@Override
	protected void onDestroy() {
		// Cancelling both tasks stops a result from arriving after the screen is gone.
		if(loadTask!=null){
			loadTask.cancel(true);
			loadTask = null;
		}
		if(collectTask!=null){
			collectTask.cancel(true);
			collectTask = null;
		}
		coachTypeCache = null;
		
		super.onDestroy();
	}
	/**
	 * Takes three parameters in order: optype, user ID and coach ID. The request goes through the
	 * token-bearing HTTP call.
	 */
	class CollectTask extends MyHttpAsyncTask{
		/**
		 * Written in the background step and read in onPostExecute, so the UI follows the
		 * operation that was actually sent.
		 */
		private String optype = "1";
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("optype", String.valueOf(params[0]));//收藏标记
			optype = String.valueOf(params[0]);//收藏标记
			map.put("userid", (String)params[1]);//用户ID
			map.put("coachid", (String)params[2]);//教练ID
			return MyHttpUtil.getWithTokenNew(UserCollectResponse.class, ConstantValue.URL_COLLECT_COACH, map, CoachInfoFragment.this.getApplicationContext());
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
			ZpmsResponseMessage message = (ZpmsResponseMessage)result;
			// A null result from MyHttpUtil is shown as "服务器繁忙".
			if(message == null){
				MyToast.show(context, "服务器繁忙");
				return;
			}
			int code = message.getCode();
			// Code 0 means success; any other code goes to handleError with the server's message,
			// or a default text when that is empty.
			if(code == 0){//请求成功
				if ("1".equals(optype)) {
					collected = true;
					collectButton.setImageResource(R.drawable.order_detail_collected);
					MyToast.show(context, "教练已收藏");
				} else if ("2".equals(optype)) {
					collected = false;
					collectButton.setImageResource(R.drawable.order_detail_collect);
					MyToast.show(context, "教练已取消收藏");
				}
			} else {
				handleError(code, StringUtils.isEmpty(message.getErr())?"服务器繁忙":message.getErr());
			}
			
		}
		
	}
	
	/**
	 * 初始化数据时请求服务器
	 *
	 */
	public class LoadCoachTask extends MyHttpAsyncTask{
		
		/**
		 * With no coachId in the arguments no request is made and null is returned, which
		 * onPostExecute shows as the server-busy toast. The user ID is sent only when the login
		 * flag is set, and this request has no token.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			ZpmsResponseMessage response = null;
			if (arguments != null && arguments.getString("coachId") != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("coachid", arguments.getString("coachId"));//教练ID
				map.put("usertype", "1");
				
				MySp preferenceHelper = new MySp(context.getApplicationContext());
				if(preferenceHelper.getBoolean("isLoging", false)) {
					map.put("userid", preferenceHelper.getString("userId", ""));//用户ID
				}
				
				response = MyHttpUtil.getNew(CoachInfoResponse.class, ConstantValue.URL_QUERY_COACH_INFO, map);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
			ZpmsResponseMessage message = (ZpmsResponseMessage)result;
			// A null message, a non-zero code or a null payload each stop here; the content layout
			// stays hidden in all three cases.
			if(message == null){
				MyToast.show(context, "服务器繁忙");
				return;
			} else {
				int code = message.getCode();
				CoachInfoResponse response = (CoachInfoResponse) message.getBizData();
				if(code != 0){//请求失败
					handleError(code, StringUtils.isEmpty(message.getErr())?"服务器繁忙":message.getErr());
				}else{
					if (response == null) {
						MyToast.show(context, "服务器繁忙");
						return;
					}
					//内容显示
					contentLayout.setVisibility(View.VISIBLE);
					
					CoachInfo coachInfo = response.getCoachInfo();
					if (coachInfo != null) {
						// This is the only place coachId and portrait are set, and they enable
						// favouriting, comment loading and the image viewer.
						coachId = coachInfo.getCoachId();
						servicePrice = coachInfo.getServicePrice()/100;// 单价，获取后除100
						UserInfo userInfo = coachInfo.getUserInfo();// 个人信息
						if (userInfo != null) {
							portrait = userInfo.getPortraitUrl();
							if(portrait!=null && !StringUtils.isEmpty(portrait.getUri())){
								imageLoader.displayImage(portrait.getUri(), headImage, options);
							}else{
								headImage.setImageResource(R.drawable.logo);
							}
							// A null display name is shown as an empty string rather than the text
							// "null".
							String coachName = userInfo.getDisplayName() == null?"":userInfo.getDisplayName();
							coachNameText.setText(coachName);//姓名
							creditText.setText("信誉值："+userInfo.getCreditValue() );//信誉值
							
							int starLevel;//判断类型
							int time = userInfo.getIntegral();
							float rateCount;
							// Integral maps to a 0–5 rating. 100000 or more gives a full yellow
							// bar. 10000–99999 keeps only the ten-thousands digit, so 45000 gives
							// 4 and a rating of 2 (yellow). Below 10000 it keeps the thousands
							// digit, so 4500 gives 4 and a rating of 2 (blue). Integer division
							// drops the remainder, so 19999 gives only 0.5.
							if (time>=100000) {
								rateCount = 5;
								starLevel = 2;
							} else if (time<100000 && time>=10000) {
								time /= 10000;
								rateCount = time/2.0f;
								starLevel = 2;
							} else {
								time /= 1000;
								rateCount = time/2.0f;
								starLevel = 1;//积分小于1万用蓝色钻石图
							}
							if (starLevel==1) {
								diamondYellowBar.setVisibility(View.GONE);
								diamondBlueBar.setVisibility(View.VISIBLE);
								diamondBlueBar.setRating(rateCount);
							} else {
								diamondBlueBar.setVisibility(View.GONE);
								diamondYellowBar.setVisibility(View.VISIBLE);
								diamondYellowBar.setRating(rateCount);
							}
						}
						// The server's favourite flag decides the starting state, so the next tap
						// sends "2" if it is true and "1" if it is false.
						collected = coachInfo.isUserIsFav();
						collectButton.setVisibility(View.VISIBLE);
						if(collected){
							collectButton.setImageResource(R.drawable.order_detail_collected);
						}else{
							collectButton.setImageResource(R.drawable.order_detail_collect);
						}
						//陪练类别
						String coachType = "";
						// typeOfCoach must hold digits or parseInt throws. Values of 100000 and
						// above use the coach name from the response; smaller values look up a
						// description in coachTypeCache and pass it through DistanceFormatter.
						if (Integer.parseInt(application.typeOfCoach)>=100000) {
							coachType = (coachInfo.getCoachName() == null?"":coachInfo.getCoachName());
						} else {
							// If the map or the entry is missing, coachType stays empty and is
							// still passed to DistanceFormatter.
							if (coachTypeCache.coachTypeMap!=null && coachTypeCache.coachTypeMap.get(application.typeOfCoach) != null){
								coachType = (String) coachTypeCache.coachTypeMap.get(application.typeOfCoach).get("coach_type_desc");
							}
							coachType = coachType == null?"":DistanceFormatter.format(coachType, application.typeOfCoach);
						}
						//陪练年限
						int teachTime = coachInfo.getTeachTime();
						// The type and years are joined into one line, for example "X | 3年".
						coachTypeText.setText(coachType + " | " + teachTime + "年");
						
						//公司名称
						PracticeCompany pcompany = coachInfo.getCompany();
						// The previous company text stays if the company or its name is missing.
						if (pcompany != null) {
							if (pcompany.getCompanyName() != null) {
								companyNameText.setText(pcompany.getCompanyName());
							}
						}
						
						//服务次数
						serviceTimesText.setText(coachInfo.getTotalServiceTime()+"");
					}
					
					//基本信息等
					Map<String, Object> qualification = response.getQualificationInfos();
					// Both pages are bound even when coachInfo was null, so bindData can receive a
					// null coachInfo. The album page gets the same qualification map along with
					// the content layout.
					QualificationPage qualificationPage = (QualificationPage)pages.get(0);
					if (qualificationPage != null) {
						qualificationPage.bindData(qualification,coachInfo);
					}
					// 照片视频
					AlbumPage albumPage = (AlbumPage)pages.get(1);
					if (albumPage != null) {
						albumPage.bindData(qualification,contentLayout);
					}
				}
			}
		}
	}
	
	/**
	 * Keeps its own reference to the shared page list; each page builds its view itself, and the
	 * adapter only adds it to and removes it from the pager.
	 */
	private class PageAdapter extends PagerAdapter {
		private List<CollectPage> pages;
		
		public PageAdapter(List<CollectPage> pages) {
			this.pages = pages;
		}

		/**
		 * Removes the same view object that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position).getView());
		}

		/**
		 * Inserts at index 0 and returns the view itself as the page key, which is why
		 * isViewFromObject can compare the two by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pages.get(position).getView(), 0);
			return pages.get(position).getView();
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		/**
		 * Titles come from tabTitles by position, so the adapter's page order and the title array
		 * must stay the same length and order.
		 */
		@Override
	    public CharSequence getPageTitle(int position) {
	        return tabTitles[position];
	    }
	}
}
