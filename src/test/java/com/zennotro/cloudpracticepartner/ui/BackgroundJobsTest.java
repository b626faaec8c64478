/*
 * Checks the app's work that runs with no user tap: JPush broadcasts that store a message and may
 * raise a screen, the boot broadcast that schedules a repeating alarm, MainReceiver's answer to
 * that alarm, LocationService's position reports, and the result screen of a WeChat payment.
 * Before each test logIn resets the shared BackendStandIn, empties the static fragment map and
 * logs a fresh user in. After each test the backend is started again and the baidu.location system
 * properties are cleared. onTop, push and fixAt set the host's state: the top task, the incoming
 * broadcast and the position. The assertions then read the application's fields, the message
 * database and Robolectric's shadows.
 */
package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.loginAs;
import static com.zennotro.cloudpracticepartner.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivano.cloudaccompany.R;
import com.mivano.cloudaccompany.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.LocationService;
import com.zennotro.cloudpracticepartner.MainReceiver;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.dao.MsgSQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.MessageFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.MoreFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserWalletFragment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;

import java.util.Collections;
import java.util.List;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** What runs without a screen: push messages, the boot alarm, the location report, WeChat pay's answer. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	/**
	 * The orderId of this extra comes back as the "练单号:" part of the stored message, as in the
	 * expected text "【云陪练】练单号:15041400002663,...".
	 */
	private static final String ORDER_EXTRA = "{\"orderId\":\"15041400002663\",\"userType\":\"1\"}";

	private MyApplication app;
	private Store.User user;

	@Before
	public void logIn() {
		// The backend's store is shared by every test, so it is reset first; otherwise users and
		// orders of earlier tests would show in this one.
		BackendStandIn backend = AppRun.backend();
		backend.reset();
		// FragmentFactory.mFragmentMap is static and lives as long as the JVM, so screens cached
		// by an earlier test would come back here unless it is cleared.
		FragmentFactory.mFragmentMap.clear();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		user = backend.store().addUser("13800002222", "abc123");
		// A token is issued before login so that the app's requests carry one the store knows for
		// this user.
		backend.store().issueToken(user);
		loginAs(user);
	}

	@After
	public void keepBackendUpAndForgetTheFix() {
		// start() runs after every test so that the next test finds the backend running, whatever
		// this one did to it.
		BackendStandIn.start();
		// System properties are JVM-wide and outlive the test, so a position set by fixAt would
		// otherwise reach every later test.
		for (String key : new String[] { "latitude", "longitude", "city", "cityCode" }) {
			System.clearProperty("baidu.location." + key);
		}
	}

	/** The host's part: the task list names this activity as the one on top. */
	private void onTop(ComponentName top) {
		// Only topActivity is filled in, and the task list holds just this one entry.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The JPush service hands the app a push as its broadcast. */
	private void push(String action, String alert, String extra) {
		Intent intent = new Intent(action);
		// The broadcast carries the app's package as its category and notification id 1, as the
		// JPush service sends it.
		intent.addCategory(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
		intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
		// With a null extra no order id reaches the app; those tests expect the stored message to
		// be the alert alone, with no "练单号" prefix.
		if (extra != null) {
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		}
		app.sendBroadcast(intent);
		// The looper is drained so that the receiver and any work it posts are done before the
		// caller asserts.
		AppRun.idle();
	}

	private static String shownNotice() {
		// The newest dialog must be showing; the text is read from its notice view, so a dialog of
		// another layout fails on the cast or on a null view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.tv_notice_view_notice_alert_dialog)).getText().toString();
	}

	@Test
	public void aPushedMessageReachesTheMessageCenterAndRaisesTheUnreadCount() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		onTop(new ComponentName(app, MainActivity.class));
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您的练单已被接受\n请准时到达", ORDER_EXTRA);
		// One push while MainActivity is on top counts as one message not yet shown.
		assertEquals(1, app.havaNotShowMsgNum);

		// The screen that is up is brought back on top (CLEAR_TOP: the old instance goes).
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The old instance is destroyed before the intent starts a new one, as CLEAR_TOP does on a
		// device.
		home.pause().stop().destroy();
		MainActivity main = AppRun.startIntent(MainActivity.class, next);
		// The header of the new MainActivity shows the unread count that the push raised.
		assertEquals("1", text(main, R.id.tv_num_msg_come_fragment_head));

		main.findViewById(R.id.ll_enter_msg_manager_fragment_head).performClick();
		Activity messages = AppRun.follow(main);
		assertTrue(messages instanceof MessageFragment);
		// The alert "您的练单已被接受\n请准时到达" is stored with its line break removed and
		// "【云陪练】练单号:<orderId>," in front.
		String message = "【云陪练】练单号:15041400002663,您的练单已被接受请准时到达";
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pulv_msg_list_fragment_message)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(AppRun.visibleTexts(list.getAdapter().getView(0, null, list)).contains(message));
		// Opening the message list also shows the message in the notice dialog, and that brings
		// the unread count back to 0.
		assertEquals(message, shownNotice());
		assertEquals(0, app.havaNotShowMsgNum);
	}

	@Test
	public void aPushWhileAwayIsKeptForTheGuestAsItsAlertAloneAndOpensNoScreen() {
		// clearInExit drops the login, so the push is stored under the guest id "-1" rather than a
		// user's id.
		new MySp(app).clearInExit();
		onTop(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
		// The trailing "\n" of the alert is stripped before it is stored, as the assertion on
		// "msg" shows.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "陪练员已出发\n", null);

		assertEquals(1, app.havaNotShowMsgNum);
		List<HashMap<String, String>> guest = new MsgSQLiteDao().queryMsg("-1");
		assertEquals(1, guest.size());
		assertEquals("陪练员已出发", guest.get(0).get("msg"));
		// With the launcher on top, the push is stored and counted but starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aPushWhileNoTaskRunsIsKeptAndOpensNoScreen() {
		// No onTop call is made, so the task list is empty; the trimmed alert still lands in
		// jpushContent and in the user's messages.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "陪练员已出发\n", null);

		assertEquals("陪练员已出发", app.jpushContent);
		assertEquals("陪练员已出发", new MsgSQLiteDao().queryMsg(user.userId).get(0).get("msg"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void openingAPushedNotificationOpensItsScreenShowingTheMessage() {
		ActivityController<MoreFragment> more = Robolectric.buildActivity(MoreFragment.class).setup();
		// The screen is built and then stopped, so it is not in front when the push is opened.
		more.pause().stop();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "陪练员已出发", ORDER_EXTRA);

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MoreFragment.class.getName(), next.getComponent().getClassName());
		// A receiver starts activities from a non-activity context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK for that.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		AppRun.startIntent(MoreFragment.class, next);
		String message = "【云陪练】练单号:15041400002663,陪练员已出发";
		assertEquals(message, shownNotice());
		assertEquals(message, new MsgSQLiteDao().queryMsg(user.userId).get(0).get("msg"));
	}

	@Test
	public void bootCompletedSetsTheRepeatingAlarm() {
		// The broadcast is sent twice, yet one alarm is expected: scheduling it again replaces the
		// first alarm instead of adding a second.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppRun.idle();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The interval is 60 * 1000 ms, so the tick comes once a minute while the device is up,
		// waking it if needed.
		assertEquals(60 * 1000, alarm.getIntervalMs());
		assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ConstantValue.REBOOT_SERVICE_BROADCAST, tick.getAction());
		// The tick is an explicit broadcast to MainReceiver with the action
		// REBOOT_SERVICE_BROADCAST.
		assertEquals(MainReceiver.class.getName(), tick.getComponent().getClassName());
	}

	/**
	 * The device's part at the app's targetSdkVersion 19: an implicit service intent is taken (Android
	 * only warns below 21) and, with no service answering it, startService returns null. Robolectric
	 * refuses every implicit service intent, so the receiver is handed this context, as the host does.
	 */
	private static class Device extends ContextWrapper {
		/**
		 * This field stays null until startService is called; the test with MainService running
		 * asserts exactly that.
		 */
		Intent startedService;

		Device(Context base) {
			super(base);
		}

		@Override
		public ComponentName startService(Intent service) {
			startedService = service;
			return null;
		}
	}

	@Test
	public void theRebootActionAsksForTheMainServiceThatNoClassOfTheAppIs() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppRun.idle();
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm's saved intent is handed straight to the receiver, which is what the alarm
		// would deliver on a tick.
		Intent tick = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
		Device device = new Device(app);
		new MainReceiver().onReceive(device, tick);

		assertEquals(ConstantValue.MAIN_SERVICE, device.startedService.getAction());
		// resolveService finds no component for the MAIN_SERVICE action, so the service this
		// intent asks for is no class the app declares.
		assertNull(app.getPackageManager().resolveService(device.startedService, 0));
	}

	@Test
	public void theRebootActionStartsNothingWhileTheMainServiceRuns() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, "com.zennotro.cloudpracticepartner.MainService");
		// The running-service list names MainService by its class name, and with that entry
		// present the receiver starts nothing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		Device device = new Device(app);
		new MainReceiver().onReceive(device, new Intent(ConstantValue.REBOOT_SERVICE_BROADCAST));
		assertNull(device.startedService);
	}

	private static void fixAt(double latitude, double longitude) {
		// The tests expect these baidu.location properties to come back as the position
		// LocationService gets, as the user's and application's latitude show.
		System.setProperty("baidu.location.latitude", String.valueOf(latitude));
		System.setProperty("baidu.location.longitude", String.valueOf(longitude));
	}

	@Test
	public void theLocationServiceReportsTheCoachsPlaceToTheBackend() {
		// saveCoachType marks the logged-in user as a coach; the next test shows that only a
		// coach's place is sent to the backend.
		new AreaRepository(app).saveCoachType("101", "c101", "1");
		fixAt(31.230416, 121.473701);
		System.setProperty("baidu.location.city", "上海市");
		System.setProperty("baidu.location.cityCode", "289");

		// The service is started with flags 0 and start id 1; the fix it takes is written to the
		// backend user and the city to the application.
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		AppRun.idle();
		assertEquals(31.230416, user.latitude, 1e-9);
		assertEquals(121.473701, user.longitude, 1e-9);
		assertEquals("上海市", app.cityFromBd);
		assertEquals("289", app.cityCodeFromBd);
		service.destroy();
	}

	@Test
	public void aLearnersPlaceIsOnlyKeptAndACoachIsReportedOnceMovedMoreThan300m() {
		fixAt(31.230416, 121.473701);
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
		AppRun.idle();
		// Before saveCoachType the backend user has no latitude, yet the application keeps the fix
		// of 31.230416.
		assertNull(user.latitude);
		assertEquals(31.230416, app.latitude, 1e-9);

		new AreaRepository(app).saveCoachType("101", "c101", "1");
		// A move of 0.002 degrees of latitude is about 0.002 × 111 km ≈ 222 m, under 300 m, so
		// nothing is reported.
		fixAt(31.232416, 121.473701); // about 220 m north
		// Two minutes of idle time let the service's periodic location request run again.
		AppRun.idleFor(2 * 60 * 1000);
		assertNull(user.latitude);
		fixAt(31.235416, 121.473701); // about 550 m from the kept place
		AppRun.idleFor(2 * 60 * 1000);
		assertEquals(31.235416, user.latitude, 1e-9);
		service.destroy();
	}

	/**
	 * Builds an answer as the WeChat SDK hands it to onResp; only errCode varies between tests,
	 * and the values used here are 0 and -2.
	 */
	private static BaseResp payAnswer(final int errCode) {
		BaseResp answer = new BaseResp() {
			@Override
			public int getType() {
				return 5;
			}
		};
		answer.errCode = errCode;
		return answer;
	}

	@Test
	public void theWeChatPayResultShowsTheUnpaidAnswerAndReturnsToTheWallet() {
		UserWalletFragment wallet = AppRun.start(UserWalletFragment.class, null);
		// The screen is started with a plain intent and no answer is delivered, so it shows the
		// failure text and the failure image.
		WXPayEntryActivity result = AppRun.startIntent(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
		assertEquals("支付失败！", text(result, R.id.tv_result_notice_info_pay_result));
		assertEquals(R.drawable.smile_do_fail,
				shadowOf(((ImageView) result.findViewById(R.id.iv_pay_result)).getDrawable()).getCreatedFromResId());

		result.findViewById(R.id.but_sure_pay_result).performClick();
		// The confirm button only finishes the result screen: nothing new starts and the wallet
		// below stays open.
		assertTrue(result.isFinishing());
		assertNull(shadowOf(result).getNextStartedActivity());
		assertFalse(wallet.isFinishing());
	}

	@Test
	public void onlyAPaidAnswerOpensTheWalletAndACancelledOneSaysSo() {
		WXPayEntryActivity result = AppRun.startIntent(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
		// An errCode of -2 shows "操作取消！", and leaving by the back key starts no other screen.
		result.onResp(payAnswer(-2));
		assertEquals("操作取消！", text(result, R.id.tv_result_notice_info_pay_result));
		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(result.isFinishing());
		assertNull(shadowOf(result).getNextStartedActivity());

		result = AppRun.startIntent(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
		// Only errCode 0 shows "支付成功！", and only then does the confirm button open
		// UserWalletFragment.
		result.onResp(payAnswer(0));
		assertEquals("支付成功！", text(result, R.id.tv_result_notice_info_pay_result));
		result.findViewById(R.id.but_sure_pay_result).performClick();
		assertEquals(UserWalletFragment.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}
}
