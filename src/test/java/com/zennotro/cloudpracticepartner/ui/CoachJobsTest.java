/*
 * Robolectric tests that drive the coach screens from the outside: applying for skills, editing a
 * skill's details, setting weekly and single-day work times, and reading the work time table. Each
 * test logs a user in by writing the preference keys the screens read, seeds skills, schedules or
 * orders straight into the backend's Store, and then clicks through activities with the AppRun
 * helpers. Assertions check both what the screens show (row texts, toasts, cell backgrounds) and
 * what the Store holds afterwards. The setup method resets the backend and clears
 * FragmentFactory's static map before every test, so each test starts from an empty store.
 */
package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.click;
import static com.zennotro.cloudpracticepartner.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.CoachHandlers;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.QueryCoachWorkScheduleSetingResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.ApplyCoach2Fragment;
import com.zennotro.cloudpracticepartner.ui.fragment.ApplyCoachFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CoachCarFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CoachYogaFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SetOneDayWordTimeFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SetWorkTimeFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SettingJobFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.ShowWorkingTimeFragment;
import com.zennotro.cloudpracticepartner.ui.wheelview.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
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
import org.robolectric.shadows.ShadowDialog;

/** The coach side: applying for skills, a skill's details, work times, online status. */
@RunWith(RobolectricTestRunner.class)
public class CoachJobsTest {

	/**
	 * Shared backend obtained once per test; its Store is where tests seed data and check results.
	 */
	private BackendStandIn backend;
	private Store store;

	/**
	 * Reset first so users, skills and orders from an earlier test cannot show up in this one;
	 * clearing mFragmentMap keeps entries an earlier test put there from carrying over.
	 */
	@Before
	public void startBackend() {
		backend = AppRun.backend();
		backend.reset();
		store = backend.store();
		FragmentFactory.mFragmentMap.clear();
	}

	/**
	 * JUnit runs this after every test, including failing ones, so BackendStandIn.start() is
	 * always called before the next test.
	 */
	@After
	public void keepBackendUp() {
		BackendStandIn.start();
	}

	/** A user logged in on this device, as the login screen leaves it. */
	private Store.User login(String phone, String name) {
		// The password is fixed. The four keys written below (userId, token, userName, isLoging)
		// are what the screens read to treat the device as logged in; commit() stores them before
		// any activity is built.
		Store.User user = store.addUser(phone, "abc123");
		user.displayName = name;
		MySp sp = new MySp(RuntimeEnvironment.getApplication());
		sp.putString("userId", user.userId);
		sp.putString("token", store.issueToken(user));
		sp.putString("userName", name);
		sp.putBoolean("isLoging", true);
		sp.commit();
		return user;
	}

	/** The user holds the skill on the backend and on this device, as after an application. */
	private CoachInfo holds(Store.User user, int type, String name) {
		// Adds the skill on the backend, then records its coach id in the local database under the
		// type as a string, e.g. 302 becomes "302", so screens find it under either source.
		CoachInfo coach = CoachHandlers.addSkill(store, user, type, name);
		new SQLiteDao(RuntimeEnvironment.getApplication()).updateCoachIdNew(String.valueOf(type), coach.getCoachId());
		return coach;
	}

	/** The texts a list's rows show under the given view id. */
	private static List<String> rows(AbsListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yields an empty list. Passing null as convertView makes the
		// adapter build a fresh row each time, so no recycled view mixes texts.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/**
	 * Relies on the wheel popup being the last one the app opened, so call it right after the
	 * click that opens it.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Turns the wheel of the shown popup to the item and confirms. */
	private static void pick(int wheelId, int item) {
		// setCurrentItem takes an index, not a value. The year wheels are driven as year - 1960:
		// item 50 is read back later as 2010. The confirm click applies the choice, and idle()
		// runs the work it posts.
		View content = popup().getContentView();
		((WheelView) content.findViewById(wheelId)).setCurrentItem(item);
		content.findViewById(R.id.but_select_view_my_wheelview).performClick();
		AppRun.idle();
	}

	@Test
	public void applyingAsACarCoachShowsTheSkillInTheMyTab() {
		Store.User user = login("13800000001", "张三");
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = tabs.get();
		AppRun.idle();
		// Before any skill exists, the my tab shows the notice for users without a coach skill.
		click(main, R.id.rb_my_buttom_bar);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_notice_no_coach_fragment_my).getVisibility());

		click(main, R.id.ll_my_job);
		click(main, R.id.tv_but_add_job_fragment_my);
		// follow returns the activity the given one started last; here it is the apply screen.
		Activity apply = AppRun.follow(main);
		click(apply, R.id.apply_coach_lin_car);
		click(apply, R.id.apply_btn);
		// Applying finishes the apply screen and moves on to the job settings screen.
		assertTrue(apply.isFinishing());
		assertTrue(AppRun.follow(apply) instanceof SettingJobFragment);

		List<CoachInfo> coaches = CoachHandlers.coachesOf(store, user.userId);
		assertEquals(1, coaches.size());
		assertEquals(1001, coaches.get(0).getCoachType());
		assertEquals(1001, user.coachSkills.get(0).getIdentity());

		// Takes the main screen through stop and restart, as when returning from the apply
		// screens. The assertions that follow expect the my tab to list the new skill after this.
		tabs.pause().stop().restart().start().resume();
		AppRun.idle();
		ListView skills = (ListView) main.findViewById(R.id.swipe_listview_fragment_my);
		assertEquals(View.VISIBLE, skills.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_notice_no_coach_fragment_my).getVisibility());
		assertEquals(List.of("汽车陪练"), rows(skills, R.id.tv_desc_job_item_user_job));
	}

	private static String text(Activity screen, int id) {
		// Trimmed, because the screens may pad their texts with spaces.
		return ((TextView) screen.findViewById(id)).getText().toString().trim();
	}

	/** Taps the row of a list whose text (under textId) is the given one. */
	private static void tapRow(AbsListView list, int textId, String text) {
		// Uses the first row whose text matches. The assertTrue message is the text itself, so a
		// missing row names what was looked for. The row's position also serves as its id in the
		// click.
		int position = rows(list, textId).indexOf(text);
		assertTrue(text, position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppRun.idle();
	}

	/** The texts of the work time table's cells that show work. */
	private static List<String> workedCells(Activity table) {
		// A cell counts as worked only when its background was created from that one drawable
		// resource; booked cells, which use another drawable, are left out.
		GridView grid = (GridView) table.findViewById(R.id.gv_fragment_working_time_show);
		List<String> worked = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (shadowOf(cell.getBackground()).getCreatedFromResId() == com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall) {
				worked.add(((TextView) cell.findViewById(R.id.tv_item_gv_show_working_time_fragment)).getText().toString());
			}
		}
		return worked;
	}

	/** The half hours from..to (both included) as "HH:mm". */
	private static List<String> halfHours(int fromHour, int toHour) {
		List<String> times = new ArrayList<String>();
		for (int half = fromHour * 2; half <= toHour * 2; half++) {
			times.add(String.format("%02d:%s", half / 2, half % 2 == 0 ? "00" : "30"));
		}
		return times;
	}

	/** The user's weekly settings as the work time screen saves them: every day, Beijing. */
	private void worksEveryDay(Store.User user, String start, String end) {
		Area city = new Area();
		city.setCode("110100");
		city.setName("北京市");
		Area province = new Area();
		province.setCode("110000");
		province.setName("北京市");
		Map<String, String> range = new HashMap<String, String>();
		range.put("startTime", start);
		range.put("endTime", end);
		QueryCoachWorkScheduleSetingResponseV2_1_1 week = new QueryCoachWorkScheduleSetingResponseV2_1_1();
		week.setCoachUserId(user.userId);
		week.setWorkDay("1,2,3,4,5,6,0");
		week.setWorkTime(new ArrayList<Map<String, String>>(List.of(range)));
		week.setCity(city);
		week.setProvince(province);
		store.workWeeks.put(user.userId, week);
		for (CoachInfo coach : CoachHandlers.coachesOf(store, user.userId)) {
			coach.setServiceCity(city);
			coach.setServiceProvince(province);
		}
	}

	/**
	 * Keeps the order of user.coachSkills, so assertions compare both the identities and their
	 * order.
	 */
	private static List<Integer> identities(Store.User user) {
		List<Integer> types = new ArrayList<Integer>();
		for (CoachIdentity skill : user.coachSkills) {
			types.add(skill.getIdentity());
		}
		return types;
	}

	/**
	 * Extras passed to the details screens when a test opens them directly instead of through the
	 * my tab.
	 */
	private static Bundle skill(String coachType, String coachName) {
		Bundle bundle = new Bundle();
		bundle.putString("coachType", coachType);
		bundle.putString("coachName", coachName);
		return bundle;
	}

	@Test
	public void addingYogaToACarCoachOpensTheYogaDetailsAndTheMyTabListsBoth() {
		Store.User user = login("13800000002", "李四");
		holds(user, 1001, "汽车陪练");
		MySp sp = new MySp(RuntimeEnvironment.getApplication());
		// Records in the preferences that this user has already applied; the apply screen then
		// hides the car option the user already holds.
		sp.putString("havaApplyCoachUserIdStr", user.userId);
		sp.commit();

		Activity apply = AppRun.start(ApplyCoachFragment.class, null);
		assertEquals(View.GONE, apply.findViewById(R.id.apply_coach_lin_car).getVisibility());
		click(apply, R.id.apply_coach_lin_sport);
		tapRow((GridView) apply.findViewById(R.id.apply_coach_grid_sport), R.id.text_item, "瑜伽");
		click(apply, R.id.apply_btn);
		assertEquals("添加技能成功", AppRun.lastToast());
		// The new yoga skill is appended after the existing car skill on the backend.
		assertEquals(List.of(1001, 302), identities(user));

		Activity details = AppRun.follow(apply);
		assertTrue(details instanceof CoachYogaFragment);
		assertEquals("瑜伽陪练", text(details, R.id.tv_middle_titlebar));

		MainActivity main = AppRun.start(MainActivity.class, null);
		click(main, R.id.rb_my_buttom_bar);
		// The my tab lists yoga first and car second, the reverse of the order on the backend.
		assertEquals(List.of("瑜伽陪练", "汽车陪练"),
				rows((ListView) main.findViewById(R.id.swipe_listview_fragment_my), R.id.tv_desc_job_item_user_job));
	}

	@Test
	public void changedDetailsOfASkillAreReadBack() {
		Store.User user = login("13800000003", "王五");
		CoachInfo yoga = holds(user, 302, "瑜伽");
		MainActivity main = AppRun.start(MainActivity.class, null);
		click(main, R.id.rb_my_buttom_bar);
		tapRow((ListView) main.findViewById(R.id.swipe_listview_fragment_my), R.id.tv_desc_job_item_user_job, "瑜伽陪练");
		Activity details = AppRun.follow(main);
		// A skill whose start date was never set shows this placeholder.
		assertEquals("未设定", text(details, R.id.yoga_text_start_teach));

		// The right title bar button enters edit mode; clicking it again later saves.
		click(details, R.id.tv_right_titlebar);
		click(details, R.id.coach_yoga_start_teach);
		pick(R.id.wheel1_view_my_wheelview, 2010 - 1960);
		type(details, R.id.yoga_edit_service_price, "150");
		type(details, R.id.yoga_edit_coach_introduction, "十年瑜伽教学经验");
		click(details, R.id.tv_right_titlebar);
		assertEquals("保存成功,退出编辑模式", AppRun.lastToast());
		// The price typed as "150" is stored in hundredths: 150 * 100 = 15000.
		assertEquals(15000, yoga.getServicePrice());

		// Reopens the details screen directly, so the values checked here come back from the
		// backend rather than from the screen already open.
		Activity again = AppRun.start(CoachYogaFragment.class, skill("302", "瑜伽"));
		assertEquals("2010年01月01日", text(again, R.id.yoga_text_start_teach));
		assertEquals("150", text(again, R.id.yoga_edit_service_price));
		assertEquals("十年瑜伽教学经验", text(again, R.id.yoga_edit_coach_introduction));
	}

	@Test
	public void deletingASkillInTheMyTabRemovesItThere() {
		Store.User user = login("13800000004", "赵六");
		holds(user, 1001, "汽车陪练");
		CoachInfo yoga = holds(user, 302, "瑜伽");
		MainActivity main = AppRun.start(MainActivity.class, null);
		click(main, R.id.rb_my_buttom_bar);
		ListView skills = (ListView) main.findViewById(R.id.swipe_listview_fragment_my);
		assertEquals(List.of("瑜伽陪练", "汽车陪练"), rows(skills, R.id.tv_desc_job_item_user_job));

		// Index 1 is the car row, given the order asserted just above.
		View carRow = skills.getAdapter().getView(1, null, skills);
		menuItem(carRow, "删除").performClick();
		// Deleting asks for confirmation in a dialog; nothing is removed until its confirm button
		// is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_but_sure_view_notice_alert_dialog).performClick();
		AppRun.idle();
		assertEquals("删除成功", AppRun.lastToast());
		assertEquals(List.of("瑜伽陪练"), rows(skills, R.id.tv_desc_job_item_user_job));
		assertEquals(List.of(302), identities(user));
		// Only the yoga coach is left on the backend, the same instance that holds() returned.
		assertEquals(List.of(yoga), CoachHandlers.coachesOf(store, user.userId));
	}

	/** The view in a swiped row's menu that shows the text. */
	private static View menuItem(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = menuItem(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theWeeklyWorkTimeShowsInTheWorkTimeTable() {
		Store.User user = login("13800000005", "孙七");
		CoachInfo car = holds(user, 1001, "汽车陪练");
		MainActivity main = AppRun.start(MainActivity.class, null);
		click(main, R.id.rb_my_buttom_bar);
		click(main, R.id.tv_but_setting_fragment_my);
		Activity settings = AppRun.follow(main);
		click(settings, R.id.ll_enter_setting_workingtime_fragment);
		Activity week = AppRun.follow(settings);
		assertTrue(week instanceof SetWorkTimeFragment);
		// Before anything is saved, the start time shows 08:00.
		assertEquals("08:00", text(week, R.id.set_time_text_start));

		click(week, R.id.ll_select_city_fragment_setting_working_time);
		// City wheel item 0 is Beijing, as the next assertion shows.
		pick(R.id.wheel1_view_my_wheelview, 0);
		assertEquals("北京市", text(week, R.id.tv_select_city_fragment_setting_working_time));
		// All seven day boxes are clicked, one after another.
		for (int box : new int[] { R.id.checkbox_one, R.id.checkbox_two, R.id.checkbox_three, R.id.checkbox_four,
				R.id.checkbox_five, R.id.checkbox_six, R.id.checkbox_seven }) {
			click(week, box);
		}
		click(week, R.id.set_time_lin_start);
		// Time wheel items are half hours counted from midnight: item 18 is 09:00 and item 34 is
		// 17:00, which is why the table later shows halfHours(9, 17).
		pick(R.id.wheel1_view_my_wheelview, 18);
		click(week, R.id.set_time_lin_end);
		pick(R.id.wheel1_view_my_wheelview, 34);
		click(week, R.id.save_setting);
		// The success text appears in a dialog rather than a toast, so the dialog's visible texts
		// are searched.
		assertTrue(AppRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存成功"));
		// Saving also sets the service city on the user's existing car skill.
		assertEquals("110100", car.getServiceCity().getCode());

		click(settings, R.id.ll_enter_show_workingtime_fragment);
		Activity table = AppRun.follow(settings);
		assertTrue(table instanceof ShowWorkingTimeFragment);
		assertEquals(halfHours(9, 17), workedCells(table));
	}

	@Test
	public void changingOneDaysHoursChangesThatDayInTheTable() {
		Store.User user = login("13800000006", "周八");
		holds(user, 1001, "汽车陪练");
		// Seeds a 09:00–17:00 schedule for every day without going through the weekly screen.
		worksEveryDay(user, "0900", "1700");
		Activity week = AppRun.start(SetWorkTimeFragment.class, null);
		click(week, R.id.set_one_day_time);
		Activity day = AppRun.follow(week);
		assertTrue(day instanceof SetOneDayWordTimeFragment);

		click(day, R.id.set_one_day_time_show_date);
		// Item 1 of the date wheel is the day the table shows after one click on next, that is,
		// tomorrow.
		pick(R.id.wheel2_view_my_wheelview, 1);
		GridView slots = (GridView) day.findViewById(R.id.set_one_day_time_MyGridView);
		// Tapping a slot inside the work hours (10:00) marks it as rest, and tapping one outside
		// them (20:00) marks it as work, as the two labels below show.
		tapRow(slots, R.id.set_one_day_work_time_text, "10:00");
		tapRow(slots, R.id.set_one_day_work_time_text, "20:00");
		assertEquals("20:00", text(day, R.id.set_one_day_time_addad_work_time));
		assertEquals("10:00", text(day, R.id.set_one_day_time_addad_rest_time));
		click(day, R.id.set_one_day_time_save);
		assertEquals("保存成功", AppRun.lastToast());
		assertTrue(day.isFinishing());

		Activity table = AppRun.start(ShowWorkingTimeFragment.class, null);
		// Today is unaffected by the single-day change.
		assertEquals(halfHours(9, 17), workedCells(table));
		click(table, R.id.work_time_next);
		List<String> tomorrow = halfHours(9, 17);
		tomorrow.remove("10:00");
		tomorrow.add("20:00");
		// On tomorrow's table, 10:00 is gone and 20:00 appears after 17:00, at the end of the
		// list.
		assertEquals(tomorrow, workedCells(table));
	}

	@Test
	public void anApplicationNeedsASkillNotHeldYetAndASkillOfOnesOwnIsCodedByItsName() {
		// Another user's skill with this name and type already exists on the backend, so a skill
		// of one's own with the same name is expected to get type 100001.
		CoachHandlers.addSkill(store, store.addUser("13800000010", "abc123"), 100001, "钓鱼");
		Store.User user = login("13800000008", "郑十");
		// Added only on the backend, not in the local database, yet the apply screen still refuses
		// it as a duplicate.
		CoachHandlers.addSkill(store, user, 1001, "汽车陪练");
		Activity apply = AppRun.start(ApplyCoach2Fragment.class, null);
		// Applying with nothing selected only shows a toast.
		click(apply, R.id.apply_btn);
		assertEquals("请先选择陪练技能", AppRun.lastToast());
		click(apply, R.id.apply_coach_lin_car);
		click(apply, R.id.apply_btn);
		assertEquals("重复的申请", AppRun.lastToast());

		Activity own = AppRun.start(ApplyCoachFragment.class, null);
		type(own, R.id.et_coach_type_user_defined_fragment_apply_coach2, "钓鱼");
		click(own, R.id.apply_btn);
		assertEquals("添加技能成功", AppRun.lastToast());
		assertEquals(List.of(1001, 100001), identities(user));
		// The local database marks type 100001 as applied for, stored as the string "1".
		assertEquals("1", new SQLiteDao(RuntimeEnvironment.getApplication()).queryHotIsApplyNew("100001"));
		assertTrue(AppRun.follow(own) instanceof SetWorkTimeFragment);
	}

	@Test
	public void detailsWithoutAPriceOrWithAnUnknownOrganisationAreRefused() {
		Store.User user = login("13800000009", "钱一");
		CoachInfo yoga = holds(user, 302, "瑜伽");
		Activity details = AppRun.start(CoachYogaFragment.class, skill("302", "瑜伽"));
		click(details, R.id.tv_right_titlebar);
		click(details, R.id.coach_yoga_start_teach);
		pick(R.id.wheel1_view_my_wheelview, 0);
		// A price of 0 is rejected before the company is checked.
		type(details, R.id.yoga_edit_service_price, "0");
		click(details, R.id.tv_right_titlebar);
		assertEquals("金额必须大于0", AppRun.lastToast());

		type(details, R.id.yoga_edit_service_price, "150");
		// An organisation code the backend does not know makes the save fail.
		type(details, R.id.yoga_edit_coach_company, "JG0001");
		click(details, R.id.tv_right_titlebar);
		assertEquals("所属公司不存在", AppRun.lastToast());
		// Neither failed save reached the store, and the title button still reads as save, so the
		// screen stays in edit mode.
		assertEquals(0, yoga.getServicePrice());
		assertEquals("保存", text(details, R.id.tv_right_titlebar));
	}

	@Test
	public void savingOtherDetailsKeepsAPriceWithHundredths() {
		Store.User user = login("13800000013", "周七");
		CoachInfo yoga = holds(user, 302, "瑜伽");
		yoga.setTeachStartTime(new GregorianCalendar(2010, Calendar.JANUARY, 1).getTime());
		// 15050 hundredths is shown as "150.50"; saving other fields must not round it to 15000.
		yoga.setServicePrice(15050);
		Activity details = AppRun.start(CoachYogaFragment.class, skill("302", "瑜伽"));
		assertEquals("150.50", text(details, R.id.yoga_edit_service_price));

		click(details, R.id.tv_right_titlebar);
		type(details, R.id.yoga_edit_coach_introduction, "十年瑜伽教学经验");
		click(details, R.id.tv_right_titlebar);
		assertEquals("保存成功,退出编辑模式", AppRun.lastToast());
		assertEquals(15050, yoga.getServicePrice());
	}

	@Test
	public void aPictureChosenForASkillIsSavedWithItsDetails() throws Exception {
		// Makes AccountJobsTest's Gallery answer media lookups; the entry added below maps media
		// id "90" to the PNG written here.
		AccountJobsTest.Gallery.mount();
		Store.User user = login("13800000014", "吴八");
		CoachInfo yoga = holds(user, 302, "瑜伽");
		Activity details = AppRun.start(CoachYogaFragment.class, skill("302", "瑜伽"));
		click(details, R.id.tv_right_titlebar);
		click(details, R.id.coach_yoga_start_teach);
		pick(R.id.wheel1_view_my_wheelview, 2010 - 1960);
		type(details, R.id.yoga_edit_service_price, "150");

		// a picture of the gallery is chosen, and the screen comes back with it
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "skill.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 40 x 25 PNG, written so the screen has a real image file to decode.
			Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AccountJobsTest.Gallery.files.put("90", picture.getPath());
		click(details, R.id.coach_yoga_personal);
		popup().getContentView().findViewById(R.id.tv_but_select_pictrue_pupop_window).performClick();
		// Takes the picker intent the screen started, so the result can be sent back to that same
		// request.
		Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
		ActivityController<Activity> screen = AppRun.controller(details);
		// The screen is stopped while the picker is open and restarted after the result arrives,
		// as on a device. The chosen picture has to survive that cycle to be saved.
		screen.pause().stop();
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "90")));
		screen.restart().start().resume();
		AppRun.idle();

		click(details, R.id.tv_right_titlebar);
		assertEquals("保存成功,退出编辑模式", AppRun.lastToast());
		// The picture is stored among the coach's qualifications under personal_photo_one, keyed
		// by coach id.
		assertTrue(store.qualifications.get(yoga.getCoachId()).containsKey("personal_photo_one"));
	}

	@Test
	public void theCarSkillKeepsItsLicenceCarBrandAndGearbox() {
		Store.User user = login("13800000011", "孙二");
		holds(user, 1001, "汽车陪练");
		Activity details = AppRun.start(CoachCarFragment.class, skill("1001", "汽车陪练"));
		click(details, R.id.tv_right_titlebar);
		type(details, R.id.edit_license_number, "110101199001011234");
		click(details, R.id.coach_car_info_start_driver);
		pick(R.id.wheel1_view_my_wheelview, 2005 - 1960);
		type(details, R.id.edit_car_number, "京A12345");
		click(details, R.id.coach_car_info_start_teach);
		pick(R.id.wheel1_view_my_wheelview, 2012 - 1960);
		click(details, R.id.coach_car_info_car_brand);
		// Item 1 of the brand wheel reads back as 丰田.
		pick(R.id.wheel2_view_my_wheelview, 1);
		type(details, R.id.edit_car_models, "卡罗拉");
		click(details, R.id.coach_car_info_production_date);
		pick(R.id.wheel1_view_my_wheelview, 2015 - 1960);
		click(details, R.id.coach_car_info_car_transmission);
		// Item 1 of the gearbox wheel reads back as 手动挡.
		pick(R.id.wheel2_view_my_wheelview, 1);
		type(details, R.id.Edit_service_price, "120");
		click(details, R.id.tv_right_titlebar);
		assertEquals("保存成功,退出编辑模式", AppRun.lastToast());

		// A fresh screen reads every field back from the backend, so each value below checks that
		// save and load agree.
		Activity again = AppRun.start(CoachCarFragment.class, skill("1001", "汽车陪练"));
		assertEquals("110101199001011234", text(again, R.id.edit_license_number));
		assertEquals("2005年01月01日", text(again, R.id.text_start_driver));
		assertEquals("2012年01月01日", text(again, R.id.text_start_teach));
		assertEquals("丰田", text(again, R.id.text_car_brand));
		assertEquals("2015年01月01日", text(again, R.id.text_production_date));
		assertEquals("手动挡", text(again, R.id.text_car_transmission));
		assertEquals("120", text(again, R.id.Edit_service_price));
	}

	@Test
	public void aBookedOrderTakesItsHalfHoursInTheTableUnlessCancelled() {
		Store.User user = login("13800000012", "李三");
		CoachInfo car = holds(user, 1001, "汽车陪练");
		worksEveryDay(user, "0900", "1700");
		// Tomorrow 14:00–16:00 is booked and waiting for service; tomorrow 10:00–11:00 was
		// cancelled.
		order(car, user, 14, 16, OrderStatusEnum.SERVICE_WAITING);
		order(car, user, 10, 11, OrderStatusEnum.CANCELED);

		Activity table = AppRun.start(ShowWorkingTimeFragment.class, null);
		click(table, R.id.work_time_next);
		GridView grid = (GridView) table.findViewById(R.id.gv_fragment_working_time_show);
		List<String> booked = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			// Booked cells use the type 1001 not-selectable drawable, so workedCells does not
			// count them.
			if (shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.type1001_cannot_selected) {
				booked.add(((TextView) cell.findViewById(R.id.tv_item_gv_show_working_time_fragment)).getText().toString());
			}
		}
		// The end is not included: 14:00 to 16:00 blocks four half hours and leaves 16:00 free,
		// and the cancelled order blocks nothing.
		assertEquals(List.of("14:00", "14:30", "15:00", "15:30"), booked);
		List<String> worked = halfHours(9, 17);
		worked.removeAll(booked);
		// The booked half hours are the only cells missing from the 09:00–17:00 worked cells.
		assertEquals(worked, workedCells(table));
	}

	/** An order placed by another user for tomorrow, fromHour to toHour, on the coach. */
	private void order(CoachInfo coach, Store.User coachUser, int fromHour, int toHour, OrderStatusEnum status) {
		// Now plus one day, with minutes, seconds and milliseconds cleared, so start and end fall
		// on whole hours.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 1);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		OrderListInfo info = new OrderListInfo();
		info.setOrderId("o" + store.nextId());
		info.setCoachType(coach.getCoachType());
		info.setOrderStatus(status.getCode());
		info.setCoachInfo(coach);
		// The same Calendar serves for start and end. getTime() returns a new Date, so the start
		// is kept before the hour is moved to toHour.
		day.set(Calendar.HOUR_OF_DAY, fromHour);
		info.setAppointmentStartTime(day.getTime());
		day.set(Calendar.HOUR_OF_DAY, toHour);
		info.setAppointmentEndTime(day.getTime());
		Store.Order order = new Store.Order();
		order.info = info;
		// The learner id differs from the coach's id, so the order links two different users.
		order.userId = "u-learner";
		order.coachUserId = coachUser.userId;
		store.orders.add(order);
	}
}
