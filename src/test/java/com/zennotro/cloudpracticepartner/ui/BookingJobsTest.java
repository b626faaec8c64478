/*
 * Drives whole booking flows through the app's real screens against the Store of BackendStandIn:
 * searching and listing coaches, a coach's page, picking half hours, the order check, payment by
 * balance or face to face, recharging, favourites, organisations, categories and room booking.
 * setUp resets the store and logs in learner 小明 with a balance of 10000 hundredths of a yuan, so
 * the pay screen shows 100.00元. Helpers tap rows, turn wheel pickers and find dialogs.
 * AppRun.follow starts the screen a tap asked for, so each flow moves on one screen at a time.
 * home() keeps the MainActivity controller so that tests can stop and restart the same main
 * screen. orderWith puts orders straight into the store, for tests that need earlier bookings.
 */
package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.click;
import static com.zennotro.cloudpracticepartner.AppRun.text;
import static com.zennotro.cloudpracticepartner.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.mivano.cloudaccompany.wxapi.WXPayEntryActivity;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.order.UserComment;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.activity.PittingMapActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SplashActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.ALLCoachInfoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CheckOrderFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CoachListOfCompanyFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CompanyInfoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.OrderDetailFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.PaySuccessFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SearchCoachFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SearchCoachFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.SearchCompanyFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SelectTimeFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SelectTimeOfRoomFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SettleAccountFragment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.wheelview.WheelView;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The booking jobs: the home page's entries, finding a coach (by a word, by the way of ordering,
 * by an organisation), a coach's details, choosing the time, the order check, paying, recharging
 * and the favourites, against the backend stand-in and the coaches and organisations of its data
 * file (Beijing: 王老师 英语 of 启航陪练中心, 李老师 法语, ...; Shanghai: 周老师 英语).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

	private BackendStandIn backend;
	private Store store;
	private Store.User learner;
	private ActivityController<MainActivity> mainController;

	@Before
	public void setUp() {
		backend = AppRun.backend();
		backend.reset();
		store = backend.store();
		FragmentFactory.mFragmentMap.clear();
		// The learner's balance is kept in hundredths of a yuan: 10000 is shown as 100.00元, and
		// paying 80 yuan leaves 2000.
		learner = store.addUser("13800000001", "secret1");
		learner.displayName = "小明";
		learner.balance = 10000;
		loginAs(learner);
	}

	/** What the login screen keeps for a logged-in user. */
	private void loginAs(Store.User user) {
		MySp sp = new MySp(RuntimeEnvironment.getApplication());
		sp.putString("userId", user.userId);
		// The token is one that store.issueToken has just issued for this user, so the app's
		// requests are accepted as this user's.
		sp.putString("token", store.issueToken(user));
		sp.putString("userName", user.displayName);
		sp.putBoolean("isLoging", true);
		// "isLoging" is spelled as it stands; the values are only written out together when commit
		// runs.
		sp.commit();
	}

	@After
	public void keepBackendUp() {
		BackendStandIn.start();
	}

	// ---- driving the screens

	private MainActivity home() {
		MainActivity main = AppRun.start(MainActivity.class, null);
		// The controller is kept so that backToMain and the category test can pause, stop and
		// restart this same MainActivity.
		mainController = AppRun.controller(main);
		return main;
	}

	/** The list of a pull-to-refresh list view, or the list view itself. */
	private static AbsListView list(Activity screen, int id) {
		View view = screen.findViewById(id);
		// A pull-to-refresh wrapper is unwrapped to the list inside it; any other view is taken to
		// be a list already.
		return view instanceof PullToRefreshBase ? (AbsListView) ((PullToRefreshBase<?>) view).getRefreshableView()
				: (AbsListView) view;
	}

	/** The texts each row of the list shows (the rows the adapter holds, footers left out). */
	private static List<List<String>> rows(AdapterView<?> list) {
		List<List<String>> rows = new ArrayList<List<String>>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A ListView wraps its adapter so that the count includes headers and footers; for example
		// 1 header, 3 rows and 1 footer give a count of 5, and the loop visits positions 1 to 3.
		int footers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount() : 0;
		int headers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
		// A null adapter ends the loop at once, so the result is an empty list rather than an
		// exception.
		for (int i = headers; adapter != null && i < adapter.getCount() - footers; i++) {
			rows.add(AppRun.visibleTexts(adapter.getView(i, null, (ViewGroup) list)));
		}
		return rows;
	}

	/** The first text of each row. */
	private static List<String> firstTexts(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		for (List<String> row : rows(list)) {
			// An empty row gives "" so that index i of the result still matches row i of the list.
			texts.add(row.isEmpty() ? "" : row.get(0));
		}
		return texts;
	}

	/** Taps the row and starts the screen it opens. */
	private static Activity openRow(Activity screen, AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// The row's view comes fresh from the adapter and its position is passed as the id;
		// listeners that read the id or the view then see the same row.
		list.performItemClick(adapter.getView(position, null, (ViewGroup) list), position, position);
		AppRun.idle();
		return AppRun.follow(screen);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Turns the wheels of the shown picker to the items (first, second wheel) and confirms. */
	private static void pick(int first, int second) {
		// The newest popup window is taken to be the picker just opened by the caller's click.
		View content = popup().getContentView();
		((WheelView) content.findViewById(R.id.wheel1_view_my_wheelview)).setCurrentItem(first);
		// A negative second index is for single-wheel pickers, such as the duration picker driven
		// with pick(2, -1).
		if (second >= 0) {
			((WheelView) content.findViewById(R.id.wheel2_view_my_wheelview)).setCurrentItem(second);
		}
		content.findViewById(R.id.but_select_view_my_wheelview).performClick();
		AppRun.idle();
	}

	/** The dialog on screen that shows the text. */
	private static Dialog dialogWith(String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// The search runs from the newest dialog down, so when several show the text, the most
		// recent one still showing is returned; null means none matched.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog dialog = dialogs.get(i);
			if (dialog.isShowing() && AppRun.visibleTexts(dialog.getWindow().getDecorView()).toString().contains(text)) {
				return dialog;
			}
		}
		return null;
	}

	/** Searches the word from the home page: the coach list it opens. */
	private static Activity search(Activity main, String word) {
		type(main, R.id.cet_search_coach_fragment_head, word);
		click(main, R.id.iv_but_search_coach_fragment_head);
		return AppRun.follow(main);
	}

	/** Leaves the next screen and comes back to the main screen (the home tab's onStart runs). */
	private void backToMain(Activity next) {
		next.finish();
		// The screen on top is finished, then main is paused, stopped, restarted and resumed;
		// onStart running again makes the home tab reload, as with the city change.
		mainController.pause().stop();
		mainController.restart().resume();
		AppRun.idle();
	}

	/** Taps the home grid's category of that name. */
	private static Activity openCategory(Activity main, String name) {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.dragGridView);
		// The index is a grid position, because cells keeps the null headers and fillers in their
		// places.
		int cell = cells(grid).indexOf(name);
		assertTrue(name + " not in " + categories(main), cell >= 0);
		// A null view is passed because the grid's listener is expected to use only the position.
		grid.performItemClick(null, cell, cell);
		AppRun.idle();
		return AppRun.follow(main);
	}

	/** The category name of each cell of the home grid (null for a section header or filler). */
	@SuppressWarnings("unchecked")
	private static List<String> cells(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			// Each item is a map whose "coach_type_desc" is the category name; an item that is not
			// a map would fail this cast.
			names.add(item == null ? null : (String) ((java.util.Map<String, Object>) item).get("coach_type_desc"));
		}
		return names;
	}

	/** The names of the home grid's categories, in order. */
	private static List<String> categories(Activity main) {
		List<String> names = new ArrayList<String>(cells((AdapterView<?>) main.findViewById(R.id.dragGridView)));
		// Nulls are removed here, so indices into this list are not grid positions; cells gives
		// the grid positions.
		names.removeIf(java.util.Objects::isNull);
		return names;
	}

	/** Home, 练外语, 英语: the page of the ways of ordering a coach of English. */
	private Activity orderWaysOfEnglish() {
		Activity twoRank = openCategory(home(), "练外语");
		AdapterView<?> grid = (AdapterView<?>) twoRank.findViewById(R.id.gv_fragment_two_rank_head);
		// Row 0 of the second-level grid opens the ways of ordering English, the first skill of
		// 练外语.
		return openRow(twoRank, grid, 0);
	}

	/**
	 * Finds 王老师 (英语, 80 yuan an hour) by a word, books her tomorrow from 09:00 for an hour in
	 * 朝阳区 and reaches the order check.
	 */
	private Activity checkOrderWithWang() {
		Activity found = search(home(), "英语");
		Activity coach = openRow(found, list(found, R.id.lv_coach_list_fragment_search_coach_from_head), 0);
		coach.findViewById(R.id.tv_right_titlebar).performClick();
		AppRun.idle();
		Activity time = AppRun.follow(coach);
		// iv_after_time moves the grid one day on, so the half hours below are tomorrow's.
		click(time, R.id.iv_after_time);
		choose(time, "09:00");
		// Two half hours, 09:00 and 09:30, make the one hour that the check screen shows as
		// "1.0小时".
		choose(time, "09:30");
		click(time, R.id.ll_select_county_fragment_select_time);
		// The first item of the city wheel and the third of the county wheel make the service
		// place that the check shows as 北京市朝阳区.
		pick(0, 2);
		type(time, R.id.et_address, "国贸大厦");
		click(time, R.id.but_submit_order_fragment_select_time);
		return AppRun.follow(time);
	}

	/** Taps the half hour of the time grid. */
	private static void choose(Activity time, String halfHour) {
		AdapterView<?> grid = (AdapterView<?>) time.findViewById(R.id.gv_all_time);
		List<String> slots = firstTexts(grid);
		int position = slots.indexOf(halfHour);
		// The assertion message lists the slots found, so a missing half hour can be seen in the
		// failure.
		assertTrue(halfHour + " not in " + slots, position >= 0);
		grid.performItemClick(((ListAdapter) grid.getAdapter()).getView(position, null, (ViewGroup) grid), position, position);
		AppRun.idle();
	}

	/** A learner's order with the coach of the data file, from tomorrow at the hour for two half hours. */
	private Store.Order orderWith(String coachId, Store.User by, int hour, OrderStatusEnum status) {
		CoachInfo coach = store.coach(coachId);
		Calendar start = Calendar.getInstance();
		// The start is tomorrow at the given hour with minutes, seconds and milliseconds zeroed,
		// so the slots line up with the half hours of the time grid.
		start.add(Calendar.DAY_OF_MONTH, 1);
		start.set(Calendar.HOUR_OF_DAY, hour);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		OrderListInfo info = new OrderListInfo();
		info.setOrderId(store.nextId());
		info.setOrderType(2);
		info.setCoachType(coach.getCoachType());
		info.setOrderStatus(status.getCode());
		info.setPaymentMethod(PaymentMethodEnum.FACE_TO_FACE.getCode());
		info.setEstimatedDuration(1);
		info.setEstimatedCost(coach.getServicePrice());
		info.setSalesPrice(coach.getServicePrice());
		info.setCreateTime(new Date());
		info.setAppointmentStartTime(start.getTime());
		// 3600000 ms is one hour, the two half hours from the start; the cost is the coach's price
		// for one hour.
		info.setAppointmentEndTime(new Date(start.getTimeInMillis() + 3600000L));
		// The coach is copied through a Gson round trip, so the order holds its own CoachInfo;
		// changes to the store's coach do not reach it.
		info.setCoachInfo(JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(coach), CoachInfo.class));
		info.setCity(coach.getServiceCity());
		// The first of the coach's service areas becomes the county.
		info.setCounty(coach.getServiceArea().get(0));
		info.setAddress("国贸大厦");
		Store.Order order = new Store.Order();
		order.info = info;
		order.userId = by.userId;
		// The order goes straight into store.orders with no screen involved; tests use this for
		// completed orders and for slots booked meanwhile.
		store.orders.add(order);
		return order;
	}

	private static List<String> coachNames(Activity coachList, int listId) {
		List<String> names = new ArrayList<String>();
		for (String first : firstTexts(list(coachList, listId))) {
			// A row's first text starts with the name and a space, so for example "王老师 女..." gives
			// "王老师".
			names.add(first.split(" ")[0]);
		}
		return names;
	}

	// ---- jobs

	@Test
	public void searchingCoachesByAWordOpensOne() {
		// The search word is the category name 练外语, and it matches both 王老师 and 李老师 of the city.
		Activity found = search(home(), "练外语");
		assertTrue(found instanceof SearchCoachFragmentFromHead);
		List<String> names = coachNames(found, R.id.lv_coach_list_fragment_search_coach_from_head);
		// the city's coaches of that skill group, the most popular first (no distance known)
		assertEquals(List.of("王老师", "李老师"), names);

		Activity coach = openRow(found, list(found, R.id.lv_coach_list_fragment_search_coach_from_head), 0);
		assertTrue(coach instanceof ALLCoachInfoFragment);
		assertTrue(text(coach, R.id.tv_1_head_fragment_coach_info).startsWith("王老师 女"));
		assertEquals("80元/小时", text(coach, R.id.tv_price_fragment_coach_info));
		assertEquals("英语陪练", text(coach, R.id.tv_service_type_fragment_coach_info));
	}

	@Test
	public void aCoachWithoutAProfileIsListedWithoutAName() {
		// Removing c102's user info takes its name off the row, so that row's first text starts
		// with "教龄" instead.
		store.coach("c102").setUserInfo(null);
		Activity found = search(home(), "练外语");
		List<List<String>> shown = rows(list(found, R.id.lv_coach_list_fragment_search_coach_from_head));
		assertEquals(2, shown.size());
		assertTrue(shown.get(0).get(0).startsWith("王老师"));
		assertTrue(shown.get(1).get(0).startsWith("教龄"));
	}

	@Test
	public void aCoachShowsDetailsPhotosAndComments() {
		// A completed order carrying a comment gives 王老师 one comment, shown with the learner's
		// display name 小明 and today's date.
		Store.Order served = orderWith("c101", learner, 9, OrderStatusEnum.SERVICE_COMPLETED);
		UserComment comment = new UserComment();
		comment.setUserScore(5);
		comment.setUserComment("讲解很耐心");
		comment.setUserCommentTime(new Date());
		served.info.setUserComment(comment);

		Activity found = search(home(), "英语");
		Activity coach = openRow(found, list(found, R.id.lv_coach_list_fragment_search_coach_from_head), 0);
		assertEquals("启航陪练中心", text(coach, R.id.tv_in_company_name_fragment_coach_info));
		assertTrue(text(coach, R.id.tv_2_head_fragment_coach_info).endsWith("共计服务320次"));
		click(coach, R.id.ll_toshow_coach_intro_fragment_coach_info);
		assertEquals("英语专业八级，十年口语陪练经验。", text(coach, R.id.tv_coach_intro_fragment_coach_info));
		assertEquals(View.VISIBLE, coach.findViewById(R.id.all_coach_info_image2).getVisibility());
		// image2 is shown and image3 is hidden, so the coach's page has fewer photos than image
		// views.
		assertEquals(View.GONE, coach.findViewById(R.id.all_coach_info_image3).getVisibility());

		assertEquals("(1)", text(coach, R.id.tv_comment_count_fragment_coach_info_all));
		click(coach, R.id.ll_toshow_coach_comment_fragment_coach_info);
		assertEquals(List.of(List.of("小明", "讲解很耐心", new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new Date()))),
				rows((AdapterView<?>) coach.findViewById(R.id.lv_user_comment_fragment_coach_info)));

		click(coach, R.id.iv_coach_head_fragment_coach_info_all);
		Activity picture = AppRun.follow(coach);
		assertTrue(picture instanceof SpaceImageDetailActivity);
		assertEquals("drawable://" + R.drawable.default_user_icon, picture.getIntent().getStringExtra("imagePath"));
	}

	@Test
	public void choosingATimeSlotReachesTheOrderCheck() {
		Activity check = checkOrderWithWang();
		assertTrue(check instanceof CheckOrderFragment);
		assertEquals("王老师", text(check, R.id.tv_coach_name_fragment_check_order));
		assertEquals("预约陪练", text(check, R.id.tv_make_order_way_fragment_check_order));
		// The start time is tomorrow's date, two spaces, then the first half hour chosen.
		assertEquals(tomorrow("yyyy年MM月dd日") + "  09:00", text(check, R.id.tv_start_time_fragment_check_order));
		assertEquals("1.0小时", text(check, R.id.tv_duration_fragment_check_order));
		assertEquals("80元", text(check, R.id.tv_money_fragment_check_order));
		assertEquals("北京市朝阳区国贸大厦", text(check, R.id.tv_service_place_fragment_check_order));
	}

	@Test
	public void anotherDayDropsTheHalfHoursChosen() {
		Bundle wang = new Bundle();
		wang.putString("coachId", "c101");
		wang.putInt("priceByHourYuan", 80);
		wang.putStringArrayList("serviceAreaList", new ArrayList<String>(List.of("朝阳区")));
		Activity time = AppRun.start(SelectTimeFragment.class, wang);
		click(time, R.id.iv_after_time);
		choose(time, "09:00");
		choose(time, "09:30");
		// A second iv_after_time moves to another day and drops the two half hours, so the submit
		// below is refused with "请选择时间".
		click(time, R.id.iv_after_time);
		click(time, R.id.ll_select_county_fragment_select_time);
		pick(0, 2);
		type(time, R.id.et_address, "国贸大厦");
		click(time, R.id.but_submit_order_fragment_select_time);
		assertEquals("请选择时间", AppRun.lastToast());
	}

	private static String tomorrow(String pattern) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		return new java.text.SimpleDateFormat(pattern).format(day.getTime());
	}

	@Test
	public void payingFromTheBalanceLowersItAndTakesTheHalfHours() {
		Activity check = checkOrderWithWang();
		click(check, R.id.but_enter_pay_way_fragment_check_order);
		Activity pay = AppRun.follow(check);
		// A balance of 10000 is shown as 100.00元; Wang's hour costs 80.00元.
		assertEquals("(可用余额：100.00元)", text(pay, R.id.tv_balance_fragment_pay_way));
		assertEquals("应支付金额为80.00元", text(pay, R.id.tv_pay_money_fragment_pay_way));
		click(pay, R.id.but_sumbmit_order_fragment_pay_way);

		Activity success = AppRun.follow(pay);
		assertTrue(success instanceof PaySuccessFragment);
		assertEquals("余额付款", text(success, R.id.pay_success_pay_mode));
		assertEquals("80.00元", text(success, R.id.pay_success_pay_money));
		// 10000 - 8000 = 2000: the order's 80 yuan leaves the balance as hundredths of a yuan, and
		// the same 8000 is the first bill's expense.
		assertEquals(2000, learner.balance);
		Store.Order order = store.order(text(success, R.id.pay_success_order_number));
		assertEquals(OrderStatusEnum.SERVICE_WAITING.getCode(), order.info.getOrderStatus());
		assertEquals(8000, learner.bills.get(0).getExpenses());
		assertEquals("用户已通过余额支付，您可以到我的钱包查看陪练收入。", settleNotice(order));
		// 确定 brings the one main screen back, on the home tab
		click(success, R.id.pay_success_pay_ok);
		MainActivity main = (MainActivity) AppRun.follow(success);
		// The confirm button brings back the very MainActivity that home() started, not a new
		// instance.
		assertSame(mainController.get(), main);
		assertTrue(success.isFinishing());
		assertTrue(AppRun.visibleTexts(main.findViewById(R.id.fl_main_content)).contains("热门陪练"));

		// another learner sees 09:00 and 09:30 of the coach's time grid taken: they cannot be chosen
		loginAs(store.addUser("13800000002", "secret2"));
		Activity again = checkTimeOf("c101");
		choose(again, "09:00");
		// Tapping the booked 09:00 adds nothing to the hour count, while the free 10:00 adds half
		// an hour.
		assertEquals("", text(again, R.id.tv_print_hourCount));
		choose(again, "10:00");
		assertEquals("0.5小时", text(again, R.id.tv_print_hourCount));
	}

	/** The coach's time grid, tomorrow's, entered from the coach's page (its 预约). */
	private Activity checkTimeOf(String coachId) {
		Bundle bundle = new Bundle();
		bundle.putString("coachId", coachId);
		// getServicePrice is in hundredths of a yuan, so dividing by 100 gives the whole-yuan
		// hourly price, e.g. 8000 / 100 = 80.
		bundle.putInt("priceByHourYuan", store.coach(coachId).getServicePrice() / 100);
		Activity coach = AppRun.start(ALLCoachInfoFragment.class, bundle);
		coach.findViewById(R.id.tv_right_titlebar).performClick();
		AppRun.idle();
		Activity time = AppRun.follow(coach);
		click(time, R.id.iv_after_time);
		return time;
	}

	@Test
	public void payingMoreThanTheBalanceShowsTheBalanceIsTooLow() {
		Activity check = checkOrderWithWang();
		click(check, R.id.but_enter_pay_way_fragment_check_order);
		Activity pay = AppRun.follow(check);
		assertEquals("(可用余额：100.00元)", text(pay, R.id.tv_balance_fragment_pay_way));
		// meanwhile the balance was spent elsewhere
		learner.balance = 5000;
		click(pay, R.id.but_sumbmit_order_fragment_pay_way);

		assertEquals("余额不足", AppRun.lastToast());
		assertEquals(null, AppRun.follow(pay));
		assertEquals(5000, learner.balance);
		// A refused payment creates no order at all.
		assertTrue(store.orders.isEmpty());
	}

	@Test
	public void rechargingThroughAPaymentWayStaysUnpaid() {
		// 5000 is 50 yuan, below the 80 yuan order, so submitting brings up the recharge dialog.
		learner.balance = 5000;
		Activity check = checkOrderWithWang();
		click(check, R.id.but_enter_pay_way_fragment_check_order);
		Activity pay = AppRun.follow(check);
		click(pay, R.id.but_sumbmit_order_fragment_pay_way);
		answer("余额不足，请充值", "确定");
		Activity amount = AppRun.follow(pay);
		// Recharging 50 yuan is stored as 5000, as the alipay record's amount shows.
		type(amount, R.id.et_addnum_fragment_addnum, "50");
		click(amount, R.id.submit_num_add_fragment_select_addnum);
		Activity way = AppRun.follow(amount);

		click(way, R.id.ll_enter_add_balance_in_way_weixin);
		Activity wechat = AppRun.follow(way);
		assertTrue(wechat instanceof WXPayEntryActivity);
		assertEquals("支付失败！", text(wechat, R.id.tv_result_notice_info_pay_result));

		// Back on the payment-way screen, Alipay is tapped after WeChat, so recharge record 1 is
		// Alipay's and record 0 is WeChat's.
		click(way, R.id.ll_enter_add_balance_in_way_alipay);
		Store.Recharge alipay = store.recharges.get(1);
		assertNotNull(dialogWith("充值订单" + alipay.outTradeNo + "已生成，未找到支付宝客户端，无法完成支付"));

		// Neither recharge is paid, so the balance stays at 5000.
		assertEquals(5000, learner.balance);
		assertEquals(List.of("wechat", "alipay"), List.of(store.recharges.get(0).way, alipay.way));
		assertEquals(5000, alipay.amount);
		assertTrue(!store.recharges.get(0).paid && !alipay.paid);
	}

	/** Taps the button of the dialog showing the text. */
	private static void answer(String dialogText, String button) {
		Dialog dialog = dialogWith(dialogText);
		// A missing dialog fails here with its text named, rather than with a NullPointerException
		// on the next line.
		assertNotNull("no dialog shows " + dialogText, dialog);
		View found = viewWithText(dialog.getWindow().getDecorView(), button);
		found.performClick();
		AppRun.idle();
	}

	private static View viewWithText(View view, String text) {
		// Only a visible TextView whose whole text equals the button's label matches; the search
		// goes depth first and returns the first match, or null.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.getVisibility() == View.VISIBLE) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aCollectedCoachIsInTheCollectListUnderItsType() {
		Store.Order order = orderWith("c101", learner, 9, OrderStatusEnum.SERVICE_COMPLETED);
		Bundle orderId = new Bundle();
		orderId.putString("orderid", order.info.getOrderId());
		Activity detail = AppRun.start(OrderDetailFragment.class, orderId);
		// The collect button sits on the detail screen of a completed order, which is why an order
		// is made first.
		click(detail, R.id.ll_collect_coach_fragment_order_detail);

		MainActivity main = home();
		click(main, R.id.rb_my_buttom_bar);
		click(main, R.id.ll_enter_user_collect_fragment_my);
		Activity collect = AppRun.follow(main);
		// whole_order lists every favourite; sort_order lists them by category.
		click(collect, R.id.whole_order);
		assertEquals(List.of("王老师"), coachNames(collect, R.id.swipeMenuListView2));

		click(collect, R.id.sort_order);
		AdapterView<?> types = (AdapterView<?>) collect.findViewById(R.id.sort_order_listView2);
		assertEquals("练外语", firstTexts(types).get(0));
		Activity foreign = openRow(collect, types, 0);
		assertEquals(List.of("王老师"), coachNames(foreign, R.id.swipeMenuListView));
		Activity dialect = openRow(collect, types, 1);
		// The second category row opens a list with no coaches, because the only favourite is a
		// coach of English.
		assertEquals(List.of(), coachNames(dialect, R.id.swipeMenuListView));
	}

	@Test
	public void aCollectedCoachWithoutUserInfoOpensFromBothCollectLists() {
		// c199 is a copy of c101 with a new id and no user info, added to the learner's favourites
		// directly in the store.
		CoachInfo bare = JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(store.coach("c101")), CoachInfo.class);
		bare.setCoachId("c199");
		bare.setUserInfo(null);
		store.coaches.add(bare);
		learner.favouriteCoaches.add("c199");

		MainActivity main = home();
		click(main, R.id.rb_my_buttom_bar);
		click(main, R.id.ll_enter_user_collect_fragment_my);
		Activity collect = AppRun.follow(main);
		click(collect, R.id.whole_order);
		assertEquals("c199", openedCoach(collect, list(collect, R.id.swipeMenuListView2)));

		click(collect, R.id.sort_order);
		Activity foreign = openRow(collect, (AdapterView<?>) collect.findViewById(R.id.sort_order_listView2), 0);
		assertEquals("c199", openedCoach(foreign, list(foreign, R.id.swipeMenuListView)));
	}

	/** Taps the first row and returns the coach id the screen it starts is given. */
	private static String openedCoach(Activity screen, AdapterView<?> list) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		list.performItemClick(adapter.getView(0, null, (ViewGroup) list), 0, 0);
		AppRun.idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ALLCoachInfoFragment.class.getName(), next.getComponent().getClassName());
		// The coach id travels in the "bundle" extra of the started intent, so both lists must put
		// it there even when the coach has no user info.
		return next.getBundleExtra("bundle").getString("coachId");
	}

	@Test
	public void anOrganisationListsItsCoaches() {
		Activity ways = orderWaysOfEnglish();
		// One coach of English can serve at the moment, and the ways screen counts it.
		assertEquals("1名陪练可提供服务", text(ways, R.id.tv_online_coach_num_fragment_select_makeorder_way));
		click(ways, R.id.ll_enter_company_fragment_select_make_order_way);
		Activity companies = AppRun.follow(ways);
		// the city's organisations with a coach of English
		assertEquals(List.of(List.of("启航陪练中心", "北京市朝阳区", "010-65001234")),
				rows(list(companies, R.id.lv_company_list_fragment_sort_company_list)));

		Activity coaches = openRow(companies, list(companies, R.id.lv_company_list_fragment_sort_company_list), 0);
		assertTrue(coaches instanceof CoachListOfCompanyFragment);
		assertEquals(List.of("王老师"), coachNames(coaches, R.id.lv_coach_list_fragment_coach_list_of_company));
	}

	@Test
	public void anOrganisationsCoachWithoutUserInfoIsListedToo() {
		// The copy keeps c101's organisation and skill, so it appears in the same organisation's
		// coach list.
		CoachInfo bare = JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(store.coach("c101")), CoachInfo.class);
		bare.setCoachId("c199");
		bare.setUserInfo(null);
		store.coaches.add(bare);

		Activity ways = orderWaysOfEnglish();
		click(ways, R.id.ll_enter_company_fragment_select_make_order_way);
		Activity companies = AppRun.follow(ways);
		Activity coaches = openRow(companies, list(companies, R.id.lv_company_list_fragment_sort_company_list), 0);
		List<String> names = coachNames(coaches, R.id.lv_coach_list_fragment_coach_list_of_company);
		// Two rows are listed, but only 王老师 has a name to check; the copy has no user info.
		assertEquals(2, names.size());
		assertTrue(names.contains("王老师"));
	}

	@Test
	public void anotherServiceCityIsWhatTheHomeTabUses() {
		MainActivity main = home();
		assertEquals("北京市", text(main, R.id.tv_city_activity_main));
		click(main, R.id.tv_city_activity_main);
		Activity cities = AppRun.follow(main);
		type(cities, R.id.filter_edit, "上海");
		AdapterView<?> list = (AdapterView<?>) cities.findViewById(R.id.country_lvcountry);
		assertEquals(List.of("上海市"), firstTexts(list));
		// A null view is passed; picking the city finishes the city screen.
		list.performItemClick(null, 0, 0);
		AppRun.idle();
		assertTrue(cities.isFinishing());

		// The home tab reads the city again only when its onStart runs, which backToMain brings
		// about.
		backToMain(cities);
		assertEquals("上海市", text(main, R.id.tv_city_activity_main));
		Activity found = search(main, "英语");
		// After the switch, a search for 英语 lists only Shanghai's 周老师 and none of Beijing's
		// coaches.
		assertEquals(List.of("周老师"), coachNames(found, R.id.lv_coach_list_fragment_search_coach_from_head));
	}

	@Test
	public void categoriesMoveOnTheHomeGridAndFromTheMoreGrid() {
		MainActivity main = home();
		List<String> before = categories(main);
		// Positions 4 and 5 of the named categories hold 练运动 and 桌球 before the drag.
		assertEquals(List.of("练运动", "桌球"), before.subList(4, 6));
		drag(main, "桌球", "练运动");
		assertEquals(List.of("桌球", "练运动"), categories(main).subList(4, 6));

		// the first tap leaves the moving mode, the second opens the grid of more categories
		openCategory(main, "更多");
		Activity more = openCategory(main, "更多");
		// Main is stopped while the screen of more categories is up, so that restarting it below
		// runs its onStart and loads the new grid.
		mainController.pause().stop();
		AdapterView<?> foreign = (AdapterView<?>) more.findViewById(R.id.apply_coach_grid_foreign);
		int japanese = firstTexts(foreign).indexOf("日语");
		foreign.performItemClick(null, japanese, japanese);
		click(more, R.id.tv_right_titlebar);
		assertTrue(more.isFinishing());

		mainController.restart().resume();
		AppRun.idle();
		List<String> after = categories(main);
		assertEquals(List.of("桌球", "练运动"), after.subList(4, 6));
		// The added 日语 goes just before 更多, which stays last, and the grid grows by one.
		assertEquals(List.of("日语", "更多"), after.subList(after.size() - 2, after.size()));
		assertEquals(before.size() + 1, after.size());
	}

	/** Long-presses the category's cell of the home grid and moves it onto the other's. */
	private static void drag(Activity main, String name, String onto) {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.dragGridView);
		// getChildAt counts only the cells on screen, so the first visible position is subtracted
		// from the grid position.
		View from = grid.getChildAt(cells(grid).indexOf(name) - grid.getFirstVisiblePosition());
		View to = grid.getChildAt(cells(grid).indexOf(onto) - grid.getFirstVisiblePosition());
		long down = SystemClock.uptimeMillis();
		touch(grid, down, MotionEvent.ACTION_DOWN, from);
		// Waiting 50 ms past the long-press timeout lets the long press fire before the move,
		// which is what starts a drag.
		AppRun.idleFor(ViewConfiguration.getLongPressTimeout() + 50);
		// All three events share one down time, so the grid treats them as one gesture.
		touch(grid, down, MotionEvent.ACTION_MOVE, to);
		touch(grid, down, MotionEvent.ACTION_UP, to);
		AppRun.idle();
	}

	private static void touch(View grid, long down, int action, View cell) {
		// The point is the cell's centre in the grid's coordinates; the event is recycled after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
				cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void anInstantOrderReachesTheCoachSearch() {
		Activity ways = orderWaysOfEnglish();
		click(ways, R.id.ll_enter_suijiao_fragment_select_make_order_way);
		Activity instant = AppRun.follow(ways);
		assertEquals("随叫随练", text(instant, R.id.tv_middle_titlebar));
		click(instant, R.id.ll_select_duration_fragment_suilian);
		// The third item of the duration wheel is 2小时; the second argument -1 leaves the one-wheel
		// picker's second wheel alone.
		pick(2, -1);
		assertEquals("2小时", text(instant, R.id.tv_duration_fragment_suilian));
		click(instant, R.id.tv_address1_fragment_suilian);
		pick(0, 2);
		type(instant, R.id.et_address2_fragment_suilian, "国贸大厦");
		click(instant, R.id.but_enter_select_coach_fragment_suilian);

		Activity coaches = AppRun.follow(instant);
		assertTrue(coaches instanceof SearchCoachFragment);
		// the city's online coaches of English
		assertEquals(List.of("王老师"), coachNames(coaches, R.id.smlv_coach_list_fragment_search_coach));
		Activity coach = openRow(coaches, list(coaches, R.id.smlv_coach_list_fragment_search_coach), 0);
		assertEquals("选择", text(coach, R.id.tv_right_titlebar));
		coach.findViewById(R.id.tv_right_titlebar).performClick();
		AppRun.idle();
		Activity check = AppRun.follow(coach);
		assertEquals("随叫随练", text(check, R.id.tv_make_order_way_fragment_check_order));
		// Two hours at 80 yuan make 160元, the cost the check screen shows.
		assertEquals("160元", text(check, R.id.tv_money_fragment_check_order));
	}

	/** The second version's organisation list: no line of the app starts it, so the test does. */
	@Test
	public void searchingOrganisationsOpensOneWithItsCoaches() {
		Activity companies = AppRun.start(SearchCompanyFragment.class, null);
		AbsListView list = list(companies, R.id.lv_company_list_fragment_sort_company_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(List.of("启航陪练中心", "北京市朝阳区", "建国路88号", "-km"), AppRun.visibleTexts(row));
		// The row's icon, not the row itself, opens the organisation's page.
		row.findViewById(R.id.iv_company_icon).performClick();
		AppRun.idle();

		Activity company = AppRun.follow(companies);
		assertTrue(company instanceof CompanyInfoFragment);
		assertEquals("启航陪练中心", text(company, R.id.tv_company_name_fragment_company_info));
		assertEquals("北京市朝阳区建国路88号", text(company, R.id.tv_company_address_fragment_company_info));
		assertEquals("专注外语与运动陪练，教练均持证上岗。", text(company, R.id.tv_company_intro_fragment_company_info));
		// The organisation's gallery holds two pictures.
		assertEquals(2, ((AdapterView<?>) company.findViewById(R.id.gallery_view_fragment_company_info)).getCount());
		click(company, R.id.tv_but_enter_coachs_fragment_company_info);
		Activity coaches = AppRun.follow(company);
		assertEquals(List.of("王老师"), coachNames(coaches, R.id.lv_coach_list_fragment_coach_list_of_company));
	}

	// ---- rules the jobs rest on

	@Test
	public void aCoachOfNoOrganisationShowsItsDetails() {
		// Searching 法语 finds 李老师 at 90 yuan an hour; the organisation name is empty because she
		// belongs to none.
		Activity found = search(home(), "法语");
		Activity coach = openRow(found, list(found, R.id.lv_coach_list_fragment_search_coach_from_head), 0);
		assertEquals("90元/小时", text(coach, R.id.tv_price_fragment_coach_info));
		assertEquals("", text(coach, R.id.tv_in_company_name_fragment_coach_info));
		assertEquals("法语专业八级，擅长商务法语。", text(coach, R.id.tv_coach_intro_fragment_coach_info));
	}

	/** The appointment way stays chosen while an organisation's coach is booked: no time was picked. */
	@Test
	public void anOrganisationsCoachBookedWhileAppointingOpensTheCheckWithoutATime() {
		((MyApplication) RuntimeEnvironment.getApplication()).toMakeOrderType = 2;
		Activity companies = AppRun.start(SearchCompanyFragment.class, null);
		AbsListView list = list(companies, R.id.lv_company_list_fragment_sort_company_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_company_icon).performClick();
		AppRun.idle();
		Activity company = AppRun.follow(companies);
		click(company, R.id.tv_but_enter_coachs_fragment_company_info);
		Activity coaches = AppRun.follow(company);
		Activity coach = openRow(coaches, list(coaches, R.id.lv_coach_list_fragment_coach_list_of_company), 0);
		coach.findViewById(R.id.tv_right_titlebar).performClick();
		AppRun.idle();

		Activity check = AppRun.follow(coach);
		assertEquals("预约陪练", text(check, R.id.tv_make_order_way_fragment_check_order));
		// No half hour was chosen on this path, so the start time on the check screen is empty.
		assertEquals("", text(check, R.id.tv_start_time_fragment_check_order));
	}

	@Test
	public void aHalfHourBookedMeanwhileIsRefusedAndNothingIsPaid() {
		Activity check = checkOrderWithWang();
		click(check, R.id.but_enter_pay_way_fragment_check_order);
		Activity pay = AppRun.follow(check);
		Store.User other = store.addUser("13800000002", "secret2");
		Store.Order meanwhile = orderWith("c101", other, 9, OrderStatusEnum.SERVICE_WAITING);
		// Moving the other order's start on by 1800000 ms (30 minutes) makes it begin at 09:30,
		// inside the learner's 09:00 to 10:00 booking.
		meanwhile.info.setAppointmentStartTime(new Date(meanwhile.info.getAppointmentStartTime().getTime() + 1800000L));
		click(pay, R.id.but_sumbmit_order_fragment_pay_way);

		assertNotNull(dialogWith("您选择的时间段已被预约，请选择其他时间段"));
		assertEquals(10000, learner.balance);
		// The only order in the store is the other user's; the learner's balance stays 10000.
		assertEquals(1, store.orders.size());
	}

	@Test
	public void payingFaceToFaceLeavesTheBalance() {
		Activity check = checkOrderWithWang();
		click(check, R.id.but_enter_pay_way_fragment_check_order);
		Activity pay = AppRun.follow(check);
		// ll3 is the face-to-face choice: the success screen shows "当面付" and the balance stays at
		// 10000.
		click(pay, R.id.ll3_fragment_pay_way);
		click(pay, R.id.but_sumbmit_order_fragment_pay_way);

		Activity success = AppRun.follow(pay);
		assertEquals("当面付", text(success, R.id.pay_success_pay_mode));
		assertEquals("80.00元", text(success, R.id.pay_success_pay_money));
		assertEquals(10000, learner.balance);
		assertEquals(PaymentMethodEnum.FACE_TO_FACE.getCode(), store.orders.get(0).info.getPaymentMethod());
		// A face-to-face order's settle notice asks the coach to collect the 80.00元 in cash, while
		// the balance-paid order's notice points the coach to the wallet.
		assertEquals("请向用户收取现金80.00元", settleNotice(store.orders.get(0)));
	}

	/** The notice of the coach's settle screen for the order (no screen opens it, so the test does). */
	private static String settleNotice(Store.Order order) {
		Bundle bundle = new Bundle();
		// The settle screen takes the whole order info as a Serializable under "orderInfo".
		bundle.putSerializable("orderInfo", order.info);
		return text(AppRun.start(SettleAccountFragment.class, bundle), R.id.tv_notice_fragment_settle_account);
	}

	@Test
	public void theOnlineCountOpensTheMapCentreAtTheLocationFromTheStart() {
		Activity splash = AppRun.start(SplashActivity.class, null);
		// Two seconds of idle time let the splash screen move on to MainActivity.
		AppRun.idleFor(2000);
		MainActivity main = (MainActivity) AppRun.follow(splash);
		click(main, R.id.tv_online_coach_num_fragment_head);
		Activity map = AppRun.follow(main);
		assertTrue(map instanceof PittingMapActivity);
		assertEquals("地图中心", text(map, R.id.tv_middle_fragment_map));
		// the stand-in's fix, through the location service the launcher started
		assertEquals("当前位置\n纬度：39.915119\n经度：116.403963", text(map, R.id.mapview));
		click(map, R.id.but_back_to_main_activity_fragment_map);
		assertTrue(map.isFinishing());
	}

	@Test
	public void aRoomIsBookedAtItsPriceByTheHour() {
		Bundle room = new Bundle();
		room.putString("siteId", "v101");
		room.putString("siteName", "欢唱KTV(王府井店)");
		room.putString("roomId", "r101");
		room.putString("roomName", "小包");
		room.putString("siteAddress", "王府井大街88号");
		Activity times = AppRun.start(SelectTimeOfRoomFragment.class, room);
		click(times, R.id.tv_after_time_fragment_select_time_ofroom);
		AdapterView<?> grid = (AdapterView<?>) times.findViewById(R.id.gv_all_time_fragment_select_time_ofroom);
		// Two half hours, 10:00 and 10:30, make one hour, booked at the room's price.
		for (String halfHour : List.of("10:00", "10:30")) {
			int position = firstTexts(grid).indexOf(halfHour);
			grid.performItemClick(((ListAdapter) grid.getAdapter()).getView(position, null, (ViewGroup) grid), position, position);
			AppRun.idle();
		}
		click(times, R.id.but_submit_order_fragment_select_time_ofroom);

		Activity success = AppRun.follow(times);
		// The room's hour costs 68.00元, kept as 6800 hundredths in the order's sales price.
		assertEquals("68.00元", text(success, R.id.pay_success_pay_money));
		Store.Order order = store.order(text(success, R.id.pay_success_order_number));
		assertEquals("r101", order.info.getSiteInfo().getSiteId());
		assertEquals(6800, order.info.getSalesPrice());
		MainActivity main = home();
		click(main, R.id.rb_order_buttom_bar);
		// The first row of the order list shows the room's full address, with city and district in
		// front of the site address.
		assertTrue(rows(list(main, R.id.pull_sw_listview_fragment_order2)).get(0).contains("北京市东城区王府井大街88号"));
	}
}
