/*
 * Shows one training order to the coach who serves it, and lets the coach start, end or refuse
 * that order. initData reads the order id from the launch bundle and runs a detail query. The
 * query's result fills every label, collects the customer's life photos, stores the coach id and
 * shows or hides the three action buttons from bits in the order's operation code. Each action
 * button opens a confirmation dialog and then a task that sends coachId and orderId to the server,
 * so those actions depend on the query having stored coachId first. All tasks share the base
 * class's loading dialog: it is shown before a request and dismissed when the result arrives, and
 * onDestroy cancels whichever tasks are still held.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.order.CoachRefuseOrderRequest;
import com.zennotro.cloudpracticepartner.bean.order.OrderDetailResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.order.UserComment;
import com.zennotro.cloudpracticepartner.bean.order.ZpmsCommonOperationResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MyEditDialog;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 教练详细订单页
 *
 */
public class OrderDetailCocahFragment extends BaseActivity implements View.OnClickListener {
	/**
	 * Refuse button; its visibility is set by the detail query's operation code and changed again
	 * by each action result.
	 */
	private TextView tv_but_cancle_order_fragment_order_detail_coach;
	private RefuseOrderAsyncTask refuseOrderAsyncTask;
	private StartOrderAsyncTask startOrderAsyncTask;
	private TextView coach_order_detail_end;
	/**
	 * Order id read from the launch bundle in initData; it is sent with the detail query and with
	 * every start, end and refuse request.
	 */
	private String orderId = "";
	private QueryOrderDetailInfo queryOrderDetailInfo;
	/**
	 * URIs of the customer's life photos, appended by the detail query; it drives both the
	 * thumbnail row and the pager adapter's page count.
	 */
	private ArrayList<String> userPicList = new ArrayList<String>();
	private TextView order_detail_number;
	private TextView order_detail_project;
	private TextView order_detail_mode;
	private TextView order_detail_phone_fragment_order_detail_coach;
	private TextView order_detail_date;
	private TextView order_detail_pay;
	private TextView order_detail_status;
	private TextView order_detail_time;
	private TextView order_detail_money;
	private TextView order_detail_address;
	private TextView order_detail_long;
	private LinearLayout ll_adress_fragment_order_detail_coach;
	private LinearLayout ll_user_comment_fragment_order_detail_coach;
	private TextView tv_comment_fragment_order_detail_coach;
	private TextView tv_date_comment_fragment_order_detail_coach;
	private RatingBar rating_user_score_fragment_order_detail_coach;
	private TextView coach_order_detail_start;
	private TextView tv_start_time_actual_fragment_order_detail_coach;
	private TextView tv_end_time_actual_fragment_order_detail_coach;
	private CoachTypeInfoManager coachTypeInfoManager;
	private TextView tv_user_name_fragment_order_detail_coach;
	private ImageView order_detail_coach_head_pic;
	private LinearLayout ll_user_pics_fragment_order_detail_coach;
	private ImageView user_life_image1_fragment_order_detail_coach;
	private ImageView user_life_image2_fragment_order_detail_coach;
	private ImageView user_life_image3_fragment_order_detail_coach;
	private ImageView user_life_image4_fragment_order_detail_coach;
	private ImageView user_life_image5_fragment_order_detail_coach;
	private LinearLayout ll_main_fragment_order_detail_coach;
	private EndOrderAsyncTask endOrderAsyncTask;
	/**
	 * Coach id copied from the order's coach info by the detail query; it stays null until that
	 * query succeeds, and the refuse dialog sends nothing while it is null.
	 */
	private String coachId;
	/**
	 * Dialogs are kept in fields because their anonymous button callbacks dismiss them through
	 * these references; each click builds a new instance and replaces the previous one.
	 */
	private MyEditDialog mMyEditDialog;
	private MyNoticeDialog noticeRefuseOrderSuccess;
	private MyNoticeDialog noticeStartOrderDialog;
	private MyNoticeDialog noticeEndOrderDialog;
	private MyNoticeDialog noticeDialDialog;

	/**
	 * Pager inside the photo popup; it is null until the first thumbnail tap builds it, which is
	 * how onClick chooses between reusing the popup and creating it.
	 */
	private ViewPager vp_popup_window_show_image;

	/**
	 * Popup created once by showViewPager and shown again on later thumbnail taps.
	 */
	private PopupWindow viewPagerPopupWindow;
	/**
	 * Customer portrait stored by the detail query so a tap on the head picture can open it full
	 * size; it is null until that query returns one.
	 */
	private Image portraitUrl;

	@Override
	public View initView(LayoutInflater inflater) {
		// Inflates the layout and binds every view. It registers this activity as the click
		// listener for the phone number, the portrait, the five thumbnails and the three action
		// buttons, so all of them are routed through onClick by view id.
		View view = View.inflate(baseContext, R.layout.fragment_order_detail_coach, null);
		order_detail_number = (TextView) view.findViewById(R.id.order_detail_number);
		order_detail_project = (TextView) view.findViewById(R.id.order_detail_project);
		order_detail_mode = (TextView) view.findViewById(R.id.order_detail_mode);
		order_detail_phone_fragment_order_detail_coach = (TextView) view.findViewById(R.id.order_detail_phone_fragment_order_detail_coach);
		// The underline flag is added to the existing paint flags, keeping anti-aliasing.
		order_detail_phone_fragment_order_detail_coach.getPaint().setFlags(order_detail_phone_fragment_order_detail_coach.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		order_detail_phone_fragment_order_detail_coach.setOnClickListener(this);
		order_detail_date = (TextView) view.findViewById(R.id.order_detail_date);
		order_detail_pay = (TextView) view.findViewById(R.id.order_detail_pay);
		order_detail_status = (TextView) view.findViewById(R.id.order_detail_status);
		order_detail_time = (TextView) view.findViewById(R.id.order_detail_time);
		order_detail_money = (TextView) view.findViewById(R.id.order_detail_money);
		order_detail_address = (TextView) view.findViewById(R.id.order_detail_address);
		order_detail_long = (TextView) view.findViewById(R.id.order_detail_long);
		ll_adress_fragment_order_detail_coach = (LinearLayout) view.findViewById(R.id.ll_adress_fragment_order_detail_coach);
		ll_user_comment_fragment_order_detail_coach = (LinearLayout) view.findViewById(R.id.ll_user_comment_fragment_order_detail_coach);
		tv_comment_fragment_order_detail_coach = (TextView) view.findViewById(R.id.tv_comment_fragment_order_detail_coach);
		tv_date_comment_fragment_order_detail_coach = (TextView) view.findViewById(R.id.tv_date_comment_fragment_order_detail_coach);
		rating_user_score_fragment_order_detail_coach = (RatingBar) view.findViewById(R.id.rating_user_score_fragment_order_detail_coach);
		tv_but_cancle_order_fragment_order_detail_coach = (TextView) view.findViewById(R.id.tv_but_cancle_order_fragment_order_detail_coach);
		tv_but_cancle_order_fragment_order_detail_coach.setOnClickListener(this);
		coach_order_detail_start = (TextView) view.findViewById(R.id.coach_order_detail_start);
		coach_order_detail_start.setOnClickListener(this);
		coach_order_detail_end = (TextView) view.findViewById(R.id.coach_order_detail_end);
		coach_order_detail_end.setOnClickListener(this);
		tv_start_time_actual_fragment_order_detail_coach = (TextView) view.findViewById(R.id.tv_start_time_actual_fragment_order_detail_coach);
		tv_end_time_actual_fragment_order_detail_coach = (TextView) view.findViewById(R.id.tv_end_time_actual_fragment_order_detail_coach);
		tv_user_name_fragment_order_detail_coach = (TextView) view.findViewById(R.id.tv_user_name_fragment_order_detail_coach);
		order_detail_coach_head_pic = (ImageView) view.findViewById(R.id.order_detail_coach_head_pic);
		order_detail_coach_head_pic.setOnClickListener(this);
		ll_user_pics_fragment_order_detail_coach = (LinearLayout) view.findViewById(R.id.ll_user_pics_fragment_order_detail_coach);
		user_life_image1_fragment_order_detail_coach = (ImageView) view.findViewById(R.id.user_life_image1_fragment_order_detail_coach);
		user_life_image2_fragment_order_detail_coach = (ImageView) view.findViewById(R.id.user_life_image2_fragment_order_detail_coach);
		user_life_image3_fragment_order_detail_coach = (ImageView) view.findViewById(R.id.user_life_image3_fragment_order_detail_coach);
		user_life_image4_fragment_order_detail_coach = (ImageView) view.findViewById(R.id.user_life_image4_fragment_order_detail_coach);
		user_life_image5_fragment_order_detail_coach = (ImageView) view.findViewById(R.id.user_life_image5_fragment_order_detail_coach);
		user_life_image1_fragment_order_detail_coach.setOnClickListener(this);
		user_life_image2_fragment_order_detail_coach.setOnClickListener(this);
		user_life_image3_fragment_order_detail_coach.setOnClickListener(this);
		user_life_image4_fragment_order_detail_coach.setOnClickListener(this);
		user_life_image5_fragment_order_detail_coach.setOnClickListener(this);
		ll_main_fragment_order_detail_coach = (LinearLayout) view.findViewById(R.id.ll_main_fragment_order_detail_coach);
		return view;
	}

	@Override
	public void initData() {
		coachTypeInfoManager = new CoachTypeInfoManager();
		// Relies on the base class having set bundle and dialog; the order id is read under the
		// key orderid.
		orderId = bundle.getString("orderid");
		// The loading dialog is shown only if it is not already visible; the query's onPostExecute
		// dismisses it.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		queryOrderDetailInfo = new QueryOrderDetailInfo();
		queryOrderDetailInfo.executeProxy(orderId);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Calls and the three order actions each pass through a
		// confirmation or input dialog before anything is sent, so a single tap never changes an
		// order.
		switch (v.getId()) {
		case R.id.order_detail_coach_head_pic:
			// The portrait opens only when the query returned a non-empty URI; otherwise the tap
			// does nothing.
			if (portraitUrl != null && !StringUtils.isEmpty(portraitUrl.getUri())) {
				String headUrl = portraitUrl.getUri();
				Intent intent = new Intent(baseContext, SpaceImageDetailActivity.class);
				intent.putExtra("imagePath", headUrl);
				// The small portrait's on-screen position and size are handed to the detail
				// screen; for example, a 120x120 view at (40, 300) sends locationX 40, locationY
				// 300, width 120 and height 120.
				int[] location = new int[2];
				order_detail_coach_head_pic.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);

				intent.putExtra("width", order_detail_coach_head_pic.getWidth());
				intent.putExtra("height", order_detail_coach_head_pic.getHeight());
				startActivity(intent);
				// Passing 0 and 0 disables the default activity transition.
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.user_life_image1_fragment_order_detail_coach:
			// Thumbnail n maps to pager page n-1. Once the pager exists, the popup is reused and
			// jumped to that page; on the first tap, showViewPager builds it from the 1-based
			// index. With an empty photo list the tap is ignored.
			if (userPicList != null && userPicList.size() > 0) {
 				if (vp_popup_window_show_image!=null) {
 					vp_popup_window_show_image.setCurrentItem(0);
 					viewPagerPopupWindow.showAtLocation(ll_main_fragment_order_detail_coach,  Gravity.BOTTOM, 0, 0);
				}else {
					showViewPager(1);
				}
			}
			break;
		// Same pattern as the first thumbnail, targeting page 1 (second photo).
		case R.id.user_life_image2_fragment_order_detail_coach:
			if (userPicList != null && userPicList.size() > 0) {
 				if (vp_popup_window_show_image!=null) {
 					vp_popup_window_show_image.setCurrentItem(1);
 					viewPagerPopupWindow.showAtLocation(ll_main_fragment_order_detail_coach,  Gravity.BOTTOM, 0, 0);
				}else {
					showViewPager(2);
				}
			}
			break;
		case R.id.user_life_image3_fragment_order_detail_coach:
			if (userPicList != null && userPicList.size() > 0) {
 				if (vp_popup_window_show_image!=null) {
 					vp_popup_window_show_image.setCurrentItem(2);
 					viewPagerPopupWindow.showAtLocation(ll_main_fragment_order_detail_coach, Gravity.BOTTOM, 0, 0);
				}else {
					showViewPager(3);
				}
			}
			break;
		case R.id.user_life_image4_fragment_order_detail_coach:
			if (userPicList != null && userPicList.size() > 0) {
 				if (vp_popup_window_show_image!=null) {
 					vp_popup_window_show_image.setCurrentItem(3);
 					viewPagerPopupWindow.showAtLocation(ll_main_fragment_order_detail_coach,  Gravity.BOTTOM, 0, 0);
				}else {
					showViewPager(4);
				}
			}
			break;
		// The fifth thumbnail targets page 4, the last page the thumbnail row can expose.
		case R.id.user_life_image5_fragment_order_detail_coach:
			if (userPicList != null && userPicList.size() > 0) {
 				if (vp_popup_window_show_image!=null) {
 					vp_popup_window_show_image.setCurrentItem(4);
 					viewPagerPopupWindow.showAtLocation(ll_main_fragment_order_detail_coach,  Gravity.BOTTOM, 0, 0);
				}else {
					showViewPager(5);
				}
			}
			break;
		case R.id.order_detail_phone_fragment_order_detail_coach:
			// The number is read back from the label, which holds the customer's mobile after the
			// query; an empty label means none was returned, and the tap is ignored.
			String phone = this.order_detail_phone_fragment_order_detail_coach.getText().toString().trim();
			if (!StringUtils.isEmpty(phone)) {
				noticeDialDialog = new MyNoticeDialog(baseContext, phone, "呼叫", "取消") {

					@Override
					public void setPositiveMethod() {
						noticeDialDialog.dismiss();
						// ACTION_CALL places the call at once instead of opening the dialer, and
						// Android allows it only when the app holds the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						startActivity(intent);
					}

					@Override
					public void setNagivMethod() {
						noticeDialDialog.dismiss();
					}
				};
				noticeDialDialog.show();
			}
			break;
		case R.id.coach_order_detail_start:
			// Start confirmation: only the positive button sends the request, after showing the
			// loading dialog that StartOrderAsyncTask later dismisses.
			noticeStartOrderDialog = new MyNoticeDialog(baseContext, "您确定开始该服务？", "确定", "取消") {

				@Override
				public void setPositiveMethod() {
					noticeStartOrderDialog.dismiss();
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					startOrderAsyncTask = new StartOrderAsyncTask();
					startOrderAsyncTask.executeProxy();
				}

				@Override
				public void setNagivMethod() {
					noticeStartOrderDialog.dismiss();
				}
			};
			noticeStartOrderDialog.show();
			break;

		case R.id.coach_order_detail_end:
			// End confirmation follows the same path as start, using EndOrderAsyncTask.
			noticeEndOrderDialog = new MyNoticeDialog(baseContext, "您确定结束该服务？", "确定", "取消") {

				@Override
				public void setPositiveMethod() {
					noticeEndOrderDialog.dismiss();
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					endOrderAsyncTask = new EndOrderAsyncTask();
					endOrderAsyncTask.executeProxy();
				}

				@Override
				public void setNagivMethod() {
					noticeEndOrderDialog.dismiss();
				}
			};
			noticeEndOrderDialog.show();
			break;

		case R.id.tv_but_cancle_order_fragment_order_detail_coach:
			// Refusal needs a reason typed into the edit dialog; the text is passed to the task as
			// its single parameter.
			mMyEditDialog = new MyEditDialog(baseContext, "确定", "取消") {

				@Override
				public void setPositiveMethod() {
					// Only an entry equal to the empty string is rejected, and the dialog then
					// stays open with a prompt. Any other text closes the dialog. The request is
					// sent only when both orderId and coachId are set, so before the detail query
					// fills coachId the dialog closes without sending anything.
					if (!("".equals(mMyEditDialog.getEditViewString()))) {
						mMyEditDialog.dismiss();
						if (orderId!=null&&coachId!=null) {
							if (dialog != null && !dialog.isShowing()) {
								dialog.show();
							}
							refuseOrderAsyncTask = new RefuseOrderAsyncTask();
							refuseOrderAsyncTask.executeProxy(mMyEditDialog.getEditViewString());
						}
					} else {
						MyToast.show(baseContext, "请输入拒单理由");
					}
				}

				@Override
				public void setNagivMethod() {
					mMyEditDialog.dismiss();
				}
			};
			mMyEditDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the photo popup on first use. It inflates the layout, hides the delete icon, attaches
	 * a pager over userPicList and opens it at page index-1, so index is 1-based. The pager and
	 * popup are kept in fields for reuse by later taps.
	 */
	private void showViewPager(int index) {
		View popupView = View.inflate(baseContext, R.layout.popup_window_show_image, null);
		TextView tv_but_back_popup_window_show_image = (TextView) popupView.findViewById(R.id.tv_but_cancle_popup_window_show_image);
		final TextView tv_image_num_popup_window_show_image = (TextView) popupView.findViewById(R.id.tv_image_num_popup_window_show_image);
		ImageView iv_delete_image_popup_window_show_image = (ImageView) popupView.findViewById(R.id.iv_delete_image_popup_window_show_image);
		iv_delete_image_popup_window_show_image.setVisibility(View.GONE);
		vp_popup_window_show_image = (ViewPager) popupView.findViewById(R.id.vp_popup_window_show_image);
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
		vp_popup_window_show_image.setAdapter(myViewPagerAdapter);
		vp_popup_window_show_image.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The counter is 1-based: on the third of five photos it reads 3/5.
				tv_image_num_popup_window_show_image.setText((vp_popup_window_show_image.getCurrentItem() + 1) + "/" + userPicList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Set before the counter text below, so the first reading already matches the chosen page;
		// for example, index 3 selects page 2 and shows 3/N.
		vp_popup_window_show_image.setCurrentItem(index - 1);
		tv_but_back_popup_window_show_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing only hides the popup; the fields keep it so the next thumbnail tap
				// shows it again.
				viewPagerPopupWindow.dismiss();

			}
		});
		tv_image_num_popup_window_show_image.setText((vp_popup_window_show_image.getCurrentItem() + 1) + "/" + userPicList.size());
		// Full width, with the height from getStatusBarHeight, so the popup covers the area below
		// the top of the visible frame.
		viewPagerPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, getStatusBarHeight());
		viewPagerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		viewPagerPopupWindow.setFocusable(true);// 让弹窗获得焦点
		viewPagerPopupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_northwest);
		// Anchored to the main layout at the bottom edge with no offset.
		viewPagerPopupWindow.showAtLocation(ll_main_fragment_order_detail_coach, Gravity.BOTTOM, 0, 0);
	}

	// 获得屏幕的高度
	private int getStatusBarHeight() {
		// Returns the full display height minus the top of the window's visible frame; on a
		// 1920-pixel display with a 72-pixel status bar, rect.top is 72 and the result is 1848.
		// baseContext must be an Activity for the cast below.
		WindowManager wm = (WindowManager) baseContext.getSystemService(Context.WINDOW_SERVICE);
		int h = wm.getDefaultDisplay().getHeight();
		Rect rect = new Rect();
		((Activity) baseContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return h - rect.top;
	}

	@Override
	public void onResume() {
		// Sets the title each time the screen resumes, before the base class's own onResume runs.
		setTitleBar(0, 0, "练单详情", 4, null); 
		super.onResume();
	}

	/**
	 * Loads the first num URIs into the matching thumbnail slots and hides the slots after them;
	 * for example, three URIs fill slots 1–3 and hide slots 4 and 5. A size of 0 or above 5
	 * matches no branch and changes nothing, and no slot is made visible again here.
	 */
	public void showCoachPicsByNum(ArrayList<String> list) {
		int num = list.size();
		if (num == 1) {
			imageLoader.displayImage(list.get(0), user_life_image1_fragment_order_detail_coach, options);
			user_life_image2_fragment_order_detail_coach.setVisibility(View.GONE);
			user_life_image3_fragment_order_detail_coach.setVisibility(View.GONE);
			user_life_image4_fragment_order_detail_coach.setVisibility(View.GONE);
			user_life_image5_fragment_order_detail_coach.setVisibility(View.GONE);
		} else if (num == 2) {
			imageLoader.displayImage(list.get(0), user_life_image1_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(1), user_life_image2_fragment_order_detail_coach, options);
			user_life_image3_fragment_order_detail_coach.setVisibility(View.GONE);
			user_life_image4_fragment_order_detail_coach.setVisibility(View.GONE);
			user_life_image5_fragment_order_detail_coach.setVisibility(View.GONE);
		} else if (num == 3) {
			imageLoader.displayImage(list.get(0), user_life_image1_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(1), user_life_image2_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(2), user_life_image3_fragment_order_detail_coach, options);
			user_life_image4_fragment_order_detail_coach.setVisibility(View.GONE);
			user_life_image5_fragment_order_detail_coach.setVisibility(View.GONE);
		} else if (num == 4) {
			imageLoader.displayImage(list.get(0), user_life_image1_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(1), user_life_image2_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(2), user_life_image3_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(3), user_life_image4_fragment_order_detail_coach, options);
			user_life_image5_fragment_order_detail_coach.setVisibility(View.GONE);
		} else if (num == 5) {
			imageLoader.displayImage(list.get(0), user_life_image1_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(1), user_life_image2_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(2), user_life_image3_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(3), user_life_image4_fragment_order_detail_coach, options);
			imageLoader.displayImage(list.get(4), user_life_image5_fragment_order_detail_coach, options);
		}
	}

	@Override
	protected void onDestroy() {
		// Requests cancellation of each task still referenced and clears the field, for all four
		// task kinds, before the base class runs its own teardown.
		if (queryOrderDetailInfo != null) {
			queryOrderDetailInfo.cancel(true);
			queryOrderDetailInfo = null;
		}
		if (startOrderAsyncTask != null) {
			startOrderAsyncTask.cancel(true);
			startOrderAsyncTask = null;
		}
		if (endOrderAsyncTask != null) {
			endOrderAsyncTask.cancel(true);
			endOrderAsyncTask = null;
		}
		if (refuseOrderAsyncTask != null) {
			refuseOrderAsyncTask.cancel(true);
			refuseOrderAsyncTask = null;
		} 
		coachTypeInfoManager = null;
		super.onDestroy();
	}

	/**
	 * Fetches the full order for the coach view and renders it. doInBackground builds and sends
	 * the request; onPostExecute turns the result into label text, photo thumbnails, the stored
	 * coachId and the action button visibility.
	 */
	class QueryOrderDetailInfo extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The user id comes from shared storage under userId, empty when absent. usertype is
			// sent as the fixed value 2, and params[0] is the order id passed to executeProxy.
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			map.put("orderid", String.valueOf(params[0]));
			map.put("usertype", "2");
			ZpmsResponseMessage<OrderDetailResponse> respone = MyHttpUtil.getWithTokenNew(OrderDetailResponse.class, ConstantValue.URL_GET_ORDER_DETAIL, map, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<OrderDetailResponse> zpmsResponseMessage = (ZpmsResponseMessage<OrderDetailResponse>) result;
			// The loading dialog is dismissed before any branch, so it closes on success, on an
			// error code and on a null result alike.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null response is reported with a server-busy toast, and nothing is rendered.
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			} else {
				int resCode = zpmsResponseMessage.getCode();
				OrderDetailResponse responseData = zpmsResponseMessage.getBizData();
				// Code 0 renders the order; every other code is handed to the base class's
				// dealWithWrongCode.
				switch (resCode) {
				case 0:
					OrderListInfo info = responseData.getOrderInfo();
					if (info != null) {
						UserInfo userInfo = info.getUserInfo();
						if (userInfo != null) {
							portraitUrl = userInfo.getPortraitUrl();
							// The portrait is loaded only for a non-empty URI; the field is stored
							// either way so onClick can check it.
							if (portraitUrl != null && !StringUtils.isEmpty(portraitUrl.getUri())) {
								imageLoader.displayImage(portraitUrl.getUri(), order_detail_coach_head_pic, options);
							}
							String displayName = "";
							if (!StringUtils.isEmpty(userInfo.getDisplayName())) {
								displayName = userInfo.getDisplayName();
							}
							int age = userInfo.getAge();
							GenderEnum gender = userInfo.getGender();
							String sex;
							// Any gender other than MALE, including null, gets the female label.
							if (gender == GenderEnum.MALE) {
								sex = "男";
							} else {
								sex = "女";
							}
							tv_user_name_fragment_order_detail_coach.setText(displayName + "  " + sex + "  " + age + "岁 ");
							if (!StringUtils.isEmpty(userInfo.getMobile())) {
								order_detail_phone_fragment_order_detail_coach.setText(userInfo.getMobile());
							}
							// Every life photo URI is appended to userPicList; thumbnails appear
							// only when at least one was added, and showCoachPicsByNum fills at
							// most five.
							List<Image> lifePhotoUrls = userInfo.getLifePhotoUrls();
							if (lifePhotoUrls != null && lifePhotoUrls.size() > 0) {
								for (Image i : lifePhotoUrls) {
									userPicList.add(i.getUri());
								}
								if (userPicList != null && userPicList.size() > 0) {
									ll_user_pics_fragment_order_detail_coach.setVisibility(View.VISIBLE);
									showCoachPicsByNum(userPicList);
								}
							}
						}
						// Prices are in cents: a sales price of 12345 becomes 123.45 before
						// StrUtil formats it. A zero sales price falls back to the estimated cost,
						// converted the same way.
						int salesPrice = info.getSalesPrice();
						if (salesPrice != 0) {
							order_detail_money.setText(StrUtil.doubleLeaveTwoPlace((double) salesPrice / 100) + "元");
						} else {
							order_detail_money.setText(StrUtil.doubleLeaveTwoPlace((double) info.getEstimatedCost() / 100) + "元");
						}

						order_detail_number.setText(info.getOrderId());
						// Coach type descriptions are looked up by the type code as a string. The
						// suffix is appended only when the description lacks it, so it never
						// appears twice, and an unknown code leaves the project label unchanged.
						if (coachTypeInfoManager.allCoachTypeInfoMap.get(String.valueOf(info.getCoachType())) != null) {
							String name = (String) coachTypeInfoManager.allCoachTypeInfoMap.get(String.valueOf(info.getCoachType())).get("coach_type_desc");
							if (name.contains("陪练")) {
								order_detail_project.setText(name);
							} else {
								order_detail_project.setText(name + "陪练");
							}
						}
						// Order type 1 shows the creation time in both date labels. Type 2 shows
						// the appointment start as the service date and the creation time as the
						// order time. Any other type leaves the mode and both date labels
						// untouched.
						int type = info.getOrderType();
						if (type == 1) {
							order_detail_mode.setText("随叫随练");
							order_detail_date.setText(StrUtil.getTimeByDate(info.getCreateTime()));
							order_detail_time.setText(StrUtil.getTimeByDate(info.getCreateTime()));
						} else if (type == 2) {
							order_detail_mode.setText("预约陪练");
							order_detail_date.setText(StrUtil.getTimeByDate(info.getAppointmentStartTime()));
							order_detail_time.setText(StrUtil.getTimeByDate(info.getCreateTime()));
						}
						// An actual duration of exactly 0 means none was recorded, so the
						// estimated duration is shown instead; otherwise the double is printed as
						// is, for example 1.5.
						double timeLong = info.getActualDuration();
						if (timeLong == 0) {
							order_detail_long.setText(info.getEstimatedDuration() + "小时");

						} else {
							order_detail_long.setText(timeLong + "小时");
						}

						Date confirmTime = info.getConfirmTime();
						Date completeTime = info.getCompleteTime();

						// A null confirm or complete time leaves the matching label as it was.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

						if (confirmTime != null) {
							tv_start_time_actual_fragment_order_detail_coach.setText(sdf.format(confirmTime));
						}
						if (completeTime != null) {
							tv_end_time_actual_fragment_order_detail_coach.setText(sdf.format(completeTime));
						}

						// Payment code 0, and any code PaymentMethodEnum does not recognise, leave
						// the payment label unchanged.
						int pay = info.getPaymentMethod();
						if (pay != 0) {
							PaymentMethodEnum payEnum = PaymentMethodEnum.fromCode(pay);
							if (payEnum != null) {
								order_detail_pay.setText(payEnum.getDescription());
							}
						}

						// An order status code that OrderStatusEnum does not recognise leaves the
						// status label unchanged.
						OrderStatusEnum orderStatusEnum = OrderStatusEnum.fromCode(info.getOrderStatus());
						if (orderStatusEnum != null) {
							order_detail_status.setText(orderStatusEnum.getDescription());
						}

						// City name, county name and street address are joined with no separator.
						order_detail_address.setText(info.getCity().getName() + info.getCounty().getName() + info.getAddress());
						// The comment block appears only for a non-empty comment; when it does,
						// the address row also switches to the pressed-state selector background.
						UserComment userComment = info.getUserComment();
						if (userComment != null) {
							String userCommentString = userComment.getUserComment();
							if (userCommentString != null && !"".equals(userCommentString)) {
								ll_adress_fragment_order_detail_coach.setBackgroundResource(R.drawable.selector_item_pressed);
								ll_user_comment_fragment_order_detail_coach.setVisibility(View.VISIBLE);
								tv_comment_fragment_order_detail_coach.setText(userCommentString);
								Date createData = userComment.getUserCommentTime();
								SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
								if (createData != null) {
									String format = sdf2.format(createData);
									tv_date_comment_fragment_order_detail_coach.setText(format);
								}
								rating_user_score_fragment_order_detail_coach.setRating((float) userComment.getUserScore() / 5);
							}
						}
						// coachId is stored here; the start, end and refuse tasks all send it.
						CoachInfo coachInfo = info.getCoachInfo();
						if (coachInfo != null) {
							coachId = coachInfo.getCoachId();
						}
						// Bits of opCode choose the action buttons, each tested on its own: 0x4000
						// for refuse, 0x1000 for start and 0x2000 for end. For example, 0x5000
						// shows refuse and start and hides end, while 0 hides all three.
						int opCode = info.getOpCode();

						if ((opCode & 0x4000) == 0x4000) {
							// 拒单按钮
							tv_but_cancle_order_fragment_order_detail_coach.setVisibility(View.VISIBLE);
						} else {
							tv_but_cancle_order_fragment_order_detail_coach.setVisibility(View.GONE);
						}

						if ((opCode & 0x1000) == 0x1000) {
							// 开始练单按钮
							coach_order_detail_start.setVisibility(View.VISIBLE);
						} else {
							coach_order_detail_start.setVisibility(View.GONE);
						}

						if ((opCode & 0x2000) == 0x2000) {
							// 结束练单按钮
							coach_order_detail_end.setVisibility(View.VISIBLE);
						} else {
							coach_order_detail_end.setVisibility(View.GONE);
						}
					}
					break;

				default:
					dealWithWrongCode(resCode);
					break;
				}
			}
		}
	}

	// 结束练单
	class EndOrderAsyncTask extends MyHttpAsyncTask {
		/**
		 * Success notice kept in a field so its own button callbacks can dismiss it.
		 */
		private MyNoticeDialog noticeEndOrderOkDialog;

		/**
		 * Sends coachId and orderId as parameters to the finish endpoint; both come from fields
		 * set earlier, coachId by the detail query.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("coachid", coachId);
			map.put("orderid", orderId);
			ZpmsResponseMessage<ZpmsCommonOperationResponse> respone = MyHttpUtil.getWithTokenNew(ZpmsCommonOperationResponse.class, ConstantValue.URL_COACH_FINISH_ORDER, map, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// As in every task here, the loading dialog closes before the result is inspected, and
			// a null result only shows the busy toast.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<ZpmsCommonOperationResponse> zpmsResponseMessage = (ZpmsResponseMessage<ZpmsCommonOperationResponse>) result;
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ZpmsCommonOperationResponse bizData = zpmsResponseMessage.getBizData();
				switch (resCode) {
				case 0:
					// The application-wide flag is set to 1 for code elsewhere to read; this
					// screen updates its buttons directly rather than querying the order again.
					application.needBackToRefresh = 1;
					noticeEndOrderOkDialog = new MyNoticeDialog(baseContext, "服务已结束", "确定", "取消") {

						@Override
						public void setPositiveMethod() {
							noticeEndOrderOkDialog.dismiss();
						}

						@Override
						public void setNagivMethod() {
							noticeEndOrderOkDialog.dismiss();
						}
					};
					// Hiding the negative button leaves one button, and both callbacks only
					// dismiss the dialog.
					noticeEndOrderOkDialog.setNagivGone();
					noticeEndOrderOkDialog.show();
					coach_order_detail_end.setVisibility(View.GONE);
					coach_order_detail_start.setVisibility(View.GONE);
					tv_but_cancle_order_fragment_order_detail_coach.setVisibility(View.GONE);
					break;

				// Codes 407, 408 and 409 each show their own toast and hide only the end button,
				// leaving start and refuse as they were.
				case 407:
					MyToast.show(baseContext, "重复的练单操作");
					coach_order_detail_end.setVisibility(View.GONE);
					break;
				case 408:
					MyToast.show(baseContext, "练单开始时间太长不能取消");
					coach_order_detail_end.setVisibility(View.GONE);
					break;
				case 409:
					MyToast.show(baseContext, "当前状态练单不能取消");
					coach_order_detail_end.setVisibility(View.GONE);
					break;
				default:
					dealWithWrongCode(resCode);
					break;
				}
			}
		}
	}

	// 开始服务
	class StartOrderAsyncTask extends MyHttpAsyncTask {
		/**
		 * Success notice kept in a field so its callbacks can dismiss it.
		 */
		private MyNoticeDialog noticeStartOrderOkDialog;

		@Override
		protected Object doInBackground(Object... params) {
			// Same request shape as the end task, sent to the start endpoint.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("coachid", coachId);
			map.put("orderid", orderId);
			ZpmsResponseMessage<ZpmsCommonOperationResponse> respone = MyHttpUtil.getWithTokenNew(ZpmsCommonOperationResponse.class, ConstantValue.URL_COACH_START_ORDER, map, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<ZpmsCommonOperationResponse> zpmsResponseMessage = (ZpmsResponseMessage<ZpmsCommonOperationResponse>) result;
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ZpmsCommonOperationResponse bizData = zpmsResponseMessage.getBizData();
				switch (resCode) {
				case 0:
					// Success raises the refresh flag, shows a single-button notice, hides start
					// and makes end and refuse visible.
					application.needBackToRefresh = 1;
					noticeStartOrderOkDialog = new MyNoticeDialog(baseContext, "服务已开始", "确定", "取消") {

						@Override
						public void setPositiveMethod() {
							noticeStartOrderOkDialog.dismiss();
						}

						@Override
						public void setNagivMethod() {
							noticeStartOrderOkDialog.dismiss();
						}
					};
					noticeStartOrderOkDialog.setNagivGone();
					noticeStartOrderOkDialog.show();
					coach_order_detail_start.setVisibility(View.GONE);
					coach_order_detail_end.setVisibility(View.VISIBLE);
					tv_but_cancle_order_fragment_order_detail_coach.setVisibility(View.VISIBLE);
					break;
				// Codes 407, 408 and 409 hide only the start button after their toast.
				case 407:
					MyToast.show(baseContext, "重复的练单操作");
					coach_order_detail_start.setVisibility(View.GONE);
					break;
				case 408:
					MyToast.show(baseContext, "练单开始时间太长不能取消");
					coach_order_detail_start.setVisibility(View.GONE);
					break;
				case 409:
					MyToast.show(baseContext, "当前状态练单不能取消");
					coach_order_detail_start.setVisibility(View.GONE);
					break;
				default:
					dealWithWrongCode(resCode);
					break;
				}
			}
		}

	}

	// 教练拒单
	class RefuseOrderAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Unlike start and end, the refusal is POSTed as a request object carrying coachId,
			// orderId and the reason given to executeProxy as params[0].
			CoachRefuseOrderRequest request = new CoachRefuseOrderRequest();
			request.setCoachId(coachId);
			request.setOrderId(orderId);
			request.setReason(String.valueOf(params[0]));
			ZpmsResponseMessage<ZpmsCommonOperationResponse> respone = MyHttpUtil.postWithTokenNew(request, ZpmsCommonOperationResponse.class, ConstantValue.URL_COACH_REFUSE_ORDER, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<ZpmsCommonOperationResponse> zpmsResponseMessage = (ZpmsResponseMessage<ZpmsCommonOperationResponse>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			} else {
				int resCode = zpmsResponseMessage.getCode();
				switch (resCode) {
				case 0:
					// Success hides all three buttons and raises the refresh flag. The notice
					// shows only its positive button, which also calls back() to leave this
					// screen.
					tv_but_cancle_order_fragment_order_detail_coach.setVisibility(View.GONE);
					coach_order_detail_end.setVisibility(View.GONE);
					coach_order_detail_start.setVisibility(View.GONE);
					application.needBackToRefresh = 1;
					noticeRefuseOrderSuccess = new MyNoticeDialog(baseContext, "拒单成功", "确定", "取消") {

						@Override
						public void setPositiveMethod() {
							noticeRefuseOrderSuccess.dismiss();
							back();
						}

						@Override
						public void setNagivMethod() {
							noticeRefuseOrderSuccess.dismiss();
						}
					};
					noticeRefuseOrderSuccess.setNagivGone();
					noticeRefuseOrderSuccess.show();
					break;

				// Codes 407, 408 and 409 hide only the refuse button after their toast.
				case 407:
					MyToast.show(baseContext, "重复的练单操作");
					tv_but_cancle_order_fragment_order_detail_coach.setVisibility(View.GONE);
					break;
				case 408:
					MyToast.show(baseContext, "练单开始时间太长不能取消");
					tv_but_cancle_order_fragment_order_detail_coach.setVisibility(View.GONE);
					break;
				case 409:
					MyToast.show(baseContext, "当前状态练单不能取消");
					tv_but_cancle_order_fragment_order_detail_coach.setVisibility(View.GONE);
					break;

				default:
					dealWithWrongCode(resCode);
					break;
				}
			}
		}

	}

	/**
	 * Pager adapter over userPicList, with one page per URI and each page a freshly inflated image
	 * view. instantiateItem returns the page view itself, which is why isViewFromObject compares
	 * by identity and destroyItem can cast the key back to a View.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Read on each call, so the page count follows userPicList as filled by the detail
			// query.
			return userPicList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = View.inflate(baseContext, R.layout.item_viewpager_show_image, null);

			final ImageView iv_item_viewpager_show_image = (ImageView) view.findViewById(R.id.iv_item_viewpager_show_image);

			// The position indexes userPicList directly, so it must stay below the list's current
			// size.
			imageLoader.displayImage(userPicList.get(position), iv_item_viewpager_show_image, options);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page that instantiateItem added, keeping the container limited to the
			// pages the pager holds.
			container.removeView((View) object);
		}
	}
}
