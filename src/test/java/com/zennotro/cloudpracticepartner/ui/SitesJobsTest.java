package com.zennotro.cloudpracticepartner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.ui.fragment.RoomListFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.SearchCoachFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.SiteInfoFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.SiteListFragmentFromHead;
import com.zennotro.cloudpracticepartner.ui.fragment.UserCommentsForSiteFragment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Venues near the user, their rooms and a room's time; moving an order to another time; the address notice. */
@RunWith(RobolectricTestRunner.class)
public class SitesJobsTest {

	private BackendStandIn backend;
	private Store store;
	private MyApplication app;

	@Before
	public void setUp() {
		backend = AppRun.backend();
		backend.reset();
		store = backend.store();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// the location fix: Wangfujing, Beijing
		app.latitude = 39.915119;
		app.longitude = 116.403963;
	}

	@After
	public void keepBackendUp() {
		BackendStandIn.start();
	}

	// ---- driving the screens

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		AppRun.idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The text under textId of each row the list holds. */
	private static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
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
			TextView label = (TextView) (textId == 0 ? row : row.findViewById(textId));
			if (label != null && text.equals(label.getText().toString())) {
				list.performItemClick(row, i, i);
				AppRun.idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The site list as the host opens it, loaded. */
	private static SiteListFragmentFromHead siteList() {
		SiteListFragmentFromHead list = AppRun.start(SiteListFragmentFromHead.class, null);
		AppRun.idleFor(100);
		return list;
	}

	private static List<String> venueNames(Activity siteList) {
		return rows(list(siteList, R.id.lv_company_list_fragment_sort_company_list), R.id.tv_sitename_item_lv_sitelist);
	}

	// ---- the jobs

	@Test
	public void theSitesNearTheUserAreListedByPopularityDistanceAndArea() {
		Activity siteList = siteList();
		assertEquals("订位", ((TextView) siteList.findViewById(R.id.tv_middle_titlebar)).getText().toString());
		// most popular first, in the service city only
		assertEquals(List.of("老北京涮肉(朝阳门店)", "蓝调酒吧", "欢唱KTV(王府井店)"), venueNames(siteList));
		ListView venues = list(siteList, R.id.lv_company_list_fragment_sort_company_list);
		assertEquals(List.of("2.83km", "10.27km", "596m"), rows(venues, R.id.tv_distance_item_lv_sitelist));
		assertEquals(List.of("120", "90"), rows(venues, R.id.tv_averageprice_item_lv_sitelist).subList(0, 2));

		click(siteList, R.id.tv_but3_change_sorttype_fragment_sitelist);
		AppRun.idleFor(100);
		assertEquals(List.of("欢唱KTV(王府井店)", "老北京涮肉(朝阳门店)", "蓝调酒吧"), venueNames(siteList));
		assertEquals("68元/小时", rows(venues, R.id.tv_minprice_item_lv_sitelist).get(0));

		click(siteList, R.id.tv_but1_change_sorttype_fragment_sitelist);
		ListView counties = (ListView) popup().getContentView().findViewById(R.id.lv_select_pupop_window_select_county);
		tapRow(counties, 0, "朝阳区");
		AppRun.idleFor(100);
		assertEquals("朝阳区", text(siteList, R.id.tv_but1_change_sorttype_fragment_sitelist));
		assertEquals(List.of("老北京涮肉(朝阳门店)"), venueNames(siteList));
	}

	@Test
	public void aSitesInfoAndItsCommentsAreShown() {
		Activity siteList = siteList();
		tapRow(list(siteList, R.id.lv_company_list_fragment_sort_company_list), R.id.tv_sitename_item_lv_sitelist, "欢唱KTV(王府井店)");
		Activity info = AppRun.follow(siteList);
		assertTrue(info instanceof SiteInfoFragmentFromHead);
		assertEquals("欢唱KTV(王府井店)", text(info, R.id.tv_sitename_fragment_siteinfo));
		assertEquals("北京市东城区王府井大街88号", text(info, R.id.tv_address_fragment_siteinfo));
		assertEquals("68元/小时", text(info, R.id.tv_minprice_fragment_siteinfo));
		assertEquals("十二间包房，大厅设卡座，营业到深夜。", text(info, R.id.tv_intro_fragment_siteinfo));
		assertEquals(View.VISIBLE, info.findViewById(R.id.but_toselectroom_fragment_siteinfo).getVisibility());

		click(info, R.id.ll_enter_usercomments_fragment_siteinfo);
		Activity comments = AppRun.follow(info);
		assertTrue(comments instanceof UserCommentsForSiteFragment);
		AppRun.idleFor(100);
		ListView list = list(comments, R.id.lv_fragment_bill_list_of_balance);
		assertEquals(List.of("包房干净，下次还来。", "音响不错，服务也热情。"),
				rows(list, R.id.tv_comment_item_listview_user_comments_forsite));
		assertEquals("2026年11月20日", rows(list, R.id.tv_date_item_listview_user_comments_forsite).get(0));
	}
}
