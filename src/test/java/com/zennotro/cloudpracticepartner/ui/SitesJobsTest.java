/*
 * Drives venue browsing and order time changes under Robolectric, seeding the backend's Store with
 * users, coaches, work weeks and orders, then reading them back after the screens act. Each test
 * runs after setUp has reset the backend and run SplashActivity once. Venue tests walk list, info
 * and rooms, tapping rows with tapRow and reading texts with rows. Time-change tests start a
 * change screen with an order copied by orderInfo, pick half-hour cells through pickTomorrow or
 * tapCell, submit, then check the toast and the stored order. Every appointment is derived from
 * the current time through tomorrow and tomorrowAt, so dates follow the day the tests run.
 */
package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.click;
import static com.zennotro.cloudpracticepartner.AppRun.loginAs;
import static com.zennotro.cloudpracticepartner.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.CoachHandlers;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.QueryCoachWorkScheduleSetingResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.site.SiteInfo;
import com.zennotro.cloudpracticepartner.ui.activity.InputAddressNoticeActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SplashActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.ChangeTimeFragmentCoach;
import com.zennotro.cloudpracticepartner.ui.fragment.ChangeTimeFragmentCoach2;
import com.zennotro.cloudpracticepartner.ui.fragment.ChangeTimeFragmentDw;
import com.zennotro.cloudpracticepartner.ui.fragment.ChangeTimeFragmentUser;
import com.zennotro.cloudpracticepartner.ui.fragment.ChangeTimeFragmentUserWithDwInfo;
import com.zennotro.cloudpracticepartner.ui.fragment.OrderDetailFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.RoomListFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.RoomListFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.SearchCoachFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.SelectTimeOfRoomFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SiteInfoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SiteInfoFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.SiteListFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SiteListFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.UserCommentsForSiteFragment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Venues near the user, their rooms and a room's time; moving an order to another time; the address notice. */
@RunWith(RobolectricTestRunner.class)
public class SitesJobsTest {

	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, computed as a long.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private BackendStandIn backend;
	/**
	 * Shorthand for backend.store(), taken after the reset.
	 */
	private Store store;
	/**
	 * Cast to MyApplication so tests can read and set typeOfCoach.
	 */
	private MyApplication app;

	@Before
	public void setUp() {
		backend = AppRun.backend();
		backend.reset();
		store = backend.store();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// the app starts from the launcher, whose location service takes the stand-in's fix
		AppRun.start(SplashActivity.class, null);
	}

	@After
	public void keepBackendUp() {
		BackendStandIn.start();
	}

	// ---- driving the screens

	private static ListView list(Activity screen, int id) {
		// The ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The text under textId of each row the list holds. */
	private static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Footer views are subtracted from the count so they are not read as rows. With no adapter
		// the result is empty.
		for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Taps the row whose text under textId is the given one. */
	private static void tapRow(AbsListView list, int textId, String text) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// textId 0 means the row itself is the TextView, as in the county popup.
			TextView label = (TextView) (textId == 0 ? row : row.findViewById(textId));
			if (label != null && text.equals(label.getText().toString())) {
				// The row index serves as both position and id. Idling lets the screen act on the
				// tap before returning.
				list.performItemClick(row, i, i);
				AppRun.idle();
				return;
			}
		}
		// Fails the test, naming the text, when no row matches.
		throw new AssertionError("no row " + text);
	}

	private static PopupWindow popup() {
		// The most recent popup window shown anywhere in the app.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The site list as the host opens it, loaded. */
	private static SiteListFragmentFromHead siteList() {
		SiteListFragmentFromHead list = AppRun.start(SiteListFragmentFromHead.class, null);
		// Idles 100 ms before returning, so the venues have loaded when they are read.
		AppRun.idleFor(100);
		return list;
	}

	private static List<String> venueNames(Activity siteList) {
		return rows(list(siteList, R.id.lv_company_list_fragment_sort_company_list), R.id.tv_sitename_item_lv_sitelist);
	}


	/** The cells of a time grid as they show ("HH:mm"). */
	private static List<String> cells(GridView grid) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			// Each grid cell's view is itself a TextView, so its text is read without a lookup.
			texts.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		return texts;
	}

	/** Taps the cell of the time grid that shows the time. */
	private static void tapCell(GridView grid, String time) {
		// indexOf takes the first cell showing the time, and a missing time fails with the time as
		// message. The midnight test uses lastIndexOf instead, because its grid shows some times
		// twice.
		int position = cells(grid).indexOf(time);
		assertTrue(time, position >= 0);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		AppRun.idle();
	}

	/** The day after today as yyyy-MM-dd. */
	private static String tomorrow() {
		// Now plus 86,400,000 ms, formatted in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + DAY));
	}

	/** The day after today at the time (HH:mm). */
	private static Date tomorrowAt(String time) throws Exception {
		// Parsed in the default time zone. For example, tomorrowAt("14:00") is tomorrow at
		// 14:00:00.000.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(tomorrow() + " " + time);
	}

	/** An order that holds the room tomorrow from the time for the hours. */
	private Store.Order roomBooked(String siteId, String time, double hours) throws Exception {
		// Sets only order type 4, waiting status, duration, start and a site carrying the given
		// id. Callers that need the learner or the end time set them on the returned order.
		OrderListInfo info = new OrderListInfo();
		info.setOrderId(store.nextId());
		info.setOrderType(4);
		info.setOrderStatus(OrderStatusEnum.SERVICE_WAITING.getCode());
		info.setEstimatedDuration(hours);
		info.setAppointmentStartTime(tomorrowAt(time));
		SiteInfo site = new SiteInfo();
		site.setSiteId(siteId);
		// The given id goes into the SiteInfo; the room tests pass the room id r101 here.
		info.setSiteInfo(site);
		Store.Order order = new Store.Order();
		order.info = info;
		store.orders.add(order);
		return order;
	}

	/** A user who logged in on this device. */
	private Store.User login(String phone, String name) {
		// All users share the password secret1. The token is issued before loginAs so the app
		// holds it.
		Store.User user = store.addUser(phone, "secret1");
		user.displayName = name;
		store.issueToken(user);
		loginAs(user);
		return user;
	}

	private static Area area(String code, String name) {
		Area area = new Area();
		area.setCode(code);
		area.setName(name);
		return area;
	}

	/** A coach (of English, 101) who works every day from 08:00 to 20:00 in Beijing. */
	private CoachInfo coach(Store.User user) {
		// addSkill registers the user as a coach with type 101.
		CoachInfo coach = CoachHandlers.addSkill(store, user, 101, "英语陪练");
		Area city = area("110100", "北京市");
		coach.setServiceCity(city);
		Map<String, String> hours = new HashMap<String, String>();
		hours.put("startTime", "0800");
		hours.put("endTime", "2000");
		QueryCoachWorkScheduleSetingResponseV2_1_1 week = new QueryCoachWorkScheduleSetingResponseV2_1_1();
		week.setCoachUserId(user.userId);
		// All seven day numbers, 0 through 6, so tomorrow is always a work day.
		week.setWorkDay("1,2,3,4,5,6,0");
		// A mutable list holding a mutable HashMap, so a test can rewrite the hours in place, as
		// the midnight test does.
		week.setWorkTime(new ArrayList<Map<String, String>>(List.of(hours)));
		week.setCity(city);
		// Stored under the coach's user id, where the midnight test reads it back.
		store.workWeeks.put(user.userId, week);
		return coach;
	}

	/** The learner's booked order with the coach, tomorrow from the time for two hours. */
	private Store.Order booked(Store.User learner, Store.User coachUser, CoachInfo coach, String time) throws Exception {
		OrderListInfo info = new OrderListInfo();
		info.setOrderId(store.nextId());
		info.setOrderType(2);
		info.setCoachType(coach.getCoachType());
		info.setOrderStatus(OrderStatusEnum.SERVICE_WAITING.getCode());
		info.setPaymentMethod(PaymentMethodEnum.FACE_TO_FACE.getCode());
		info.setEstimatedDuration(2);
		info.setCreateTime(new Date());
		info.setAppointmentStartTime(tomorrowAt(time));
		// The end is the start plus 7,200,000 ms, so booked(..., "09:00") runs from 09:00 to
		// 11:00.
		info.setAppointmentEndTime(new Date(tomorrowAt(time).getTime() + 2 * 3600 * 1000L));
		info.setCity(area("110100", "北京市"));
		info.setCounty(area("110105", "朝阳区"));
		info.setAddress("朝阳公园");
		// A Gson round trip gives the order its own CoachInfo, so setting the user info below
		// leaves the caller's coach untouched.
		info.setCoachInfo(JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(coach), CoachInfo.class));
		info.getCoachInfo().setUserInfo(coachUser.userInfo());
		info.setUserInfo(learner.userInfo());
		Store.Order order = new Store.Order();
		order.info = info;
		// Both user ids are set so the order belongs to the learner and to the coach.
		order.userId = learner.userId;
		order.coachUserId = coachUser.userId;
		store.orders.add(order);
		return order;
	}

	/** The order as the screen that opens a time change passes it on. */
	private static Bundle orderInfo(Store.Order order, int fromWhereEnter) {
		Bundle bundle = new Bundle();
		// The screen gets a Gson copy, so order.info changes only through the backend, and
		// assertions on it show what was saved.
		bundle.putSerializable("orderInfo", JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(order.info), OrderListInfo.class));
		// Tests pass 1 when the learner is logged in and 2 when the coach is.
		bundle.putInt("fromWhereEnter", fromWhereEnter);
		return bundle;
	}

	/** Shows tomorrow on a time change screen and picks the half hours from..to. */
	private static GridView pickTomorrow(Activity screen, String from, String to) {
		// Switches the grid to tomorrow's cells before tapping.
		click(screen, R.id.tv_after_time_fragment_change_time_user);
		GridView grid = (GridView) screen.findViewById(R.id.gv_all_time_fragment_change_time_user);
		// Tapping the first and then the last half hour selects the run between them. For example,
		// 14:00 and 15:30 become 14:00-16:00, because the last cell adds its own half hour.
		tapCell(grid, from);
		tapCell(grid, to);
		return grid;
	}

	// ---- the jobs

	@Test
	public void theSitesNearTheUserAreListedByPopularityDistanceAndArea() {
		Activity siteList = siteList();
		assertEquals("订位", ((TextView) siteList.findViewById(R.id.tv_middle_titlebar)).getText().toString());
		// most popular first, in the service city only
		assertEquals(List.of("老北京涮肉(朝阳门店)", "蓝调酒吧", "欢唱KTV(王府井店)"), venueNames(siteList));
		ListView venues = list(siteList, R.id.lv_company_list_fragment_sort_company_list);
		// Distances in list order; the third venue is the nearest, at 596m.
		assertEquals(List.of("2.83km", "10.27km", "596m"), rows(venues, R.id.tv_distance_item_lv_sitelist));
		assertEquals(List.of("120", "90"), rows(venues, R.id.tv_averageprice_item_lv_sitelist).subList(0, 2));

		click(siteList, R.id.tv_but3_change_sorttype_fragment_sitelist);
		AppRun.idleFor(100);
		// After this button the venues come in rising distance, 596m, then 2.83km, then 10.27km,
		// matching the distances read above.
		assertEquals(List.of("欢唱KTV(王府井店)", "老北京涮肉(朝阳门店)", "蓝调酒吧"), venueNames(siteList));
		assertEquals("68元/小时", rows(venues, R.id.tv_minprice_item_lv_sitelist).get(0));
		click(siteList, R.id.tv_but2_change_sorttype_fragment_sitelist);
		AppRun.idleFor(100);
		// The second button brings back the first order.
		assertEquals(List.of("老北京涮肉(朝阳门店)", "蓝调酒吧", "欢唱KTV(王府井店)"), venueNames(siteList));

		click(siteList, R.id.tv_but1_change_sorttype_fragment_sitelist);
		// The area button opens a county popup whose rows are plain TextViews, hence textId 0
		// below.
		ListView counties = (ListView) popup().getContentView().findViewById(R.id.lv_select_pupop_window_select_county);
		tapRow(counties, 0, "朝阳区");
		AppRun.idleFor(100);
		assertEquals("朝阳区", text(siteList, R.id.tv_but1_change_sorttype_fragment_sitelist));
		// Only the one venue in that county remains, and the button shows the chosen county.
		assertEquals(List.of("老北京涮肉(朝阳门店)"), venueNames(siteList));
	}

	@Test
	public void aSitesInfoAndItsCommentsAreShown() {
		Activity siteList = siteList();
		// Tapping a venue name opens its info screen; the list opened from the host leads to the
		// FromHead variant.
		tapRow(list(siteList, R.id.lv_company_list_fragment_sort_company_list), R.id.tv_sitename_item_lv_sitelist, "欢唱KTV(王府井店)");
		Activity info = AppRun.follow(siteList);
		assertTrue(info instanceof SiteInfoFragmentFromHead);
		assertEquals("欢唱KTV(王府井店)", text(info, R.id.tv_sitename_fragment_siteinfo));
		assertEquals("北京市东城区王府井大街88号", text(info, R.id.tv_address_fragment_siteinfo));
		assertEquals("68元/小时", text(info, R.id.tv_minprice_fragment_siteinfo));
		assertEquals("十二间包房，大厅设卡座，营业到深夜。", text(info, R.id.tv_intro_fragment_siteinfo));
		// The room-selection button is visible on this info screen.
		assertEquals(View.VISIBLE, info.findViewById(R.id.but_toselectroom_fragment_siteinfo).getVisibility());

		click(info, R.id.ll_enter_usercomments_fragment_siteinfo);
		Activity comments = AppRun.follow(info);
		assertTrue(comments instanceof UserCommentsForSiteFragment);
		// Comments load after the screen opens, so the list is read only after idling.
		AppRun.idleFor(100);
		ListView list = list(comments, R.id.lv_fragment_bill_list_of_balance);
		assertEquals(List.of("包房干净，下次还来。", "音响不错，服务也热情。"),
				rows(list, R.id.tv_comment_item_listview_user_comments_forsite));
		assertEquals("2026年11月20日", rows(list, R.id.tv_date_item_listview_user_comments_forsite).get(0));
	}

	@Test
	public void aSitesRoomsAreListedAndOneIsChosen() {
		Activity siteList = siteList();
		tapRow(list(siteList, R.id.lv_company_list_fragment_sort_company_list), R.id.tv_sitename_item_lv_sitelist, "欢唱KTV(王府井店)");
		Activity info = AppRun.follow(siteList);
		click(info, R.id.but_toselectroom_fragment_siteinfo);
		Activity rooms = AppRun.follow(info);
		assertTrue(rooms instanceof RoomListFragmentFromHead);
		AppRun.idleFor(100);
		assertEquals("欢唱KTV(王府井店)", text(rooms, R.id.tv_middle_titlebar));
		ListView list = list(rooms, R.id.lv_roomlist_fragment_roomlist);
		assertEquals(List.of("小包", "大包"), rows(list, R.id.tv_roomname_item_lv_roomlist));
		assertEquals(List.of("最多可容纳4人", "最多可容纳12人"), rows(list, R.id.tv_cancontaincount_item_lv_roomlist));
		assertEquals("68元/小时", rows(list, R.id.tv_price_item_lv_roomlist).get(0));

		// the room's three pictures
		View first = list.getAdapter().getView(0, null, list);
		// The row shows its picture count. Tapping the image opens a popup whose counter starts at
		// 1 of 3.
		assertEquals("3", ((TextView) first.findViewById(R.id.tv_piccount_item_lv_roomlist)).getText().toString());
		first.findViewById(R.id.iv_item_lv_roomlist).performClick();
		AppRun.idle();
		assertEquals("1/3", ((TextView) popup().getContentView().findViewById(R.id.tv_image_num_popup_window_show_image)).getText().toString());
		// Dismissed so later popup() calls do not find it.
		popup().dismiss();

		click(rooms, R.id.rb_table_fragment_roomlist);
		AppRun.idleFor(100);
		// The table tab lists tables instead of rooms. Switching back restores the rooms before
		// one is chosen.
		assertEquals(List.of("大厅3号桌"), rows(list, R.id.tv_roomname_item_lv_roomlist));
		click(rooms, R.id.rb_room_fragment_roomlist);
		AppRun.idleFor(100);

		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_select_item_lv_roomlist).performClick();
		AppRun.idle();
		// Choosing a room starts the coach search with the site, room and search text in the
		// bundle, and sets the app's typeOfCoach.
		Intent next = shadowOf(rooms).getNextStartedActivity();
		assertEquals(SearchCoachFragmentFromHead.class.getName(), next.getComponent().getClassName());
		Bundle chosen = next.getBundleExtra("bundle");
		assertEquals("v101", chosen.getString("siteId"));
		assertEquals("r101", chosen.getString("roomId"));
		assertEquals("小包", chosen.getString("roomName"));
		assertEquals("K歌", chosen.getString("searchContent"));
		assertEquals("1005", app.typeOfCoach);
	}

	@Test
	public void aRoomsFreeTimeIsChosen() throws Exception {
		// Takes r101 tomorrow for two hours from 14:00.
		roomBooked("r101", "14:00", 2);
		Bundle room = new Bundle();
		room.putString("siteId", "v101");
		room.putString("siteName", "欢唱KTV(王府井店)");
		room.putString("roomId", "r101");
		room.putString("roomName", "小包");
		room.putString("siteAddress", "王府井大街88号");
		Activity times = AppRun.start(SelectTimeOfRoomFragment.class, room);
		click(times, R.id.tv_after_time_fragment_select_time_ofroom);
		GridView grid = (GridView) times.findViewById(R.id.gv_all_time_fragment_select_time_ofroom);
		List<String> shown = cells(grid);
		// Tomorrow's grid spans the room's hours, 10:00 to 22:00.
		assertEquals("10:00", shown.get(0));
		assertEquals("22:00", shown.get(shown.size() - 1));

		tapCell(grid, "10:00");
		tapCell(grid, "11:30");
		assertEquals(tomorrow() + " 10:00", text(times, R.id.tv_print_time_selected_fragment_select_time_ofroom));
		// 10:00 and 11:30 mark four half hours: 2.0 hours from 10:00.
		assertEquals("2.0小时", text(times, R.id.tv_print_hourCount_fragment_select_time_ofroom));

		// 14:00 to 15:30 are booked: a run across them stops before them
		tapCell(grid, "16:00");
		// Extending to 16:00 is refused with a toast. The run grows only to 13:30, eight half
		// hours from 10:00, which makes 4.0 hours.
		assertEquals("请选择连续的时间段", AppRun.lastToast());
		assertEquals("4.0小时", text(times, R.id.tv_print_hourCount_fragment_select_time_ofroom));
	}

	@Test
	public void aLearnerMovesAnOrderToAFreeTimeAndTheOrderShowsIt() throws Exception {
		Store.User coachUser = store.addUser("13900000002", "secret1");
		coachUser.displayName = "张教练";
		CoachInfo coach = coach(coachUser);
		Store.User learner = login("13800000001", "小明");
		Store.Order order = booked(learner, coachUser, coach, "09:00");

		// Opened by the learner on the order booked for 09:00.
		Activity change = AppRun.start(ChangeTimeFragmentUser.class, orderInfo(order, 1));
		GridView grid = pickTomorrow(change, "14:00", "15:30");
		// The grid spans the coach's working hours, 08:00 to 20:00.
		assertEquals("08:00", cells(grid).get(0));
		assertEquals("20:00", cells(grid).get(cells(grid).size() - 1));
		assertEquals(tomorrow() + " 14:00-16:00", text(change, R.id.tv_change_time_fragment_change_time_user));
		click(change, R.id.but_submit_fragment_change_time_user);
		// The toast names the new span and the coach's display name.
		assertEquals("您已成功将练单时间调整为" + tomorrow() + " 14:00-16:00，调整通知已经成功发送至陪练张教练", AppRun.lastToast());
		assertTrue(change.isFinishing());
		// The stored order now starts at 14:00.
		assertEquals(tomorrowAt("14:00"), order.info.getAppointmentStartTime());

		Bundle detail = new Bundle();
		detail.putString("orderid", order.info.getOrderId());
		// A freshly opened order detail loads the moved time.
		Activity shown = AppRun.start(OrderDetailFragment.class, detail);
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(tomorrowAt("14:00")) + " 14:00",
				text(shown, R.id.order_detail_date));
	}

	@Test
	public void movingAnOrderToATakenTimeShowsItsMessage() throws Exception {
		Store.User coachUser = store.addUser("13900000002", "secret1");
		CoachInfo coach = coach(coachUser);
		Store.User learner = login("13800000001", "小明");
		Store.Order order = booked(learner, coachUser, coach, "09:00");
		booked(learner, coachUser, coach, "14:00");

		// the learner's other order with the coach holds 14:00 to 16:00; the screen lets its own times be picked
		Activity change = AppRun.start(ChangeTimeFragmentUser.class, orderInfo(order, 1));
		pickTomorrow(change, "14:00", "15:30");
		click(change, R.id.but_submit_fragment_change_time_user);
		// Submitting is refused with a duplicate-order toast; the screen stays open and the order
		// keeps its 09:00 start.
		assertEquals("重复的练单操作", AppRun.lastToast());
		assertFalse(change.isFinishing());
		assertEquals(tomorrowAt("09:00"), order.info.getAppointmentStartTime());
	}

	@Test
	public void aCoachMovesAnOrderToAnotherTime() throws Exception {
		Store.User learner = store.addUser("13800000001", "secret1");
		learner.displayName = "小明";
		Store.User coachUser = login("13900000002", "张教练");
		CoachInfo coach = coach(coachUser);
		Store.Order order = booked(learner, coachUser, coach, "09:00");

		// Opened by the coach on the order booked for 09:00.
		Activity change = AppRun.start(ChangeTimeFragmentCoach.class, orderInfo(order, 2));
		GridView grid = pickTomorrow(change, "09:30", "10:30");
		// the order's own half hours are booked ones on the coach's table
		assertEquals("", text(change, R.id.tv_change_time_fragment_change_time_user));
		tapCell(grid, "12:00");
		tapCell(grid, "13:30");
		// The free run 12:00 to 13:30 is shown as 12:00-14:00.
		assertEquals(tomorrow() + " 12:00-14:00", text(change, R.id.tv_change_time_fragment_change_time_user));
		click(change, R.id.but_submit_fragment_change_time_user);
		assertEquals("修改预约时间成功", AppRun.lastToast());
		// Both start and end move; the end is the start plus the two hours picked.
		assertEquals(tomorrowAt("12:00"), order.info.getAppointmentStartTime());
		assertEquals(tomorrowAt("14:00"), order.info.getAppointmentEndTime());
	}

	@Test
	public void theAddressNoticeIsFilledAndPickedAgain() throws Exception {
		Store.User coachUser = store.addUser("13900000002", "secret1");
		CoachInfo coach = coach(coachUser);
		Store.User learner = login("13800000001", "小明");
		Store.Order order = booked(learner, coachUser, coach, "09:00");

		Activity change = AppRun.start(ChangeTimeFragmentUserWithDwInfo.class, orderInfo(order, 1));
		// The address field starts with the order's address.
		assertEquals("朝阳公园", text(change, R.id.et_address_change_time_user_with_dwinfo));
		// Tapping the address opens the notice screen for a result. Typing and confirming finishes
		// it with the new address.
		Activity notice = noticeFrom(change);
		((EditText) notice.findViewById(R.id.et_address_fragment_input_address)).setText("朝阳公园南门");
		click(notice, R.id.tv_sure_fragment_input_address);
		returnTo(change, notice);
		assertEquals("朝阳公园南门", text(change, R.id.et_address_change_time_user_with_dwinfo));

		// the address typed before is offered again, and found by a part of it
		notice = noticeFrom(change);
		((EditText) notice.findViewById(R.id.et_address_fragment_input_address)).setText("南门");
		ListView recent = (ListView) notice.findViewById(R.id.lv_address_fragment_input_address_notice);
		// The row is tapped by its full text among the filtered rows.
		tapRow(recent, R.id.tv_address_item_lv_input_address_notice, "朝阳公园南门");
		returnTo(change, notice);

		pickTomorrow(change, "15:00", "16:30");
		click(change, R.id.but_submit_fragment_change_time_user);
		assertTrue(change.isFinishing());
		// Submitting saves both the picked address and the new start.
		assertEquals("朝阳公园南门", order.info.getAddress());
		assertEquals(tomorrowAt("15:00"), order.info.getAppointmentStartTime());
	}

	@Test
	public void anOrderMovedToTheHoursAfterMidnightStartsOnTheDayAfter() throws Exception {
		Store.User coachUser = store.addUser("13900000002", "secret1");
		CoachInfo coach = coach(coachUser);
		// Rewrites the shared hours map in the stored work week, widening the day to 00:00-23:30
		// before the screen reads it.
		Map<String, String> hours = store.workWeeks.get(coachUser.userId).getWorkTime().get(0);
		hours.put("startTime", "0000");
		hours.put("endTime", "2330");
		Store.User learner = login("13800000001", "小明");
		Store.Order order = booked(learner, coachUser, coach, "09:00");

		// tomorrow runs to 23:30, and the first hours of the day after follow it
		Activity change = AppRun.start(ChangeTimeFragmentUserWithDwInfo.class, orderInfo(order, 1));
		click(change, R.id.tv_after_time_fragment_change_time_user);
		GridView grid = (GridView) change.findViewById(R.id.gv_all_time_fragment_change_time_user);
		for (String time : List.of("02:00", "03:30")) {
			// Each of these times appears twice in the grid; lastIndexOf takes the later cell, the
			// one belonging to the following day.
			int position = cells(grid).lastIndexOf(time);
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
			AppRun.idle();
		}
		click(change, R.id.but_submit_fragment_change_time_user);
		assertTrue(change.isFinishing());
		// The start is tomorrow at 02:00 plus one DAY.
		assertEquals(new Date(tomorrowAt("02:00").getTime() + DAY), order.info.getAppointmentStartTime());
	}

	/** Taps the address of the time change and opens the address notice it starts. */
	private static Activity noticeFrom(Activity change) {
		click(change, R.id.et_address_change_time_user_with_dwinfo);
		// The address field must start the notice screen for a result. The test checks the target
		// class and then starts the notice itself from the same intent.
		Intent next = shadowOf(change).getNextStartedActivityForResult().intent;
		assertEquals(InputAddressNoticeActivity.class.getName(), next.getComponent().getClassName());
		return AppRun.startIntent(InputAddressNoticeActivity.class, next);
	}

	/** Hands the notice's result back to the screen that asked for it. */
	private static void returnTo(Activity change, Activity notice) {
		// The notice must have finished before its result is delivered.
		assertTrue(notice.isFinishing());
		// A fresh intent for the notice class identifies the request; the result code and intent
		// are the ones the notice set.
		shadowOf(change).receiveResult(new Intent(change, InputAddressNoticeActivity.class),
				shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
		AppRun.idle();
	}

	// ---- the rules the jobs rest on

	@Test
	public void aChangeIsRefusedOnceTheOrderStartedOrItsTimeHasPassed() throws Exception {
		Store.User learner = store.addUser("13800000001", "secret1");
		learner.displayName = "小明";
		Store.User coachUser = login("13900000002", "张教练");
		CoachInfo coach = coach(coachUser);
		Store.Order order = booked(learner, coachUser, coach, "09:00");

		// Opened with the coach logged in. The same screen is submitted three times while the
		// stored order is changed between submits.
		Activity change = AppRun.start(ChangeTimeFragmentCoach2.class, orderInfo(order, 2));
		pickTomorrow(change, "12:00", "13:30");
		// The stored order turns in-service after the screen opened, so the status is checked at
		// submit time, and before the start time.
		order.info.setOrderStatus(OrderStatusEnum.SERVICE_IN.getCode());
		click(change, R.id.but_submit_fragment_change_time_user);
		assertEquals("当前状态练单不能取消", AppRun.lastToast());

		order.info.setOrderStatus(OrderStatusEnum.SERVICE_WAITING.getCode());
		// A start one hour ago (3,600,000 ms) with waiting status brings the start-time refusal,
		// and the order keeps that start.
		Date started = new Date(System.currentTimeMillis() - 3600 * 1000L);
		order.info.setAppointmentStartTime(started);
		click(change, R.id.but_submit_fragment_change_time_user);
		assertEquals("练单开始时间太长不能取消", AppRun.lastToast());
		assertEquals(started, order.info.getAppointmentStartTime());

		order.info.setAppointmentStartTime(tomorrowAt("09:00"));
		click(change, R.id.but_submit_fragment_change_time_user);
		// With status and start restored, the same picks go through and the toast names the
		// learner.
		assertEquals("您已成功将练单时间调整为" + tomorrow() + " 12:00-14:00，调整通知已经成功发送至用户小明", AppRun.lastToast());
		assertEquals(tomorrowAt("12:00"), order.info.getAppointmentStartTime());
	}

	@Test
	public void aRoomOrderMovesOnlyWithinTheRoomsFreeHours() throws Exception {
		Store.User learner = login("13800000001", "小明");
		Store.Order order = roomBooked("r101", "10:00", 2);
		// The learner's own room order runs 10:00 to 12:00; its user id and end are set by hand.
		order.userId = learner.userId;
		order.info.setAppointmentEndTime(tomorrowAt("12:00"));
		// A second order takes the room from 14:00 for two hours.
		roomBooked("r101", "14:00", 2);

		Activity change = AppRun.start(ChangeTimeFragmentDw.class, orderInfo(order, 1));
		click(change, R.id.tv_after_time_fragment_changetime_dw);
		GridView grid = (GridView) change.findViewById(R.id.gv_all_time_fragment_changetime_dw);
		assertEquals("10:00", cells(grid).get(0));
		assertEquals("22:00", cells(grid).get(cells(grid).size() - 1));
		tapCell(grid, "16:00");
		tapCell(grid, "17:30");
		// another order holds 14:00 to 16:00: the run stays after it
		tapCell(grid, "13:00");
		// Reaching back to 13:00 across the other order is refused, and the 16:00 run stays
		// selected, so submitting moves the order to 16:00.
		assertEquals("请选择连续的时间段", AppRun.lastToast());
		click(change, R.id.but_submit_fragment_changetime_dw);
		assertTrue(AppRun.lastToast().startsWith("您已成功将练单时间调整为"));
		assertEquals(tomorrowAt("16:00"), order.info.getAppointmentStartTime());
	}

	@Test
	public void theTimeAndPlaceChangeTakesARoomChosenFromTheSitesNearby() throws Exception {
		// Both settings are made before the screen starts; with them, picking a time shows the
		// site choice below.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("isOpenDw", 1).commit();
		app.typeOfCoach = "1005";
		Store.User coachUser = store.addUser("13900000002", "secret1");
		CoachInfo coach = coach(coachUser);
		Store.User learner = login("13800000001", "小明");
		Store.Order order = booked(learner, coachUser, coach, "09:00");

		Intent intent = new Intent(app, ChangeTimeFragmentUserWithDwInfo.class).putExtra("bundle", orderInfo(order, 1));
		// Built through a controller so the screen can later be taken through stop and restart, as
		// when coming back from the room list.
		ActivityController<ChangeTimeFragmentUserWithDwInfo> controller = Robolectric.buildActivity(
				ChangeTimeFragmentUserWithDwInfo.class, intent).setup();
		AppRun.idle();
		Activity change = controller.get();
		pickTomorrow(change, "15:00", "16:30");
		// two KTV rooms are open in the city that day
		assertEquals(View.VISIBLE, change.findViewById(R.id.ll_toselectsite_fragment_change_time_user_with_dwinfo).getVisibility());
		assertEquals("KTV", text(change, R.id.tv_sitetypedesc_fragment_change_time_user_with_dwinfo));

		click(change, R.id.ll_toselectsite_fragment_change_time_user_with_dwinfo);
		Activity sites = AppRun.follow(change);
		assertTrue(sites instanceof SiteListFragment);
		AppRun.idleFor(100);
		assertEquals("周边推荐", text(sites, R.id.tv_middle_titlebar));
		// The nearby list shows only the one venue with free rooms that day.
		assertEquals(List.of("欢唱KTV(王府井店)"), venueNames(sites));
		tapRow(list(sites, R.id.lv_company_list_fragment_sort_company_list), R.id.tv_sitename_item_lv_sitelist, "欢唱KTV(王府井店)");
		Activity info = AppRun.follow(sites);
		assertTrue(info instanceof SiteInfoFragment);
		click(info, R.id.but_toselectroom_fragment_siteinfo);
		Activity rooms = AppRun.follow(info);
		assertTrue(rooms instanceof RoomListFragment);
		AppRun.idleFor(100);
		ListView list = list(rooms, R.id.lv_roomlist_fragment_roomlist);
		assertEquals(List.of("小包", "大包"), rows(list, R.id.tv_roomname_item_lv_roomlist));
		// Choosing the first room records it for the time-change screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_select_item_lv_roomlist).performClick();
		AppRun.idle();

		// back on the time change, the room is the place
		controller.pause().stop().restart().start().resume();
		AppRun.idle();
		// The address joins the site address, the venue name and the room name with no separators.
		assertEquals("王府井大街88号欢唱KTV(王府井店)小包", text(change, R.id.et_address_change_time_user_with_dwinfo));
		click(change, R.id.but_submit_fragment_change_time_user);
		assertTrue(change.isFinishing());
		// The order stores the room id as its site id and the venue id as its venue.
		assertEquals("r101", order.info.getSiteInfo().getSiteId());
		assertEquals("v101", order.info.getVenueInfo().getVenueId());
		assertEquals("王府井大街88号欢唱KTV(王府井店)小包", order.info.getAddress());
	}
}
