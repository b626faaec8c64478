/*
 * Drives the app's order screens under Robolectric and checks both what they show and what the
 * backend's store holds afterwards. Each test starts from setUp's reset backend, with one learner,
 * one coach user and that coach's record, and the learner logged in. It seeds orders straight into
 * the store, opens the orders tab, taps rows to reach detail screens, and answers dialogs found by
 * their text. Several tests change a store record while a screen is already open, so the server's
 * answer disagrees with what the screen last loaded. Logging in as someone must happen before
 * ordersTab builds the main screen.
 */
package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.click;
import static com.zennotro.cloudpracticepartner.AppRun.loginAs;
import static com.zennotro.cloudpracticepartner.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.order.UserComment;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.ALLCoachInfoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CoachCurrentOrdeFragmentFromOrderEnter;
import com.zennotro.cloudpracticepartner.ui.fragment.OrderDetailCocahFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.OrderDetailFragment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshSwipeMenuListView;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order jobs: the orders tab's lists, an order's details, and what the learner (cancel,
 * comment, favourite) and the coach (start, finish, refuse) do with an order, against the backend
 * stand-in. Orders are put into its store as the booking makes them: the coach's price times the
 * hours.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * One hour in milliseconds, used both for order creation offsets (which set list order) and
	 * appointment offsets.
	 */
	private static final long HOUR = 3600000L;

	private BackendStandIn backend;
	private Store store;
	private Store.User learner;
	private Store.User coachUser;
	private CoachInfo coach;
	/**
	 * Kept so backToMain can cycle the same main screen through stop and restart; set by
	 * ordersTab.
	 */
	private ActivityController<MainActivity> mainController;

	/**
	 * Runs before every test: the backend is reset first so the users, coach and orders below are
	 * the only data the screens will load.
	 */
	@Before
	public void setUp() {
		backend = AppRun.backend();
		backend.reset();
		store = backend.store();
		// Clears FragmentFactory's map so no entry from an earlier test is still there when this
		// test builds its screens.
		FragmentFactory.mFragmentMap.clear();
		learner = user("13800000001", "小明");
		coachUser = user("13900000002", "张教练");
		// The coach's price 8000 is in hundredths of a yuan, as the tests read it: two hours cost
		// 16000, shown as 160.00 yuan.
		coach = new CoachInfo();
		coach.setCoachId(store.nextId());
		coach.setCoachType(101);
		coach.setServicePrice(8000);
		coach.setServiceCity(area("110100", "北京市"));
		coach.setUserInfo(coachUser.userInfo());
		store.coaches.add(coach);
		// Gives the coach's user a skill entry pointing at the coach record, with the same type
		// 101 as the record; logging in as coachUser then leads to the coach's detail screens in
		// the tests below.
		CoachIdentity skill = new CoachIdentity();
		skill.setCoachId(coach.getCoachId());
		skill.setIdentity(101);
		coachUser.coachSkills.add(skill);
		// The learner is the default session; coach tests call loginAs(coachUser) themselves
		// before opening any screen.
		loginAs(learner);
	}

	/**
	 * Calls BackendStandIn.start after every test, whatever the test did to the backend, so the
	 * next setUp's reset has it to work on.
	 */
	@After
	public void keepBackendUp() {
		BackendStandIn.start();
	}

	/**
	 * Adds a user with a fixed password and issues a token for them, so loginAs can later put that
	 * user's session in place.
	 */
	private Store.User user(String phone, String name) {
		Store.User user = store.addUser(phone, "secret1");
		user.displayName = name;
		store.issueToken(user);
		return user;
	}

	private static Area area(String code, String name) {
		Area area = new Area();
		area.setCode(code);
		area.setName(name);
		return area;
	}

	/** An order the learner booked with the coach: hours from tomorrow, at the coach's price. */
	private Store.Order order(double hours, OrderStatusEnum status, long createdAgo) {
		OrderListInfo info = new OrderListInfo();
		info.setOrderId(store.nextId());
		info.setOrderType(2);
		info.setCoachType(coach.getCoachType());
		info.setOrderStatus(status.getCode());
		info.setPaymentMethod(PaymentMethodEnum.FACE_TO_FACE.getCode());
		info.setEstimatedDuration(hours);
		// The cost is the coach's price times the hours, rounded to a whole number: 8000 × 2.5 =
		// 20000, shown as 200.00 yuan.
		info.setEstimatedCost((int) Math.round(coach.getServicePrice() * hours));
		info.setSalesPrice(info.getEstimatedCost());
		info.setCreateTime(new Date(System.currentTimeMillis() - createdAgo));
		// The appointment is a day ahead, so the cancel-too-late rule only applies when a test
		// moves this time into the past.
		info.setAppointmentStartTime(new Date(System.currentTimeMillis() + 24 * HOUR));
		info.setCity(area("110100", "北京市"));
		info.setCounty(area("110105", "朝阳区"));
		info.setAddress("朝阳公园");
		// A JSON round trip gives the order its own CoachInfo object, so the order does not share
		// the coach object the tests hold.
		info.setCoachInfo(JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(coach), CoachInfo.class));
		info.setUserInfo(learner.userInfo());
		Store.Order order = new Store.Order();
		order.info = info;
		order.userId = learner.userId;
		order.coachUserId = coachUser.userId;
		store.orders.add(order);
		return order;
	}

	/**
	 * The usual order: two hours at 8000, costing 16000, created one hour ago.
	 */
	private Store.Order order(OrderStatusEnum status) {
		return order(2, status, HOUR);
	}

	private static int status(Store.Order order) {
		return order.info.getOrderStatus();
	}

	// ---- driving the screens

	/** The main screen with the orders tab shown. */
	private MainActivity ordersTab() {
		// setup() runs create, start and resume; idle then lets queued loads finish before the tab
		// button is clicked.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		AppRun.idle();
		MainActivity main = mainController.get();
		main.findViewById(R.id.rb_order_buttom_bar).performClick();
		AppRun.idle();
		return main;
	}

	/**
	 * The swipe-menu list is wrapped in the pull-to-refresh view; rows live in the inner ListView
	 * it returns.
	 */
	private static ListView list(Activity main) {
		return ((PullToRefreshSwipeMenuListView) main.findViewById(R.id.pull_sw_listview_fragment_order2))
				.getRefreshableView();
	}

	/** The texts of each order row the list holds (not only those on screen). */
	private static List<List<String>> rows(Activity main) {
		ListView list = list(main);
		List<List<String>> rows = new ArrayList<List<String>>();
		ListAdapter adapter = list.getAdapter();
		// Rows are built from the adapter rather than from child views, so rows past the screen
		// are read too; footer views at the end of the count are left out, and a null adapter
		// gives an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(AppRun.visibleTexts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Taps the row of the list and starts the screen it opens. */
	private static Activity openRow(Activity main, int position) {
		ListView list = list(main);
		// Builds a fresh row view for the position and sends the click through the list, so its
		// item-click listener opens the detail screen that AppRun.follow then starts.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return AppRun.follow(main);
	}

	/** Leaves the next screen and comes back to the main screen (the tab's onStart runs). */
	private void backToMain(Activity next) {
		// Finishing the detail screen alone does not take the main screen through a stop and
		// restart, so the controller drives pause, stop, restart and resume by hand, and the tab
		// reloads its list in onStart.
		next.finish();
		mainController.pause().stop();
		mainController.restart().resume();
		AppRun.idle();
	}

	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The dialog on screen that shows the text. */
	private static Dialog dialogWith(String text) {
		// Searches the shown dialogs from the most recent back and takes only one still showing,
		// so an older dialog with the same text that has been dismissed is skipped.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog dialog = dialogs.get(i);
			if (dialog.isShowing() && AppRun.visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
				return dialog;
			}
		}
		return null;
	}

	/** Taps the button of the dialog showing the text. */
	private static void answer(String dialogText, String button) {
		Dialog dialog = dialogWith(dialogText);
		// Fails with the dialog text in the message when no showing dialog holds it, before any
		// click is tried.
		assertNotNull("no dialog shows " + dialogText, dialog);
		viewWithText(dialog.getWindow().getDecorView(), button).performClick();
		AppRun.idle();
	}

	/**
	 * Depth-first search for a visible TextView whose text equals the given text exactly; the
	 * first match in child order wins, and null comes back when none matches.
	 */
	private static View viewWithText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
				&& view.getVisibility() == View.VISIBLE) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = viewWithText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The detail screens read the order id from the "orderid" extra; this builds just that one
	 * entry.
	 */
	private static Bundle bundleOf(Store.Order order) {
		Bundle bundle = new Bundle();
		bundle.putString("orderid", order.info.getOrderId());
		return bundle;
	}

	/** Swipes the row on screen to the left; answers whether its menu came in. */
	private static boolean swipeLeft(ListView list, int position) {
		// getChildAt takes an index among the views on screen, so the adapter position is shifted
		// by the first visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The finger starts 10 pixels from the right edge and moves left through 60 from the right
		// and a third of the width to 10 from the left.
		float[] xs = { list.getWidth() - 10, list.getWidth() - 60, list.getWidth() / 3f, 10 };
		long t = SystemClock.uptimeMillis();
		// The loop runs one step past the x positions: step 0 is the down, steps 1 to 3 are moves,
		// and step 4 is the up, which reuses the last x (index min(4, 3) = 3).
		for (int i = 0; i <= xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times go up 20 ms per step from the same down time, so the list sees one
			// gesture.
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, xs.length - 1)], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		AppRun.idle();
		// An opened swipe menu leaves the row scrolled to the right; a row that did not react
		// stays at scrollX 0.
		return row.getScrollX() > 0;
	}

	// ---- the jobs

	@Test
	public void theLearnersOrdersListShowsTheOrdersNewestFirstAndPages() {
		List<Store.Order> orders = new ArrayList<Store.Order>();
		for (int i = 0; i < 12; i++) {
			// Durations cycle 1, 2, 3 hours, and order i was created (i + 1) hours ago, so order 0
			// is the newest and costs 1 × 8000, shown as 80.00 yuan.
			orders.add(order(1 + i % 3, OrderStatusEnum.SERVICE_WAITING, (i + 1) * HOUR));
		}
		// A completed order, which must stay off the first tab's pages and show only under the
		// completed tab.
		Store.Order served = order(OrderStatusEnum.SERVICE_COMPLETED);

		MainActivity main = ordersTab();
		List<List<String>> rows = rows(main);
		// The first load gives a page of 10 of the 12 waiting orders, newest first, so rows 0 and
		// 9 are orders 0 and 9.
		assertEquals(10, rows.size());
		assertTrue(rows.get(0).contains("北京市朝阳区朝阳公园"));
		assertTrue(rows.get(0).contains("80.00元"));
		assertTrue(rows.get(0).contains("等待服务"));
		assertTrue(rows.get(0).contains("练单号：" + orders.get(0).info.getOrderId()));
		assertTrue(rows.get(9).contains("练单号：" + orders.get(9).info.getOrderId()));

		// scrolled to the end, the list stops there and loads the next page
		ListView list = list(main);
		// setSelection moves to the last row without a touch scroll, so the idle scroll state the
		// view listens for is delivered by calling its listener directly.
		list.setSelection(list.getCount() - 1);
		AppRun.idleFor(100);
		((AbsListView.OnScrollListener) main.findViewById(R.id.pull_sw_listview_fragment_order2))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppRun.idle();
		rows = rows(main);
		// The second page adds the last two orders; order 11 has 11 % 3 = 2, that is 3 hours, so 3
		// × 8000 = 24000, shown as 240.00 yuan.
		assertEquals(12, rows.size());
		assertTrue(rows.get(11).contains("练单号：" + orders.get(11).info.getOrderId()));
		assertTrue(rows.get(11).contains("240.00元"));

		click(main, R.id.rb_hava_complete_order_fragment_order2);
		rows = rows(main);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).contains("练单号：" + served.info.getOrderId()));
		assertTrue(rows.get(0).contains("服务完成"));
	}

	@Test
	public void anOrdersDetailsShowWhatWasBooked() {
		// At 2.5 hours the cost is 20000 and the duration reads 2.5 hours on the screen.
		Store.Order order = order(2.5, OrderStatusEnum.SERVICE_WAITING, HOUR);

		Activity detail = openRow(ordersTab(), 0);
		assertTrue(detail instanceof OrderDetailFragment);
		assertEquals(order.info.getOrderId(), text(detail, R.id.order_detail_number));
		assertEquals("等待服务", text(detail, R.id.order_detail_status));
		assertEquals("英语陪练", text(detail, R.id.order_detail_project));
		assertEquals("预约陪练", text(detail, R.id.order_detail_mode));
		assertEquals("2.5小时", text(detail, R.id.order_detail_long));
		assertEquals("200.00元", text(detail, R.id.tv_order_money_fragment_order_detail));
		assertEquals("当面付", text(detail, R.id.order_detail_pay));
		assertEquals("张教练", text(detail, R.id.tv_coach_name_fragment_order_detail));
		assertEquals(coachUser.phone, text(detail, R.id.order_detail_phone));
		assertEquals("北京市朝阳区朝阳公园", text(detail, R.id.order_detail_address));
		assertEquals("收藏", text(detail, R.id.order_detail_collect_text));
		assertTrue(shown(detail, R.id.tv_but_cancle_order_fragment_order_detail));
	}

	@Test
	public void theLearnerCancelsAWaitingOrderButNotAStartedOne() {
		// Created two hours ago, this order sorts below the waiting one, so row 0 is the one paid
		// from balance.
		Store.Order started = order(2, OrderStatusEnum.SERVICE_WAITING, 2 * HOUR);
		Store.Order waiting = order(2, OrderStatusEnum.SERVICE_WAITING, HOUR);
		waiting.info.setPaymentMethod(PaymentMethodEnum.USING_BALANCE.getCode());

		MainActivity main = ordersTab();
		Activity detail = openRow(main, 0);
		assertEquals("余额支付", text(detail, R.id.order_detail_pay));
		click(detail, R.id.tv_but_cancle_order_fragment_order_detail);
		answer("您确定取消该服务？", "确定");
		assertEquals(OrderStatusEnum.CANCELED.getCode(), status(waiting));
		// The balance expected after the cancel equals the cancelled order's cost, 8000 × 2 =
		// 16000, and the refund is recorded as a bill naming the order.
		assertEquals(16000, learner.balance);
		assertEquals(waiting.info.getOrderId(), learner.bills.get(0).getOrderInfo().getOrderId());
		// The detail screen finishes only after the success dialog is answered.
		answer("取消服务成功", "确定");
		assertTrue(detail.isFinishing());
		// After returning, the tab reloads and the cancelled order is gone from it, leaving the
		// older order as the only row.
		backToMain(detail);
		List<List<String>> rows = rows(main);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).contains("练单号：" + started.info.getOrderId()));

		// the coach starts the other order while its details are open: it can't be cancelled now
		detail = openRow(main, 0);
		// Changes the status in the store after the screen loaded, so the screen still offers
		// cancel and only the backend can refuse.
		started.info.setOrderStatus(OrderStatusEnum.SERVICE_IN.getCode());
		click(detail, R.id.tv_but_cancle_order_fragment_order_detail);
		answer("您确定取消该服务？", "确定");
		assertEquals("当前状态练单不能取消", AppRun.lastToast());
		// After the refusal the screen hides the cancel button, and the store keeps the in-service
		// status.
		assertFalse(shown(detail, R.id.tv_but_cancle_order_fragment_order_detail));
		assertEquals(OrderStatusEnum.SERVICE_IN.getCode(), status(started));
	}

	@Test
	public void theCoachStartsAndCompletesAnOrderAndTheLearnerSeesItServed() {
		// Opened by the coach, the same kind of order leads to the coach's detail screen, which
		// shows the learner instead of the coach.
		Store.Order order = order(OrderStatusEnum.SERVICE_WAITING);

		loginAs(coachUser);
		Activity detail = openRow(ordersTab(), 0);
		assertTrue(detail instanceof OrderDetailCocahFragment);
		assertEquals("等待服务", text(detail, R.id.order_detail_status));
		// The coach sees the same amount the learner pays: 8000 × 2 = 16000, shown as 160.00 yuan.
		assertEquals("160.00元", text(detail, R.id.order_detail_money));
		assertTrue(text(detail, R.id.tv_user_name_fragment_order_detail_coach).startsWith("小明"));
		assertEquals(learner.phone, text(detail, R.id.order_detail_phone_fragment_order_detail_coach));
		assertTrue(shown(detail, R.id.coach_order_detail_start));
		assertFalse(shown(detail, R.id.coach_order_detail_end));

		click(detail, R.id.coach_order_detail_start);
		answer("您确定开始该服务？", "确定");
		answer("服务已开始", "确定");
		assertEquals(OrderStatusEnum.SERVICE_IN.getCode(), status(order));
		assertFalse(shown(detail, R.id.coach_order_detail_start));
		// Backdating the start by 90 minutes lets the finished order's duration be checked against
		// the time actually served.
		order.info.setConfirmTime(new Date(System.currentTimeMillis() - 90 * 60000L)); // served 1.5 hours
		click(detail, R.id.coach_order_detail_end);
		answer("您确定结束该服务？", "确定");
		answer("服务已结束", "确定");
		assertEquals(OrderStatusEnum.SERVICE_COMPLETED.getCode(), status(order));
		assertNotNull(order.info.getConfirmTime());
		assertNotNull(order.info.getCompleteTime());

		loginAs(learner);
		// The map is cleared again so nothing kept while the coach was logged in is still there
		// when the learner's tab is built.
		FragmentFactory.mFragmentMap.clear();
		MainActivity main = ordersTab();
		assertEquals(0, rows(main).size());
		click(main, R.id.rb_hava_complete_order_fragment_order2);
		assertTrue(rows(main).get(0).contains("服务完成"));
		Activity learnerDetail = openRow(main, 0);
		assertEquals("服务完成", text(learnerDetail, R.id.order_detail_status));
		// The learner now sees the duration served, 90 minutes shown as 1.5 hours, not the 2 hours
		// booked.
		assertEquals("1.5小时", text(learnerDetail, R.id.order_detail_long));
		assertFalse(text(learnerDetail, R.id.tv_end_time_actual_fragment_order_detail).isEmpty());
		assertFalse(shown(learnerDetail, R.id.tv_but_cancle_order_fragment_order_detail));
	}

	@Test
	public void theCoachRefusesAnOrderGivingAReason() {
		Store.Order order = order(OrderStatusEnum.SERVICE_WAITING);

		loginAs(coachUser);
		Activity detail = openRow(ordersTab(), 0);
		click(detail, R.id.tv_but_cancle_order_fragment_order_detail_coach);
		// The refusal dialog holds an editable field for the reason; confirming it while empty
		// only raises a toast and leaves the dialog up.
		Dialog reason = ShadowDialog.getLatestDialog();
		viewWithText(reason.getWindow().getDecorView(), "确定").performClick();
		assertEquals("请输入拒单理由", AppRun.lastToast());
		((EditText) reason.findViewById(R.id.tv_notice_view_notice_alert_dialog)).setText("那天有事");
		viewWithText(reason.getWindow().getDecorView(), "确定").performClick();
		AppRun.idle();
		answer("拒单成功", "确定");
		assertTrue(detail.isFinishing());
		assertEquals(OrderStatusEnum.CLOSED.getCode(), status(order));
		assertEquals("那天有事", order.refuseReason);
	}

	@Test
	public void theLearnerDeletesAFinishedOrderFromTheList() {
		// A cancelled order appears under the completed tab, while the waiting order stays under
		// the first tab.
		Store.Order cancelled = order(OrderStatusEnum.CANCELED);
		order(OrderStatusEnum.SERVICE_WAITING);

		MainActivity main = ordersTab();
		// Rows under the first tab have no swipe menu, so the swipe leaves the waiting order's row
		// where it was.
		assertFalse(swipeLeft(list(main), 0));
		click(main, R.id.rb_hava_complete_order_fragment_order2);
		assertEquals(1, rows(main).size());
		ListView list = list(main);
		assertTrue(swipeLeft(list, 0));
		// The delete button is looked up inside the swiped row's own view, the menu the swipe
		// opened.
		viewWithText(list.getChildAt(0), "删除").performClick();
		answer("您确定删除该练单？", "确定");
		assertEquals("删除练单成功", AppRun.lastToast());
		assertTrue(cancelled.deletedByUser);
		// Deleting only marks the order as deleted by its user; the emptied list then shows its
		// no-result notice.
		assertTrue(shown(main, R.id.ll_notice_no_result_fragment_order2));

		// Clicking the tab again reloads from the store, and the order stays hidden because the
		// store has it marked deleted.
		click(main, R.id.rb_hava_complete_order_fragment_order2);
		assertTrue(shown(main, R.id.ll_notice_no_result_fragment_order2));
	}

	@Test
	public void theLearnerRatesAServedOrderAndTheCommentShowsOnTheCoachsDetails() {
		// Only a completed order opens the rating panel; submitting without a score is refused
		// with a toast.
		Store.Order order = order(OrderStatusEnum.SERVICE_COMPLETED);

		MainActivity main = ordersTab();
		click(main, R.id.rb_hava_complete_order_fragment_order2);
		Activity detail = openRow(main, 0);
		click(detail, R.id.tv_but_to_appraise_fragment_order_detail);
		assertTrue(shown(detail, R.id.order_detail_linearLayout));
		click(detail, R.id.order_detail_evaluate_ok);
		assertEquals("请为本次服务评分", AppRun.lastToast());
		((RatingBar) detail.findViewById(R.id.order_detail_ratingBar)).setRating(4);
		((EditText) detail.findViewById(R.id.order_detail_evaluate_edit)).setText("  讲得很清楚  ");
		// The count includes the padding spaces: nine characters typed leaves 191.
		assertEquals("(可输入191个字)", text(detail, R.id.order_detail_text_number));
		click(detail, R.id.order_detail_evaluate_ok);
		assertEquals("提交成功", AppRun.lastToast());
		assertFalse(shown(detail, R.id.order_detail_evaluate_ok));
		assertFalse(detail.findViewById(R.id.order_detail_evaluate_edit).isEnabled());
		// The store keeps the score of 4, while the coach page below shows the trimmed text.
		assertEquals(4, order.info.getUserComment().getUserScore());

		// Tapping the coach's picture opens the coach's public page, where this comment is the
		// only one.
		click(detail, R.id.order_detail_pic);
		Activity coachPage = AppRun.follow(detail);
		assertTrue(coachPage instanceof ALLCoachInfoFragment);
		assertEquals("(1)", text(coachPage, R.id.tv_comment_count_fragment_coach_info_all));
		click(coachPage, R.id.ll_toshow_coach_comment_fragment_coach_info);
		ListView comments = (ListView) coachPage.findViewById(R.id.lv_user_comment_fragment_coach_info);
		View comment = comments.getAdapter().getView(0, null, comments);
		List<String> texts = AppRun.visibleTexts(comment);
		assertTrue(texts.contains("小明"));
		assertTrue(texts.contains("讲得很清楚"));
		// The score of 4 shows as 0.8 on the comment's rating bar, that is the score over 5.
		assertEquals(0.8f, ((RatingBar) comment.findViewById(R.id.rating_user_score_item_listview_user_comments))
				.getRating(), 0.01f);
	}

	// ---- the rules the jobs rest on

	@Test
	public void theCoachsCurrentOrderIsTheOneInServiceThenTheNextWaitingOne() {
		// Created three hours ago and still waiting, this order is only the coach's current order
		// once the in-service one ends.
		Store.Order waiting = order(2, OrderStatusEnum.SERVICE_WAITING, 3 * HOUR);
		Store.Order inService = order(2, OrderStatusEnum.SERVICE_IN, HOUR);
		// The in-service order gets a confirm time, as a started order has; it sorts first
		// although older rows exist.
		inService.info.setConfirmTime(new Date());

		loginAs(coachUser);
		MainActivity main = ordersTab();
		// The title bar's right button opens the coach's current-order screen.
		click(main, R.id.tv_right_titlebar_fragment_order2);
		Activity current = AppRun.follow(main);
		assertTrue(current instanceof CoachCurrentOrdeFragmentFromOrderEnter);
		assertEquals(inService.info.getOrderId(), text(current, R.id.coach_current_order_number));
		assertEquals("小明", text(current, R.id.coach_current_order_clienteleName));
		assertFalse(current.findViewById(R.id.coach_current_order_start).isClickable());
		assertTrue(current.findViewById(R.id.coach_current_order_end).isClickable());
		click(current, R.id.coach_current_order_end);
		// The confirm dialog is found by the order number it shows, and its button is the
		// end-service one.
		answer("练单号：" + inService.info.getOrderId(), "结束服务");
		answer("服务已结束", "确定");
		assertTrue(current.isFinishing());
		assertEquals(OrderStatusEnum.SERVICE_COMPLETED.getCode(), status(inService));

		// Opening the screen again loads anew and now picks the waiting order, with only start
		// clickable.
		current = AppRun.start(CoachCurrentOrdeFragmentFromOrderEnter.class, null);
		assertEquals(waiting.info.getOrderId(), text(current, R.id.coach_current_order_number));
		assertTrue(current.findViewById(R.id.coach_current_order_start).isClickable());
		assertFalse(current.findViewById(R.id.coach_current_order_end).isClickable());
		click(current, R.id.coach_current_order_start);
		answer("练单号：" + waiting.info.getOrderId(), "开始服务");
		answer("服务已开始", "确定");
		assertEquals(OrderStatusEnum.SERVICE_IN.getCode(), status(waiting));
		assertTrue(current.findViewById(R.id.coach_current_order_end).isClickable());

		// With no order in service or waiting left, the reopened screen hides its whole content.
		waiting.info.setOrderStatus(OrderStatusEnum.SERVICE_COMPLETED.getCode());
		current = AppRun.start(CoachCurrentOrdeFragmentFromOrderEnter.class, null);
		assertFalse(shown(current, R.id.coach_current_order_root));
	}

	@Test
	public void aCoachStartsOneOrderAtATimeAndNoOrderTwice() {
		// Created earlier, the in-service order sorts below the waiting one, so row 0 is the order
		// the coach tries to start.
		Store.Order inService = order(2, OrderStatusEnum.SERVICE_IN, 2 * HOUR);
		Store.Order waiting = order(2, OrderStatusEnum.SERVICE_WAITING, HOUR);

		loginAs(coachUser);
		Activity detail = openRow(ordersTab(), 0);
		assertEquals(waiting.info.getOrderId(), text(detail, R.id.order_detail_number));
		click(detail, R.id.coach_order_detail_start);
		answer("您确定开始该服务？", "确定");
		assertEquals("存在未结束的订单", AppRun.lastToast());
		assertEquals(OrderStatusEnum.SERVICE_WAITING.getCode(), status(waiting));

		// the coach finishes the other order and starts this one elsewhere, then taps start here
		inService.info.setOrderStatus(OrderStatusEnum.SERVICE_COMPLETED.getCode());
		// Both status changes are made in the store behind the open screen, which still offers
		// start.
		waiting.info.setOrderStatus(OrderStatusEnum.SERVICE_IN.getCode());
		click(detail, R.id.coach_order_detail_start);
		answer("您确定开始该服务？", "确定");
		// Starting an order already in service is reported as a repeated operation, and the start
		// button is then hidden.
		assertEquals("重复的练单操作", AppRun.lastToast());
		assertFalse(shown(detail, R.id.coach_order_detail_start));
	}

	@Test
	public void anOrderIsNotCancelledTwiceNorOnceItsBookedTimeHasPassed() {
		Store.Order order = order(OrderStatusEnum.SERVICE_WAITING);
		Activity detail = openRow(ordersTab(), 0);
		// The status changes in the store after the screen has loaded, so the screen still offers
		// cancel and only the backend reply stops it.
		order.info.setOrderStatus(OrderStatusEnum.CANCELED.getCode());
		click(detail, R.id.tv_but_cancle_order_fragment_order_detail);
		answer("您确定取消该服务？", "确定");
		assertEquals("重复的练单操作", AppRun.lastToast());

		order.info.setOrderStatus(OrderStatusEnum.SERVICE_WAITING.getCode());
		detail = AppRun.start(OrderDetailFragment.class, bundleOf(order));
		// The appointment is moved an hour into the past after this screen has loaded, so its
		// cancel button is still shown and the backend refuses.
		order.info.setAppointmentStartTime(new Date(System.currentTimeMillis() - HOUR));
		click(detail, R.id.tv_but_cancle_order_fragment_order_detail);
		answer("您确定取消该服务？", "确定");
		assertEquals("练单开始时间太长不能取消", AppRun.lastToast());
		assertEquals(OrderStatusEnum.SERVICE_WAITING.getCode(), status(order));

		// A screen opened once the appointment has passed hides the cancel button from the start.
		detail = AppRun.start(OrderDetailFragment.class, bundleOf(order));
		assertFalse(shown(detail, R.id.tv_but_cancle_order_fragment_order_detail));
	}

	@Test
	public void onlyAServedOrderIsRatedAndOnlyOnceWhichTheCoachSees() {
		// Rating a waiting order only raises a toast and keeps the rating panel hidden.
		Store.Order waiting = order(OrderStatusEnum.SERVICE_WAITING);
		Activity detail = AppRun.start(OrderDetailFragment.class, bundleOf(waiting));
		click(detail, R.id.tv_but_to_appraise_fragment_order_detail);
		assertEquals("练单未完成，不可评价", AppRun.lastToast());
		assertFalse(shown(detail, R.id.order_detail_linearLayout));

		// An order that already carries a comment shows it read-only: text and score are filled in
		// and submit is hidden.
		Store.Order rated = order(OrderStatusEnum.SERVICE_COMPLETED);
		UserComment comment = new UserComment();
		comment.setUserScore(5);
		comment.setUserComment("很耐心");
		comment.setUserCommentTime(new Date());
		rated.info.setUserComment(comment);
		detail = AppRun.start(OrderDetailFragment.class, bundleOf(rated));
		click(detail, R.id.tv_but_to_appraise_fragment_order_detail);
		assertEquals("很耐心", text(detail, R.id.order_detail_evaluate_edit));
		assertEquals(5f, ((RatingBar) detail.findViewById(R.id.order_detail_ratingBar)).getRating(), 0f);
		assertFalse(shown(detail, R.id.order_detail_evaluate_ok));

		loginAs(coachUser);
		// The coach's detail shows the same comment; its rating bar reads 1 for a score of 5,
		// again the score over 5.
		Activity coachDetail = AppRun.start(OrderDetailCocahFragment.class, bundleOf(rated));
		assertTrue(shown(coachDetail, R.id.ll_user_comment_fragment_order_detail_coach));
		assertEquals("很耐心", text(coachDetail, R.id.tv_comment_fragment_order_detail_coach));
		assertEquals(1f, ((RatingBar) coachDetail.findViewById(R.id.rating_user_score_fragment_order_detail_coach))
				.getRating(), 0.01f);
	}

	@Test
	public void theLearnerKeepsTheCoachAsAFavouriteAndLetsItGo() {
		// Tapping the collect row adds the coach's id to the learner's favourites and changes the
		// label.
		Store.Order order = order(OrderStatusEnum.SERVICE_WAITING);
		Activity detail = AppRun.start(OrderDetailFragment.class, bundleOf(order));
		click(detail, R.id.ll_collect_coach_fragment_order_detail);
		assertEquals("已收藏", text(detail, R.id.order_detail_collect_text));
		assertTrue(learner.favouriteCoaches.contains(coach.getCoachId()));

		// A fresh screen reads the favourite from the backend, and a second tap removes it,
		// leaving the learner's favourites empty.
		detail = AppRun.start(OrderDetailFragment.class, bundleOf(order));
		assertEquals("已收藏", text(detail, R.id.order_detail_collect_text));
		click(detail, R.id.ll_collect_coach_fragment_order_detail);
		assertEquals("收藏", text(detail, R.id.order_detail_collect_text));
		assertTrue(learner.favouriteCoaches.isEmpty());
	}
}
