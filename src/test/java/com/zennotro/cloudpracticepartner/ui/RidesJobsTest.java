/*
 * Drives a logged-in car coach's shared-ride screens under Robolectric, seeding the backend's
 * Store and reading it back after the screens act. Every test starts from aLoggedInCarCoach, which
 * resets the backend, logs one user in and saves that user's coach type with coach id c9001, so
 * routes and ride settings are keyed by that user's id. Screens are started with AppRun.start or
 * open, and activities they launch are reached with AppRun.follow. Address picks go through search
 * and choose, which hand the search screen's result back to the calling screen by hand.
 * AppRun.idle follows most clicks so backend replies reach the screen before anything is asserted.
 */
package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.loginAs;
import static com.zennotro.cloudpracticepartner.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.bean.ride.RouteInfo;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.fragment.FreeRideListFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.MakeFreeRideOrderFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SearchCoachFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SetHopeUserLevelFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserLogingFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.WebviewFreeRideAgreement;
import com.zennotro.cloudpracticepartner.ui.myview.MyToggleButton;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.ui.wheelview.WheelView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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

/** Shared rides: a car coach's routes, order-taking settings, the address search, a ride order. */
@RunWith(RobolectricTestRunner.class)
public class RidesJobsTest {

	/**
	 * Fetched and reset in every setup; its store holds the routes and ride settings that the
	 * assertions read.
	 */
	private BackendStandIn backend;
	private Store.User user;
	private Application app;

	@Before
	public void aLoggedInCarCoach() {
		backend = AppRun.backend();
		// Reset before anything is seeded, so each test seeds its own user and data.
		backend.reset();
		app = RuntimeEnvironment.getApplication();
		user = backend.store().addUser("13800138000", "123456");
		// The token is issued before loginAs so the app logs in with it. The expired-login test
		// issues a second token later and then expects the re-login prompt.
		backend.store().issueToken(user);
		loginAs(user);
		// Records coach id c9001 for the user, the same id storedRoute writes and the saved-route
		// assertion checks. The expired-login test overwrites it with null to block deleting.
		new AreaRepository(app).saveCoachType("1001", "c9001", "1");
	}

	@After
	public void keepBackendUp() {
		// Runs after every test, whatever its outcome, and starts the backend again for the tests
		// that follow.
		BackendStandIn.start();
	}

	/**
	 * Seeds a route straight into the store, skipping the screens, so the list, edit, delete and
	 * toggle tests start from one existing route. It returns the very object the store holds, so a
	 * test can assert on it after the screens have changed it.
	 */
	private RouteInfo storedRoute(String time, String from, String to) {
		RouteInfo route = new RouteInfo();
		// The id comes from the store's counter and is parsed as an int, so nextId must return
		// digits or parseInt throws NumberFormatException.
		route.setRouteId(Integer.parseInt(backend.store().nextId()));
		route.setUserId(user.userId);
		route.setCoachId("c9001");
		route.setDepartureTime(time);
		route.setDeparturePlace(from);
		route.setDepartureLongitude("116.427");
		route.setDepartureLatitude("39.9027");
		route.setTargetPlace(to);
		route.setTargetLongitude("116.316");
		route.setTargetLatitude("39.9834");
		// Opened (1), so the row's toggle starts in the on state, as the toggle test first
		// asserts.
		route.setIsOpen(1);
		// computeIfAbsent creates the user's list for the first route and appends to it
		// afterwards, so earlier routes are kept.
		backend.store().routes.computeIfAbsent(user.userId, id -> new ArrayList<RouteInfo>()).add(route);
		return route;
	}

	private List<RouteInfo> storedRoutes() {
		List<RouteInfo> routes = backend.store().routes.get(user.userId);
		// Gives an empty list instead of null when the user has no routes, so callers can use
		// isEmpty and size directly. Otherwise it returns the store's own list, which shows later
		// saves and deletes.
		return routes == null ? new ArrayList<RouteInfo>() : routes;
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume. idle then lets work posted
		// during start-up finish, such as the list load. The controller is returned so a test can
		// pause and resume the screen to make it reload.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		AppRun.idle();
		return controller;
	}

	/** The rows the ride list shows. */
	private static List<View> rows(Activity list) {
		// The pull-to-refresh widget wraps the ListView that carries the adapter.
		ListView listView = ((PullToRefreshListView) list.findViewById(R.id.lv_freeride_fragment_freeride_list))
				.getRefreshableView();
		List<View> rows = new ArrayList<View>();
		ListAdapter adapter = listView.getAdapter();
		// A hidden list, or one with no adapter, counts as no rows. This is how the empty list is
		// checked before any route exists.
		if (listView.getVisibility() != View.VISIBLE || adapter == null) {
			return rows;
		}
		// Header and footer views wrap the adapter; unwrapping keeps them out of the rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is built fresh with no view to recycle, so it shows the adapter's current
			// data.
			rows.add(adapter.getView(i, null, listView));
		}
		return rows;
	}

	/** Chooses a departure time in the route screen's picker (hour "00"-"23", minute "00"/"30"). */
	private void pickTime(Activity route, int hour, int minuteIndex) {
		// Tapping the time field opens the picker as a popup window, which is read back through
		// the application's shadow.
		route.findViewById(R.id.tv_starttime_fragment_route).performClick();
		View picker = shadowOf(app).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.wheel1_view_my_wheelview)).setCurrentItem(hour);
		((WheelView) picker.findViewById(R.id.wheel2_view_my_wheelview)).setCurrentItem(minuteIndex);
		// Confirming applies both wheels. For example, hour 8 with minuteIndex 1 gives the list
		// text 08:30 and the stored departure time 0830, as the first route test asserts.
		picker.findViewById(R.id.but_select_view_my_wheelview).performClick();
	}

	/** Types the keyword into the address search the screen opened; the rows it then shows. */
	private static List<View> search(Activity addressSearch, String keyword) {
		((EditText) addressSearch.findViewById(R.id.et_address_fragment_input_address)).setText(keyword);
		// Idles so the search reply fills the result list before it is read.
		AppRun.idle();
		ListView results = (ListView) addressSearch.findViewById(R.id.lv_address_fragment_input_address_notice);
		List<View> rows = new ArrayList<View>();
		// Every adapter row is taken. A keyword with no match gives an empty list.
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			rows.add(results.getAdapter().getView(i, null, results));
		}
		return rows;
	}

	/** Picks the row of that name in the address search and hands the pick back to the screen. */
	private static void choose(Activity screen, Activity addressSearch, List<View> rows, String name) {
		ListView results = (ListView) addressSearch.findViewById(R.id.lv_address_fragment_input_address_notice);
		for (int i = 0; i < rows.size(); i++) {
			// Matches on the row's name text only, so the first row whose name equals the argument
			// is picked.
			if (name.equals(((TextView) rows.get(i).findViewById(R.id.tv_address_item_lv_input_address_notice)).getText().toString())) {
				// The row index serves as both position and id.
				results.performItemClick(rows.get(i), i, i);
				// Picking a result must finish the search screen. Robolectric does not pass
				// results between activities by itself, so the result code and intent are
				// delivered to the caller here.
				assertTrue(addressSearch.isFinishing());
				shadowOf(screen).receiveResult(addressSearch.getIntent(), shadowOf(addressSearch).getResultCode(),
						shadowOf(addressSearch).getResultIntent());
				return;
			}
		}
		// Reached only when no row's name matches; the message names the missing place.
		fail(name + " is not among the results");
	}

	/**
	 * Runs a whole pick: tap the field, follow to the address search it starts, type the keyword,
	 * then choose the named result.
	 */
	private static void pickPlace(Activity screen, int field, String keyword, String name) {
		screen.findViewById(field).performClick();
		Activity addressSearch = AppRun.follow(screen);
		choose(screen, addressSearch, search(addressSearch, keyword), name);
	}

	@Test
	public void theAgreementPageLoadsItsAddressAndAgreeingOpensTheRideList() throws Exception {
		WebviewFreeRideAgreement agreement = AppRun.start(WebviewFreeRideAgreement.class, null);
		WebView page = (WebView) agreement.findViewById(R.id.webview_fragment_webview_regist);
		// The web view's shadow records the last URL it was asked to load, so this check does not
		// depend on the page rendering.
		assertEquals(ConstantValue.URL_AGREEMENT_FREE_RIDE, shadowOf(page).getLastLoadedUrl());
		// Fetches the same address directly and checks the served page carries the agreement
		// heading; try-with-resources closes the stream.
		try (InputStream in = new URL(ConstantValue.URL_AGREEMENT_FREE_RIDE).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>顺风练车协议</h1>"));
		}
		assertEquals("顺风练车协议", text(agreement, R.id.tv_middle_titlebar));

		// Agreeing stores the flag havaShowFreeRideAgreement in MySp, closes the page and starts
		// the ride list.
		agreement.findViewById(R.id.tv_right_titlebar).performClick();
		assertTrue(new MySp(app).getBoolean("havaShowFreeRideAgreement", false));
		assertTrue(agreement.isFinishing());
		assertTrue(AppRun.follow(agreement) instanceof FreeRideListFragment);
	}

	@Test
	public void aRouteWithTimeStartAndDestinationIsSavedAndShownInTheRideList() {
		// Kept as a controller so the list can be paused and resumed once the route screen closes.
		ActivityController<FreeRideListFragment> listScreen = open(FreeRideListFragment.class, null);
		FreeRideListFragment list = listScreen.get();
		// No routes are seeded yet, so the list starts empty.
		assertTrue(rows(list).isEmpty());
		list.findViewById(R.id.but_add_route_fragment_free_ride_list).performClick();
		Activity route = AppRun.follow(list);
		pickTime(route, 8, 1);
		pickPlace(route, R.id.tv_startplace_fragment_route, "北京", "北京西站");
		pickPlace(route, R.id.tv_destination_fragment_route, "国贸", "国贸");
		route.findViewById(R.id.but_add_route_fragment_route).performClick();
		// Idling lets the save reply arrive before the toast and the finishing are checked.
		AppRun.idle();
		assertEquals("保存路线成功", AppRun.lastToast());
		assertTrue(route.isFinishing());

		// Pausing and resuming the list makes it load again, now with the saved route.
		listScreen.pause().resume();
		AppRun.idle();
		List<View> rows = rows(list);
		assertEquals(1, rows.size());
		// A row shows time, start and destination in that order. The time reads 08:30 while the
		// store keeps 0830.
		assertEquals(Arrays.asList("08:30", "北京西站", "国贸"), AppRun.visibleTexts(rows.get(0)));
		RouteInfo saved = storedRoutes().get(0);
		assertEquals("0830", saved.getDepartureTime());
		// The saved coordinates are the ones the chosen search results carried, not anything
		// typed.
		assertEquals("116.3218", saved.getDepartureLongitude());
		assertEquals("39.9087", saved.getTargetLatitude());
		// The coach id comes from the coach type saved in setup.
		assertEquals("c9001", saved.getCoachId());
	}

	@Test
	public void aRouteWithoutDestinationIsNotSaved() {
		Activity list = AppRun.start(FreeRideListFragment.class, null);
		list.findViewById(R.id.but_add_route_fragment_free_ride_list).performClick();
		Activity route = AppRun.follow(list);
		pickTime(route, 7, 0);
		pickPlace(route, R.id.tv_startplace_fragment_route, "北京", "北京站");
		route.findViewById(R.id.but_add_route_fragment_route).performClick();
		AppRun.idle();
		// Without a destination the screen stops at a prompt and stays open, and nothing reaches
		// the store.
		assertEquals("请输入目的地", AppRun.lastToast());
		assertFalse(route.isFinishing());
		assertTrue(storedRoutes().isEmpty());
	}

	@Test
	public void aRouteIsChanged() {
		// The seeded route is the store's own object, so the edits below show on it directly.
		RouteInfo stored = storedRoute("0800", "北京站", "中关村");
		Activity list = AppRun.start(FreeRideListFragment.class, null);
		// Tapping the row's ll_enter_set_route area opens the route screen in detail mode, filled
		// with the stored values.
		rows(list).get(0).findViewById(R.id.ll_enter_set_route_item_lv_freeride_list).performClick();
		Activity route = AppRun.follow(list);
		assertEquals("路线详情", text(route, R.id.tv_middle_titlebar));
		assertEquals("08:00", text(route, R.id.tv_starttime_fragment_route));
		assertEquals("中关村", text(route, R.id.tv_destination_fragment_route));

		pickPlace(route, R.id.tv_destination_fragment_route, "首都", "首都国际机场");
		pickTime(route, 9, 0);
		route.findViewById(R.id.but_add_route_fragment_route).performClick();
		AppRun.idle();
		assertEquals("保存路线成功", AppRun.lastToast());
		// The store still holds one route: saving an opened route changes it rather than adding
		// another.
		assertEquals(1, storedRoutes().size());
		assertEquals("首都国际机场", stored.getTargetPlace());
		assertEquals("116.6031", stored.getTargetLongitude());
		assertEquals("0900", stored.getDepartureTime());
		// A field left untouched keeps its stored value.
		assertEquals("北京站", stored.getDeparturePlace());
	}

	@Test
	public void aRouteIsDeleted() {
		storedRoute("0800", "北京站", "中关村");
		Activity list = AppRun.start(FreeRideListFragment.class, null);
		rows(list).get(0).findViewById(R.id.ll_enter_set_route_item_lv_freeride_list).performClick();
		Activity route = AppRun.follow(list);
		// Delete first asks in a dialog; only tapping its confirm button sends the request.
		route.findViewById(R.id.but_delete_route_fragment_route).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_but_sure_view_notice_alert_dialog).performClick();
		AppRun.idle();
		assertEquals("删除路线成功", AppRun.lastToast());
		assertTrue(route.isFinishing());
		assertTrue(storedRoutes().isEmpty());
	}

	@Test
	public void aRoutesOrderTakingIsSwitchedOffAndOn() {
		RouteInfo stored = storedRoute("0800", "北京站", "中关村");
		Activity list = AppRun.start(FreeRideListFragment.class, null);
		// The toggle sits inside the row view built by rows(). Its clicks still reach the backend,
		// so the stored route follows it.
		MyToggleButton toggle = (MyToggleButton) rows(list).get(0).findViewById(R.id.tb_isopen_item_lv_freeride_list);
		assertTrue(toggle.getCurState());
		// Each click flips the toggle. Idling lets the backend record isOpen as 0, and the second
		// click sets it back to 1.
		toggle.performClick();
		AppRun.idle();
		assertFalse(toggle.getCurState());
		assertEquals(0, stored.getIsOpen());
		toggle.performClick();
		AppRun.idle();
		assertTrue(toggle.getCurState());
		assertEquals(1, stored.getIsOpen());
	}

	/** The order-taking settings page, opened from the ride list's title bar. */
	private Activity settings() {
		// Each call starts a new ride list and checks that the right-hand title text reads as the
		// settings entry before tapping it.
		Activity list = AppRun.start(FreeRideListFragment.class, null);
		assertEquals("接单设置", text(list, R.id.tv_right_titlebar));
		list.findViewById(R.id.tv_right_titlebar).performClick();
		return AppRun.follow(list);
	}

	/**
	 * Taps the view and returns the activity the tap started; used for setting rows and buttons
	 * alike.
	 */
	private static Activity enter(Activity from, int row) {
		from.findViewById(row).performClick();
		return AppRun.follow(from);
	}

	@Test
	public void theRideDaysAreSetAndReadBack() {
		Activity settings = settings();
		Activity days = enter(settings, R.id.ll_set_routedays_fragment_route_order_setting);
		// Taps rows 1, 3 and 7. After saving, the store holds the work days 0,1,3 for them.
		for (int row : new int[] { R.id.ll1_fragment_set_freeride_days, R.id.ll3_fragment_set_freeride_days,
				R.id.ll7_fragment_set_freeride_days }) {
			days.findViewById(row).performClick();
		}
		days.findViewById(R.id.but_fragment_set_freeride_days).performClick();
		AppRun.idle();
		assertEquals("保存每周顺风练车时间成功", AppRun.lastToast());
		assertEquals("0,1,3", backend.store().rideSettings.get(user.userId).getWorkDay());

		// Reopening reads the saved days back: boxes 1, 3 and 7 are checked and the other four are
		// not.
		days = enter(settings, R.id.ll_set_routedays_fragment_route_order_setting);
		int[] boxes = { R.id.cb1_fragment_set_freeride_days, R.id.cb2_fragment_set_freeride_days,
				R.id.cb3_fragment_set_freeride_days, R.id.cb4_fragment_set_freeride_days, R.id.cb5_fragment_set_freeride_days,
				R.id.cb6_fragment_set_freeride_days, R.id.cb7_fragment_set_freeride_days };
		boolean[] checked = new boolean[boxes.length];
		for (int i = 0; i < boxes.length; i++) {
			checked[i] = ((CheckBox) days.findViewById(boxes[i])).isChecked();
		}
		assertTrue(Arrays.equals(new boolean[] { true, false, true, false, false, false, true }, checked));
	}

	@Test
	public void theDetourDegreeIsSetAndReadBack() {
		Activity settings = settings();
		Activity degree = enter(settings, R.id.ll_set_freeride_degree_fragment_route_order_setting);
		// Saving with no degree chosen only shows a prompt. No settings record is created, so the
		// store lookup returns null.
		degree.findViewById(R.id.but_fragment_set_freeride_degree).performClick();
		assertEquals("请选择顺风程度", AppRun.lastToast());
		assertNull(backend.store().rideSettings.get(user.userId));

		// Choosing the second row saves ride type 2. On reopening, box 2 alone is checked.
		degree.findViewById(R.id.ll2_fragment_set_freeride_degree).performClick();
		degree.findViewById(R.id.but_fragment_set_freeride_degree).performClick();
		AppRun.idle();
		assertEquals("保存顺路程度成功", AppRun.lastToast());
		assertTrue(degree.isFinishing());
		assertEquals(2, backend.store().rideSettings.get(user.userId).getRideType());

		degree = enter(settings, R.id.ll_set_freeride_degree_fragment_route_order_setting);
		assertFalse(((CheckBox) degree.findViewById(R.id.cb1_fragment_set_freeride_degree)).isChecked());
		assertTrue(((CheckBox) degree.findViewById(R.id.cb2_fragment_set_freeride_degree)).isChecked());
	}

	@Test
	public void theWantedLearnerLevelIsSetAndReadBack() {
		Activity settings = settings();
		// Before any save, the page shows the text for 10 drives.
		assertEquals("只接：有驾照，且驾驶次数10次以上用户", text(settings, R.id.tv_hopeuserlevel_fragment_route_order_setting));
		Activity level = enter(settings, R.id.ll_set_hopeuserlevel_fragment_route_order_setting);
		assertEquals("期望下单用户驾驶水平", text(level, R.id.tv_middle_titlebar));
		((SeekBar) level.findViewById(R.id.sb_viewgroup_my_seekbar)).setProgress(60);
		level.findViewById(R.id.but_fragment_hope_user_level).performClick();
		AppRun.idle();
		assertEquals("保存成功", AppRun.lastToast());
		assertEquals(3, backend.store().rideSettings.get(user.userId).getExpectDriveLevel());

		level = enter(settings, R.id.ll_set_hopeuserlevel_fragment_route_order_setting);
		// Progress 60 was saved as level 3 and comes back as 60. In the next test, progress 40 is
		// saved as level 2.
		assertEquals(60, ((SeekBar) level.findViewById(R.id.sb_viewgroup_my_seekbar)).getProgress());
		assertEquals("只接：有驾照，且驾驶次数60次以上用户", text(level, R.id.tv_notice_level_fragment_hopt_user_level));
		// A fresh settings page started afterwards also loads the new text.
		assertEquals("只接：有驾照，且驾驶次数60次以上用户",
				text(AppRun.start(settings.getClass(), null), R.id.tv_hopeuserlevel_fragment_route_order_setting));
	}

	@Test
	public void aLevelSavedAsItsScreenIsLeftIsKeptAndTheGoneScreenSaysNothing() {
		Activity level = enter(settings(), R.id.ll_set_hopeuserlevel_fragment_route_order_setting);
		((SeekBar) level.findViewById(R.id.sb_viewgroup_my_seekbar)).setProgress(40);
		// The screen is finished and destroyed before idling, so the save reply arrives once it is
		// gone. The level is still stored, but the success toast does not appear.
		level.findViewById(R.id.but_fragment_hope_user_level).performClick();
		level.finish();
		AppRun.controller(level).pause().stop().destroy();
		AppRun.idle();
		assertEquals(2, backend.store().rideSettings.get(user.userId).getExpectDriveLevel());
		assertFalse("保存成功".equals(AppRun.lastToast()));
	}

	@Test
	public void myDrivingLevelScreenClosedAtOnceShowsNoLevelAfterwards() throws Exception {
		Bundle own = new Bundle();
		// opType 1 opens the level screen in the mode the test name calls my driving level, which
		// shows a popup as it starts.
		own.putInt("opType", 1);
		Activity level = AppRun.start(SetHopeUserLevelFragment.class, own);
		PopupWindow shown = shadowOf(app).getLatestPopupWindow();
		level.finish();
		// Real time passes, then the looper is idled, so any delayed step scheduled at start-up
		// gets to run. The latest popup must still be the one shown at start, so the finished
		// screen opened none.
		Thread.sleep(400);
		AppRun.idle();
		assertSame(shown, shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void anAddressIsSearchedByKeywordAndPicked() {
		Activity list = AppRun.start(FreeRideListFragment.class, null);
		Activity route = enter(list, R.id.but_add_route_fragment_free_ride_list);
		Activity addressSearch = enter(route, R.id.tv_startplace_fragment_route);
		List<View> rows = search(addressSearch, "北京");
		List<String> shown = new ArrayList<String>();
		for (View row : rows) {
			shown.addAll(AppRun.visibleTexts(row));
		}
		// Each result row shows two visible texts, the name and then the full address, so three
		// results give six strings.
		assertEquals(Arrays.asList("北京西站", "北京市丰台区北京西站", "北京南站", "北京市丰台区北京南站", "北京站", "北京市东城区北京站"), shown);
		choose(route, addressSearch, rows, "北京南站");
		assertEquals("北京南站", text(route, R.id.tv_startplace_fragment_route));

		// the next search first offers the places picked before
		addressSearch = enter(route, R.id.tv_destination_fragment_route);
		// Before any keyword is typed, only the one place picked so far is listed.
		assertEquals(Arrays.asList("北京南站"), AppRun.visibleTexts(addressSearch.findViewById(R.id.lv_address_fragment_input_address_notice)));
		assertTrue(search(addressSearch, "虹桥").isEmpty());
	}

	@Test
	public void aRideOrderIsMadeUpToTheCoachSearch() {
		Activity order = AppRun.start(MakeFreeRideOrderFragment.class, null);
		// The default time text is read before any pick, so the date check at the end can use it.
		String shownTime = text(order, R.id.tv_starttime_fragment_make_freeride_order);
		pickPlace(order, R.id.tv_startplace_fragment_make_freeride_order, "北京", "北京站");
		pickPlace(order, R.id.tv_destination_fragment_make_freeride_order, "北京", "北京站");
		order.findViewById(R.id.but_enter_select_coach_fragment_make_freeride_order).performClick();
		// Choosing the same place for start and destination is refused at the coach-search button
		// with a toast.
		assertEquals("上车地点和下车地点不能为同一地点", AppRun.lastToast());

		pickPlace(order, R.id.tv_destination_fragment_make_freeride_order, "中关村", "中关村");
		order.findViewById(R.id.but_enter_select_coach_fragment_make_freeride_order).performClick();
		// The coach search is only checked as a started intent; it is never opened.
		Intent coachSearch = shadowOf(order).getNextStartedActivity();
		assertEquals(SearchCoachFragment.class.getName(), coachSearch.getComponent().getClassName());
		// The search parameters travel in a Bundle under the extra key bundle.
		Bundle asked = coachSearch.getBundleExtra("bundle");
		assertEquals("北京站", asked.getString("startPlace"));
		assertEquals("中关村", asked.getString("destination"));
		assertEquals("39.9027", asked.getString("startLatitude"));
		assertEquals("116.316", asked.getString("destinationLongitude"));
		// No wanted level was set, so drivelevel is 0.
		assertEquals(0, asked.getInt("drivelevel"));
		if (shownTime.startsWith("今天")) {
			String day = new SimpleDateFormat("yyyy:MM:dd").format(new Date());
			// substring(3) drops the two-character day word and the character after it. For
			// example, a shown time of today plus 14:30 must arrive as the yyyy:MM:dd date
			// followed by :14:30:00. Any other shown day skips this check.
			assertEquals(day + ":" + shownTime.substring(3) + ":00", asked.getString("dateStr"));
		}
	}

	@Test
	public void anExpiredLoginSendsTheListToLoginAndARouteWithoutCarCoachCannotBeDeleted() {
		storedRoute("0800", "北京站", "中关村");
		// Clearing the saved coach id makes the route screen refuse deleting with a toast, so the
		// stored route stays.
		new AreaRepository(app).saveCoachType("1001", null, "1");
		Activity list = AppRun.start(FreeRideListFragment.class, null);
		rows(list).get(0).findViewById(R.id.ll_enter_set_route_item_lv_freeride_list).performClick();
		Activity route = AppRun.follow(list);
		route.findViewById(R.id.but_delete_route_fragment_route).performClick();
		assertEquals("抱歉，当前路线不能被删除", AppRun.lastToast());
		assertEquals(1, storedRoutes().size());

		// A second token for the same user. The list started next must report the expired login
		// and start the login screen.
		backend.store().issueToken(user);
		list = AppRun.start(FreeRideListFragment.class, null);
		assertEquals("因长时间未登录，请重新登录", AppRun.lastToast());
		assertEquals(UserLogingFragment.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
