package com.zennotro.cloudpracticepartner.ui;

import static com.zennotro.cloudpracticepartner.AppRun.click;
import static com.zennotro.cloudpracticepartner.AppRun.loginAs;
import static com.zennotro.cloudpracticepartner.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mivano.cloudaccompany.R;
import com.yixia.camera.view.CameraNdkView;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.QualificationInfo;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.order.UserComment;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.RecoderVideoActivity2;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.AddMoreIconFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.AppraiseFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CoachCurrentOrdeFragmentFromOrderEnter;
import com.zennotro.cloudpracticepartner.ui.fragment.CoachFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CoachInfoFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.CoachOrderListFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.MyCollectFragment2;
import com.zennotro.cloudpracticepartner.ui.fragment.SettleAccountFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.SortOrderFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserBalanceFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.UserInfoFragmentFromOrderDetailEnter;
import com.zennotro.cloudpracticepartner.ui.fragment.UserLogingFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.WebviewFromFindFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.WebviewFromShowPicFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.WebviewInviteNewUserFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.WebviewShareInviteFragment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshSwipeMenuListView;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The other screens' jobs: a coach's info pages and collecting the coach, the second collect
 * list, commenting an order, the sorted and the coach's order lists, the coach screen, the more
 * icons, balance and settle screens, the web pages, the invitation shared through ShareSDK, and
 * recording a video, against the backend stand-in and the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {

	/**
	 * One hour in milliseconds; creation and appointment times are set as offsets from now in
	 * multiples of it.
	 */
	private static final long HOUR = 3600000L;

	private Store store;
	/**
	 * The logged-in user for most tests; orders name this user as the booker, and collects and
	 * comments are checked on this user's records.
	 */
	private Store.User learner;
	/**
	 * The user behind the coach; its userInfo is shared with coach, so the coach's name on the
	 * screens comes from this user's displayName.
	 */
	private Store.User coachUser;
	/**
	 * The single coach in the store; its price of 8000 is expected on screen as 80.00元/小时, so
	 * prices are kept in hundredths.
	 */
	private CoachInfo coach;

	@Before
	public void setUp() {
		// reset comes first so records from an earlier test don't appear in this one; store() is
		// read after the reset.
		BackendStandIn backend = AppRun.backend();
		backend.reset();
		store = backend.store();
		// Both users get a token in user(), so loginAs can switch to either of them later in a
		// test.
		learner = user("13800000001", "小明");
		coachUser = user("13900000002", "张教练");
		coach = new CoachInfo();
		coach.setCoachId(store.nextId());
		coach.setCoachType(101);
		coach.setServicePrice(8000);
		// 3 × 366 days is 1098 days, which is more than any three calendar years (at most 1096
		// days) and less than four, so the screens show a teaching age of 3 years whatever today's
		// date is.
		coach.setTeachStartTime(new Date(System.currentTimeMillis() - 3 * 366 * 24 * HOUR));
		coach.setServiceCity(area("110100", "北京市"));
		coach.setServiceArea(Arrays.asList(area("110105", "朝阳区")));
		// The coach's userInfo is coachUser's own, not a copy, so later changes such as the
		// portrait reach the coach screens.
		coach.setUserInfo(coachUser.userInfo());
		store.coaches.add(coach);
		// Gives coachUser a coach identity for this coach's id and type, which the coach-side
		// screens use once that user logs in.
		CoachIdentity skill = new CoachIdentity();
		skill.setCoachId(coach.getCoachId());
		skill.setIdentity(101);
		coachUser.coachSkills.add(skill);
		// Logging in last means the learner's token already exists in the store.
		loginAs(learner);
	}

	@After
	public void keepBackendUp() {
		// Runs after every test, including ones whose steps affect the backend, so the next test's
		// setUp finds BackendStandIn started.
		BackendStandIn.start();
	}

	private Store.User user(String phone, String name) {
		// Every fixture user gets the same password; only the token issued below is used to log
		// in.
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

	/** An order the learner booked with the coach, two hours at the coach's price. */
	private Store.Order order(OrderStatusEnum status, long createdAgo) {
		OrderListInfo info = new OrderListInfo();
		info.setOrderId(store.nextId());
		info.setOrderType(2);
		info.setCoachType(coach.getCoachType());
		info.setOrderStatus(status.getCode());
		info.setPaymentMethod(PaymentMethodEnum.FACE_TO_FACE.getCode());
		info.setEstimatedDuration(2);
		info.setEstimatedCost(2 * coach.getServicePrice());
		info.setSalesPrice(info.getEstimatedCost());
		info.setCreateTime(new Date(System.currentTimeMillis() - createdAgo));
		info.setAppointmentStartTime(new Date(System.currentTimeMillis() + 24 * HOUR));
		info.setCity(area("110100", "北京市"));
		info.setCounty(area("110105", "朝阳区"));
		info.setAddress("朝阳公园");
		info.setCoachInfo(JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(coach), CoachInfo.class));
		info.setUserInfo(learner.userInfo());
		Store.Order order = new Store.Order();
		order.info = info;
		// userId and coachUserId tie the order to both sides, so the learner's sorted list and the
		// coach's order list both find it.
		order.userId = learner.userId;
		order.coachUserId = coachUser.userId;
		store.orders.add(order);
		return order;
	}

	/** The order as the order screens hand it on (the learner's side). */
	private static Bundle orderInfo(Store.Order order) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderInfo", JsonUtility.GSON.fromJson(JsonUtility.GSON.toJson(order.info), OrderListInfo.class));
		return bundle;
	}

	/**
	 * desc is either a String (the introduction text) or an Image (a personal photo); both kinds
	 * go into the same qualification map.
	 */
	private static QualificationInfo entry(Object desc) {
		QualificationInfo entry = new QualificationInfo();
		entry.setQualDesc(desc);
		return entry;
	}

	private static Image picture(String uri) {
		Image image = new Image();
		image.setUri(uri);
		return image;
	}

	// ---- driving the screens

	private static boolean shown(View view) {
		// Only VISIBLE counts; INVISIBLE and GONE both count as not shown.
		return view.getVisibility() == View.VISIBLE;
	}

	/** The texts of each row the list holds. */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> rows = new java.util.ArrayList<List<String>>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount()
				- list.getHeaderViewsCount(); i++) {
			// Each row view is built fresh from the adapter rather than read from the list's
			// children, so rows scrolled off screen are read as well.
			rows.add(AppRun.visibleTexts(adapter.getView(i + list.getHeaderViewsCount(), null, list)));
		}
		return rows;
	}

	private static ListView orderList(Activity screen) {
		// The order screens wrap their ListView in a pull-to-refresh view; rows, swipes and
		// refreshes go to the inner ListView.
		return ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.swipeMenuListView)).getRefreshableView();
	}

	/** Swipes the row on screen to the left and taps the 删除 its menu shows. */
	private static void swipeAndDelete(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		float[] xs = { list.getWidth() - 10, list.getWidth() - 60, list.getWidth() / 3f, 10 };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, xs.length - 1)], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		AppRun.idle();
		assertTrue("the row's menu did not come in", row.getScrollX() > 0);
		viewWithText(row, "删除").performClick();
		AppRun.idle();
	}

	private static View viewWithText(View view, String text) {
		// Depth-first search for the first visible TextView whose text equals text exactly; it
		// returns null when none matches.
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

	private static int served(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		return connection.getResponseCode();
	}

	private static String page(String address) throws Exception {
		// Reads the whole response body and decodes it as UTF-8 so tests can look for markup in
		// it.
		try (InputStream in = new URL(address).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	// ---- the jobs

	@Test
	public void aCoachsInfoPagesShowQualificationsAlbumAndCommentsAndTheLearnerCollectsTheCoach() {
		// A LinkedHashMap keeps the insertion order, so the introduction comes before the two
		// personal photos.
		Map<String, QualificationInfo> entries = new LinkedHashMap<String, QualificationInfo>();
		entries.put("introduction", entry("十年英语口语教学"));
		entries.put("personal_photo_one", entry(picture("http://127.0.0.1:18080/picture/one.jpg")));
		entries.put("personal_photo_two", entry(picture("http://127.0.0.1:18080/picture/two.jpg")));
		store.qualifications.put(coach.getCoachId(), entries);
		Store.Order served = order(OrderStatusEnum.SERVICE_COMPLETED, HOUR);
		UserComment comment = new UserComment();
		comment.setUserScore(4);
		comment.setUserComment("讲得很清楚");
		comment.setUserCommentTime(new Date());
		served.info.setUserComment(comment);

		Bundle bundle = new Bundle();
		bundle.putString("coachId", coach.getCoachId());
		CoachInfoFragment info = AppRun.start(CoachInfoFragment.class, bundle);
		assertEquals("张教练", text(info, R.id.tv_coach_name_fragment_coach_info));
		// 3年 follows from the start date set in setUp.
		assertEquals("英语陪练 | 3年", text(info, R.id.tv_coachtype_an_teachyear_fragment_coach_info));
		assertEquals(Arrays.asList("基本信息", "照片/视频", "用户评价"),
				AppRun.visibleTexts(info.findViewById(R.id.indicator_fragment_coach_info_all)));
		assertEquals("80.00元/小时", text(info, R.id.tv_price_page_coach_qualification));
		assertEquals("北京市 朝阳区", text(info, R.id.tv_area_page_coach_qualification));
		assertEquals("十年英语口语教学", text(info, R.id.tv_intro_page_coach_qualification));

		// 照片/视频: the two pictures
		ViewGroup tabs = (ViewGroup) info.findViewById(R.id.indicator_fragment_coach_info_all);
		tabs.getChildAt(1).performClick();
		AppRun.idle();
		AdapterView<?> album = (AdapterView<?>) info.findViewById(R.id.gv_page_coach_album);
		assertEquals(2, album.getAdapter().getCount());
		assertEquals("http://127.0.0.1:18080/picture/two.jpg", album.getAdapter().getItem(1));
		// Tapping the second picture opens the large view on it; 2/2 shows the picture's 1-based
		// index over the album's size.
		album.performItemClick(album.getAdapter().getView(1, null, album), 1, 1);
		AppRun.idle();
		PopupWindow large = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(large.isShowing());
		assertEquals("2/2", ((TextView) large.getContentView().findViewById(R.id.tv_image_num_popup_window_show_image))
				.getText().toString());
		large.dismiss();

		// 用户评价: loaded when its tab is shown
		tabs.getChildAt(2).performClick();
		AppRun.idle();
		// The tab's position in the indicator matches the pager's page, so the third tab brings
		// page 2.
		assertEquals(2, ((ViewPager) info.findViewById(R.id.vp_fragment_coach_info_all)).getCurrentItem());
		assertEquals("(1)", text(info, R.id.tv_count_page_coach_comment));
		List<List<String>> comments = rows((ListView) info.findViewById(R.id.lv_page_coach_comment));
		assertTrue(comments.get(0).contains("小明"));
		assertTrue(comments.get(0).contains("讲得很清楚"));

		// collect the coach
		assertTrue(shown(info.findViewById(R.id.iv_collect_fragment_coach_info_all)));
		click(info, R.id.iv_collect_fragment_coach_info_all);
		assertEquals("教练已收藏", AppRun.lastToast());
		// The collect tap goes through the backend, and the learner's favourites then hold only
		// this coach's id.
		assertEquals(Arrays.asList(coach.getCoachId()), learner.favouriteCoaches);
	}

	@Test
	public void theSecondCollectListShowsTheCollectedCoach() throws Exception {
		// The coach is collected straight in the store, so the list comes from the backend and not
		// from a tap on the coach screen.
		learner.favouriteCoaches.add(coach.getCoachId());

		MyCollectFragment2 collect = AppRun.start(MyCollectFragment2.class, null);
		assertEquals("我的收藏", text(collect, R.id.tv_middle_titlebar));
		List<List<String>> rows = rows((ListView) collect.findViewById(R.id.lv_page_collect_list));
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).contains("张教练"));
		assertTrue(rows.get(0).contains("英语陪练"));
		// This list shows the price as a whole number, 80元, while the coach info screen shows
		// 80.00元.
		assertTrue(rows.get(0).contains("教龄3年 80元/小时"));
	}

	@Test
	public void theLearnerCommentsAServedOrderWithStars() {
		Store.Order order = order(OrderStatusEnum.SERVICE_COMPLETED, HOUR);

		AppraiseFragment appraise = AppRun.start(AppraiseFragment.class, orderInfo(order));
		assertEquals("张教练", text(appraise, R.id.tv_name_coach_fragment_appraise));
		// The venue row stays hidden because this order has no venue.
		assertFalse(shown(appraise.findViewById(R.id.ll_comment2site_fragment_appraise)));
		click(appraise, R.id.tv_appraise_fragment_appraise);
		// The submit tap checks the star score before the text, so with neither set the score
		// toast comes first.
		assertEquals("请对教练评分", AppRun.lastToast());
		((RatingBar) appraise.findViewById(R.id.ratingbar_coach_fragment_appraise)).setRating(4);
		click(appraise, R.id.tv_appraise_fragment_appraise);
		assertEquals("请对教练评论", AppRun.lastToast());
		((EditText) appraise.findViewById(R.id.et_coach_fragment_appraise)).setText("很有耐心");
		// 很有耐心 is 4 characters and 196 remain, so the input allows 200.
		assertEquals("(还可输入196个字)", text(appraise, R.id.tv_charcount_coach_fragment_appraise));
		click(appraise, R.id.tv_appraise_fragment_appraise);

		assertEquals("评价成功", AppRun.lastToast());
		assertTrue(appraise.isFinishing());
		// A successful comment sets needBackToRefresh to 1 on the application and finishes the
		// screen, along with saving the score and text on the order.
		assertEquals(1, app().needBackToRefresh);
		assertEquals(4, order.info.getUserComment().getUserScore());
		assertEquals("很有耐心", order.info.getUserComment().getUserComment());
	}

	@Test
	public void theSortedOrderListShowsTheOrdersOfTheTypeAndDeletesAFinishedOne() {
		// The waiting order is newer (one hour old) than the served one (two hours), and the list
		// is expected to show it first.
		Store.Order waiting = order(OrderStatusEnum.SERVICE_WAITING, HOUR);
		Store.Order served = order(OrderStatusEnum.SERVICE_COMPLETED, 2 * HOUR);
		Bundle bundle = new Bundle();
		bundle.putString("name", "英语练单");
		bundle.putString("coachType", "101");
		bundle.putString("userType", "1");

		SortOrderFragment sorted = AppRun.start(SortOrderFragment.class, bundle);
		assertEquals("英语练单", text(sorted, R.id.tv_middle_titlebar));
		ListView list = orderList(sorted);
		List<List<String>> rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).contains("练单号：" + waiting.info.getOrderId()));
		assertTrue(rows.get(0).contains("等待服务"));
		assertTrue(rows.get(1).contains("练单号：" + served.info.getOrderId()));
		// The list joins the city, the county and the address with no separators.
		assertTrue(rows.get(1).contains("北京市朝阳区朝阳公园"));

		// Row 1 is deleted first, so row 0 is still at the same position for the second swipe.
		swipeAndDelete(list, 1);
		assertTrue(served.deletedByUser);
		assertEquals(1, rows(list).size());

		// an order not finished stays
		swipeAndDelete(list, 0);
		assertEquals("订单未完成，不可删除", AppRun.lastToast());
		assertFalse(waiting.deletedByUser);
		assertEquals(1, rows(list).size());
	}

	@Test
	public void aSortedOrderListWhoseRefreshIsRefusedShowsNoOldRows() {
		order(OrderStatusEnum.SERVICE_WAITING, HOUR);
		Bundle bundle = new Bundle();
		bundle.putString("name", "英语练单");
		bundle.putString("coachType", "101");
		bundle.putString("userType", "1");

		SortOrderFragment sorted = AppRun.start(SortOrderFragment.class, bundle);
		ListView list = orderList(sorted);
		assertEquals(1, rows(list).size());

		// the login has run out meanwhile
		store.issueToken(learner);
		((PullToRefreshSwipeMenuListView) sorted.findViewById(R.id.swipeMenuListView)).doPullRefreshing(true, 0);
		AppRun.idle();
		assertEquals("因长时间未登录，请重新登录", AppRun.lastToast());
		// Both the adapter and the list's children are checked, so no row from the earlier load
		// may stay on screen after the refused refresh.
		assertEquals(0, rows(list).size());
		assertEquals(0, list.getChildCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
	}

	@Test
	public void theCoachsOrderListFromTheCoachScreenShowsTheOrdersAndDeletesOne() {
		Store.Order waiting = order(OrderStatusEnum.SERVICE_WAITING, HOUR);
		Store.Order served = order(OrderStatusEnum.SERVICE_COMPLETED, 2 * HOUR);
		// Logging in as the coach comes after the orders exist, and the coach-side list finds them
		// through coachUserId.
		loginAs(coachUser);
		Bundle bundle = new Bundle();
		bundle.putString("coachName", "英语陪练");
		bundle.putString("coachType", "101");

		CoachFragment coachScreen = AppRun.start(CoachFragment.class, bundle);
		assertEquals("英语教练", text(coachScreen, R.id.tv_middle_titlebar));
		click(coachScreen, R.id.coach_order_list);
		Activity orders = AppRun.follow(coachScreen);
		assertTrue(orders instanceof CoachOrderListFragment);
		ListView list = orderList(orders);
		assertEquals(2, rows(list).size());
		assertTrue(rows(list).get(1).contains("服务完成"));

		swipeAndDelete(list, 1);
		// Deleting on the coach's side marks only the coach's flag; the learner still sees the
		// order.
		assertTrue(served.deletedByCoach);
		assertFalse(served.deletedByUser);
		assertEquals(1, rows(list).size());

		// the backend keeps an order not finished
		swipeAndDelete(list, 0);
		// The coach list sends the delete for an unfinished order to the backend, which refuses it
		// with this message.
		assertEquals("练单不符合删除条件", AppRun.lastToast());
		assertFalse(waiting.deletedByCoach);
	}

	@Test
	public void theCoachScreenReachesTheCurrentOrder() {
		Store.Order waiting = order(OrderStatusEnum.SERVICE_WAITING, HOUR);
		loginAs(coachUser);
		Bundle bundle = new Bundle();
		bundle.putString("coachName", "英语陪练");
		bundle.putString("coachType", "101");

		CoachFragment coachScreen = AppRun.start(CoachFragment.class, bundle);
		click(coachScreen, R.id.coach_current_order);
		Activity current = AppRun.follow(coachScreen);
		assertTrue(current instanceof CoachCurrentOrdeFragmentFromOrderEnter);
		// The current-order screen is expected to show the id of the one waiting order.
		assertEquals(waiting.info.getOrderId(), text(current, R.id.coach_current_order_number));
	}

	@Test
	public void theMoreIconsGridShowsTheSkillsNotChosenAndAddsTheTickedOnes() {
		// Both application-wide lists are cleared first, so values left from other tests don't
		// change the grids.
		app().notSelectCoachTypeList.clear();
		app().notSelectCoachTypeList.addAll(Arrays.asList("102", "100", "201"));
		app().selectCoachTypeList.clear();

		AddMoreIconFragment more = AppRun.start(AddMoreIconFragment.class, null);
		assertEquals("添加", text(more, R.id.tv_right_titlebar));
		AdapterView<?> foreign = (AdapterView<?>) more.findViewById(R.id.apply_coach_grid_foreign);
		// Of the three codes not yet chosen, the test expects two in the foreign grid, with 100
		// before 102, one in the dialect grid and none in the sport grid.
		assertEquals(2, foreign.getAdapter().getCount());
		assertEquals("100", foreign.getAdapter().getItem(0));
		assertEquals(1, ((AdapterView<?>) more.findViewById(R.id.apply_coach_grid_dialect)).getAdapter().getCount());
		assertEquals(0, ((AdapterView<?>) more.findViewById(R.id.apply_coach_grid_sport)).getAdapter().getCount());

		// Tapping 添加 with nothing ticked only shows a toast and does not finish the screen.
		click(more, R.id.tv_right_titlebar);
		assertEquals("请先选择陪练技能", AppRun.lastToast());
		foreign.performItemClick(foreign.getAdapter().getView(1, null, foreign), 1, 1);
		// The row is rebuilt after the item click, so item_yes being visible shows that the
		// adapter kept the tick.
		View row = foreign.getAdapter().getView(1, null, foreign);
		assertTrue(shown(row.findViewById(R.id.item_yes)));
		click(more, R.id.tv_right_titlebar);
		assertTrue(more.isFinishing());
		assertEquals(Arrays.asList("102"), app().selectCoachTypeList);
		// The chosen codes are saved as one string with a comma after each, so a single code 102
		// is stored as 102, with the trailing comma.
		assertEquals("102,", more.getSharedPreferences("icon_info", Context.MODE_PRIVATE).getString("icon_id_string", null));
	}

	@Test
	public void theBalanceAndSettleScreensShowWhatTheyHold() {
		UserBalanceFragment balance = AppRun.start(UserBalanceFragment.class, null);
		assertEquals("当前余额", text(balance, R.id.tv_middle_titlebar));

		Store.Order order = order(OrderStatusEnum.SERVICE_COMPLETED, HOUR);
		order.info.setPaymentMethod(PaymentMethodEnum.FACE_TO_FACE.getCode());
		order.info.setPayMoney(16000);
		// 1.75 hours shows as 1小时45分钟, since 0.75 × 60 = 45.
		order.info.setActualDuration(1.75);
		SettleAccountFragment settle = AppRun.start(SettleAccountFragment.class, orderInfo(order));
		assertEquals("结算信息", text(settle, R.id.tv_middle_titlebar));
		assertEquals("小明 13800000001", text(settle, R.id.tv_username_an_mobile_fragment_settle_account));
		// The settle screen joins the city with the address and leaves out the county, unlike the
		// sorted list.
		assertEquals("北京市朝阳公园", text(settle, R.id.tv_address_fragment_settle_account));
		assertFalse(shown(settle.findViewById(R.id.ll_startplace_fragment_settle)));
		assertEquals("预约时长：2.0小时", text(settle, R.id.tv_orderduration_fragment_settle_account));
		assertEquals("预约金额：160.00元", text(settle, R.id.tv_orderallprice_fragment_settle_account));
		assertEquals("实际时长：1小时45分钟", text(settle, R.id.tv_actureduration_fragment_settle_account));
		// The 16000 paid shows as 160.00元 in both the cash line and the notice, matching the
		// face-to-face payment.
		assertEquals("应收取现金：160.00元", text(settle, R.id.tv_cash_fragment_settle_account));
		assertEquals("请向用户收取现金160.00元", text(settle, R.id.tv_notice_fragment_settle_account));
	}

	@Test
	public void eachWebPageScreenLoadsItsAddress() throws Exception {
		// One bundle serves both screens: the url is replaced for the second, and the title stays.
		Bundle bundle = new Bundle();
		bundle.putString("titleName", "发现");
		bundle.putString("url", ConstantValue.URL_WEB_VIEW_FIND);
		WebviewFromFindFragment find = AppRun.start(WebviewFromFindFragment.class, bundle);
		WebView findPage = (WebView) find.findViewById(R.id.webview_fragment_webview_from_show_pics);
		assertEquals(ConstantValue.URL_WEB_VIEW_FIND, shadowOf(findPage).getLastLoadedUrl());
		assertEquals(200, served(ConstantValue.URL_WEB_VIEW_FIND));

		bundle.putString("url", ConstantValue.URL_AGREEMENT_HELP);
		WebviewFromShowPicFragment pic = AppRun.start(WebviewFromShowPicFragment.class, bundle);
		WebView picPage = (WebView) pic.findViewById(R.id.webview_fragment_webview_from_show_pics);
		assertEquals(ConstantValue.URL_AGREEMENT_HELP, shadowOf(picPage).getLastLoadedUrl());
		assertEquals(200, served(ConstantValue.URL_AGREEMENT_HELP));
	}

	@Test
	public void theInvitePageSharesTheInvitationThroughShareSdk() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("titleName", "邀请新用户");
		WebviewInviteNewUserFragment invite = AppRun.start(WebviewInviteNewUserFragment.class, bundle);
		assertEquals("邀请新用户", text(invite, R.id.tv_middle_titlebar));
		WebView page = (WebView) invite.findViewById(R.id.webview_fragment_webview_regist);
		assertEquals(ConstantValue.URL_INVITE_NEW_USER, shadowOf(page).getLastLoadedUrl());
		// The invite page holds a relative link to the share page; below it is joined to
		// ConstantValue.URL into the full address the WebView would load.
		assertTrue(page(ConstantValue.URL_INVITE_NEW_USER).contains("href=\"/web/invite/share\""));

		// the page's 立即邀请 link
		String link = ConstantValue.URL + "/web/invite/share";
		// The page's WebViewClient takes over this link (returns true) and starts the share
		// screen, which AppRun.follow then opens.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		Activity share = AppRun.follow(invite);
		assertTrue(share instanceof WebviewShareInviteFragment);
		assertEquals("分享", text(share, R.id.tv_middle_titlebar));
		WebView sharePage = (WebView) share.findViewById(R.id.webview_fragment_webview_regist);
		assertEquals(link, shadowOf(sharePage).getLastLoadedUrl());
		assertEquals(200, served(link));

		// ShareSDK.shares() is static and may hold entries from other tests, so the check counts
		// only what is added after this point.
		int before = ShareSDK.shares().size();
		click(share, R.id.tv_right_titlebar);
		assertEquals("分享成功", AppRun.lastToast());
		assertTrue(share.isFinishing());
		List<Platform.ShareParams> shares = ShareSDK.shares();
		assertEquals(before + 1, shares.size());
		Platform.ShareParams shared = shares.get(shares.size() - 1);
		assertEquals(link, shared.getUrl());
		assertEquals(store.invitationRule.getTitle(), shared.getTitle());
		assertEquals(store.invitationRule.getIntroduction(), shared.getText());
		// The title, text and image of the share all come from the store's invitation rule, and
		// the url is the share page's own address.
		assertEquals(store.invitationRule.getImgUrl(), shared.getImageUrl());
	}

	@Test
	public void recordingAVideoRunsThroughTheRecorderToItsResult() throws Exception {
		RecoderVideoActivity2 recorder = AppRun.startIntent(RecoderVideoActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), RecoderVideoActivity2.class));
		View pause = recorder.findViewById(R.id.pause_recoder_activity_recoder_video);
		assertFalse(shown(pause));
		// Starting shows the pause button. The two pause taps pause and then resume, and the
		// second start tap ends the recording. The 50 ms sleeps give each part some time to
		// record.
		click(recorder, R.id.start_recoder_activity_recoder_video);
		assertTrue(shown(pause));
		Thread.sleep(50);
		click(recorder, R.id.pause_recoder_activity_recoder_video);
		Thread.sleep(50);
		click(recorder, R.id.pause_recoder_activity_recoder_video);
		Thread.sleep(50);
		click(recorder, R.id.start_recoder_activity_recoder_video);

		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		// The result holds the path of a .obj file. A .mp4 with the same name sits beside it, and
		// its text holds at least one numbered part.
		String localPath = shadowOf(recorder).getResultIntent().getStringExtra("localPath");
		assertTrue(new File(localPath).isFile());
		String video = new String(java.nio.file.Files.readAllBytes(
				new File(localPath.replace(".obj", ".mp4")).toPath()), StandardCharsets.UTF_8);
		assertTrue(video.contains("part 1:"));
	}

	// ---- the rules the jobs rest on

	@Test
	public void aCoachsIntegralFillsTheDiamondBarOnItsFiveStars() {
		Bundle bundle = new Bundle();
		// This coach id is not the one built in setUp; the screen is expected to show the yellow
		// diamond bar with 2 of its stars filled.
		bundle.putString("coachId", "c101");
		CoachInfoFragment info = AppRun.start(CoachInfoFragment.class, bundle);
		RatingBar yellow = (RatingBar) info.findViewById(R.id.rating_bar_diamond_yellow_fragment_coach_info_pager_all);
		assertEquals(View.VISIBLE, yellow.getVisibility());
		assertEquals(2f, yellow.getRating(), 0f);
	}

	@Test
	public void theRecordersPreviewIsStretchedToTheVideosShapeNotTilted() {
		CameraNdkView preview = new CameraNdkView(RuntimeEnvironment.getApplication());
		// With a 720 × 1280 preview and a 640 × 480 video, scaleX is (640/480) / (720/1280) =
		// 1.333 / 0.5625 ≈ 2.370, and the X rotation stays 0.
		preview.setDisplayRatio(720, 1280, 640, 480);
		assertEquals(0f, preview.getRotationX(), 0f);
		assertEquals((640f / 480) / (720f / 1280), preview.getScaleX(), 0.001f);
	}

	@Test
	public void collectingAgainCancelsAndCollectingNeedsALogin() {
		// The coach starts collected, so the first tap goes to the cancel path.
		learner.favouriteCoaches.add(coach.getCoachId());
		Bundle bundle = new Bundle();
		bundle.putString("coachId", coach.getCoachId());
		CoachInfoFragment info = AppRun.start(CoachInfoFragment.class, bundle);
		click(info, R.id.iv_collect_fragment_coach_info_all);
		assertEquals("教练已取消收藏", AppRun.lastToast());
		assertTrue(learner.favouriteCoaches.isEmpty());

		// Clearing the saved login makes the next tap ask for a login in a dialog instead of
		// calling the backend, and the favourites stay empty.
		new MySp(RuntimeEnvironment.getApplication()).clearInExit();
		click(info, R.id.iv_collect_fragment_coach_info_all);
		assertTrue(AppRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("您还未登录，请先登录"));
		assertTrue(learner.favouriteCoaches.isEmpty());
	}

	@Test
	public void anOrderAtAVenueIsRatedForTheCoachAndTheVenue() {
		Store.Order order = order(OrderStatusEnum.SERVICE_COMPLETED, HOUR);
		// store.venue returns the record for v101. Its comment count is taken before the comment,
		// so the new entry is found at that index.
		Store.Venue venue = store.venue("v101");
		order.info.setVenueInfo(venue.info);
		int before = venue.comments.size();

		AppraiseFragment appraise = AppRun.start(AppraiseFragment.class, orderInfo(order));
		assertTrue(shown(appraise.findViewById(R.id.ll_comment2site_fragment_appraise)));
		assertEquals(venue.info.getVenueName(), text(appraise, R.id.tv_name_site_fragment_appraise));
		((RatingBar) appraise.findViewById(R.id.ratingbar_coach_fragment_appraise)).setRating(5);
		((EditText) appraise.findViewById(R.id.et_coach_fragment_appraise)).setText("很有耐心");
		click(appraise, R.id.tv_appraise_fragment_appraise);
		// The coach part is complete, but with a venue on the order the submit also needs a venue
		// score, so it stops here.
		assertEquals("请对场馆评分", AppRun.lastToast());
		((RatingBar) appraise.findViewById(R.id.ratingbar_site_fragment_appraise)).setRating(3);
		((EditText) appraise.findViewById(R.id.et_site_fragment_appraise)).setText("包房有点小");
		click(appraise, R.id.tv_appraise_fragment_appraise);

		assertEquals("评价成功", AppRun.lastToast());
		assertEquals(5, order.info.getUserComment().getUserScore());
		assertEquals(before + 1, venue.comments.size());
		assertEquals(3, venue.comments.get(before).getScore());
		assertEquals("包房有点小", venue.comments.get(before).getComment());
	}

	@Test
	public void aCoachsInfoFromAnOrderShowsNamePortraitAndPersonalPhotos() throws Exception {
		// The portrait uri names a drawable resource, so the image is loaded from the app's own
		// resources and no network is needed.
		coachUser.portrait = picture("drawable://" + R.drawable.head_1);
		Map<String, QualificationInfo> entries = new LinkedHashMap<String, QualificationInfo>();
		entries.put("personal_photo_one", entry(picture("http://127.0.0.1:18080/picture/one.jpg")));
		store.qualifications.put(coach.getCoachId(), entries);
		Bundle bundle = new Bundle();
		bundle.putString("coachId", coach.getCoachId());

		UserInfoFragmentFromOrderDetailEnter info = AppRun.start(UserInfoFragmentFromOrderDetailEnter.class, bundle);
		assertEquals("陪练信息", text(info, R.id.tv_middle_titlebar));
		assertTrue(shown(info.findViewById(R.id.ll_user_pics_fragment_userinfo_from_order_detail)));
		assertFalse(shown(info.findViewById(R.id.all_coach_info_image2_fragment_userinfo_from_order_detail)));
		assertEquals("张教练 男 0岁", text(info, R.id.tv_1_head_fragment_userinfo_from_order_detail));
		ImageView head = (ImageView) info.findViewById(R.id.iv_coach_head_fragment_userinfo_from_order_detail);
		// The portrait loads in the background. The loop waits up to 300 × 10 ms, three seconds in
		// all, running the main looper each time, until the ImageView holds a drawable.
		for (int i = 0; i < 300 && head.getDrawable() == null; i++) {
			Thread.sleep(10);
			AppRun.idle();
		}
		// the portrait head_1 is 32 px wide, the layout's default picture 48
		assertEquals(32, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		click(info, R.id.iv_coach_head_fragment_userinfo_from_order_detail);
		Activity picture = AppRun.follow(info);
		assertTrue(picture instanceof SpaceImageDetailActivity);
		// Tapping the portrait opens the picture screen with the portrait's own uri as imagePath.
		assertEquals(coachUser.portrait.getUri(), picture.getIntent().getStringExtra("imagePath"));
	}

	@Test
	public void theInvitationIsOnlyForALoggedInUser() {
		// The store now holds a different token from the one the app logged in with, so the invite
		// screen's first backend call is refused.
		learner.token = "expired";
		Bundle bundle = new Bundle();
		bundle.putString("titleName", "邀请新用户");
		WebviewInviteNewUserFragment invite = AppRun.start(WebviewInviteNewUserFragment.class, bundle);
		assertEquals("因长时间未登录，请重新登录", AppRun.lastToast());
		assertTrue(AppRun.follow(invite) instanceof UserLogingFragment);
		// On a refused login the page is never loaded, and the screen goes to the login screen
		// instead.
		assertEquals(null, shadowOf((WebView) invite.findViewById(R.id.webview_fragment_webview_regist)).getLastLoadedUrl());
	}
}
