/*
 * Drives the app under Robolectric from the launcher into the main screen. It checks tab switching
 * and the home tab's carousel photos and online coach count against what the backend's store
 * holds, plus what the home tab shows when the backend or the network is gone. Each test starts
 * from a reset backend and an empty FragmentFactory.mFragmentMap. That static map outlives earlier
 * tests' activities, and shownTab scans it. After every test the backend is started again, because
 * one test stops it.
 */
package com.zennotro.cloudpracticepartner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.AppRun;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.bean.coach.OnlineStatusEnum;
import com.zennotro.cloudpracticepartner.bean.showpicture.CarouselPhoto;
import com.zennotro.cloudpracticepartner.dao.ShowPicsSQLiteDao;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SplashActivity;
import com.zennotro.cloudpracticepartner.ui.fragment.FindFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.HeadFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.MyFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.OrderFragment2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher leads to the main screen, its tabs, and what the home tab loads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Reset before each test, so users, coaches and carousel entries set up by one test don't
	 * reach the next.
	 */
	private BackendStandIn backend;

	@Before
	public void startBackend() {
		backend = AppRun.backend();
		backend.reset();
		// Clearing here means shownTab only finds fragments added while this test runs.
		FragmentFactory.mFragmentMap.clear();
	}

	@After
	public void keepBackendUp() {
		// withTheBackendDownTheHomeTabFallsBackAndWithoutNetworkItSaysSo stops the backend, so
		// restarting it here keeps later tests from running against a stopped one.
		BackendStandIn.start();
	}

	/** The tab fragment that is shown (the others stay hidden). */
	private static Fragment shownTab(MainActivity main) {
		for (Fragment tab : FragmentFactory.mFragmentMap.values()) {
			// The activity check skips fragments attached to another MainActivity, such as the
			// second one started in the no-network test. Returns null when no tab is visible,
			// which makes the instanceof assertions fail.
			if (tab.isVisible() && tab.getActivity() == main) {
				return tab;
			}
		}
		return null;
	}

	@Test
	public void theLauncherEndsOnTheHomeTabWithWhatTheBackendServes() {
		Activity splash = AppRun.start(SplashActivity.class, null);
		// Runs 2000 ms of scheduled work before following the activity the splash screen started.
		AppRun.idleFor(2000);
		MainActivity main = (MainActivity) AppRun.follow(splash);
		assertTrue(splash.isFinishing());

		assertTrue(shownTab(main) instanceof HeadFragment);
		// Photos the app saved locally for coach type "0", read back as one string. Every carousel
		// URI the backend holds for that type must appear in it.
		String shownPhotos = new ShowPicsSQLiteDao().queryImageUrlStrByCoachType("0");
		for (CarouselPhoto photo : backend.store().carousel.get("0")) {
			assertTrue(shownPhotos.contains(photo.getPhotoUrl().getUri()));
		}
		// Expected count is the coaches whose status is ONLINE and whose service city code is
		// "110100". The label is that number followed by the fixed suffix.
		long online = backend.store().coaches.stream()
				.filter(c -> c.getOnlineStatus() == OnlineStatusEnum.ONLINE.getCode() && "110100".equals(c.getServiceCity().getCode())).count();
		assertEquals(online + "名陪练可提供服务",
				((TextView) main.findViewById(R.id.tv_online_coach_num_fragment_head)).getText().toString());
	}

	@Test
	public void carouselPhotosWithoutAPictureLeaveTheHomeSlidesTurning() {
		// Every photo URL in the type "0" carousel is removed before the main screen starts. After
		// 5000 ms the pager must have reached item 1.
		for (CarouselPhoto photo : backend.store().carousel.get("0")) {
			photo.setPhotoUrl(null);
		}
		MainActivity main = AppRun.start(MainActivity.class, null);
		AppRun.idleFor(5000);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_activity_main)).getCurrentItem());
	}

	@Test
	public void eachTabShowsItsFragmentAndTheFindTabLoadsTheFindPage() throws Exception {
		MainActivity main = AppRun.start(MainActivity.class, null);
		main.findViewById(R.id.rb_order_buttom_bar).performClick();
		AppRun.idle();
		assertTrue(shownTab(main) instanceof OrderFragment2);
		main.findViewById(R.id.rb_my_buttom_bar).performClick();
		AppRun.idle();
		assertTrue(shownTab(main) instanceof MyFragment);
		main.findViewById(R.id.rb_find_buttom_bar).performClick();
		AppRun.idle();
		assertTrue(shownTab(main) instanceof FindFragment);

		// The Find tab's web view must have loaded URL_WEB_VIEW_FIND. The page is then fetched
		// over HTTP to pull out the first href ending in coachCome.
		WebView page = (WebView) main.findViewById(R.id.webview_fragment_find);
		assertEquals(ConstantValue.URL_WEB_VIEW_FIND, shadowOf(page).getLastLoadedUrl());
		HttpURLConnection served = (HttpURLConnection) new URL(ConstantValue.URL_WEB_VIEW_FIND).openConnection();
		assertEquals(200, served.getResponseCode());
		Matcher link = Pattern.compile("href=\"([^\"]*coachCome)\"").matcher(new String(served.getInputStream().readAllBytes(), "UTF-8"));
		assertTrue(link.find());
		// The link goes to the web view client as if the page navigated to it. The screen this
		// starts must show the guide title.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
		assertEquals("成为陪练引导", AppRun.text(AppRun.follow(main), R.id.tv_middle_activity_guide_user));

		// Switches through switchFragment directly instead of through a bottom-bar button.
		main.switchFragment(HeadFragment.class, null);
		AppRun.idle();
		assertTrue(shownTab(main) instanceof HeadFragment);
	}

	@Test
	public void withTheBackendDownTheHomeTabFallsBackAndWithoutNetworkItSaysSo() {
		backend.stop();
		MainActivity main = AppRun.start(MainActivity.class, null);
		String count = ((TextView) main.findViewById(R.id.tv_online_coach_num_fragment_head)).getText().toString();
		// parseInt throws unless the label is a bare number plus the suffix. With the backend
		// stopped, that number must fall between 8500 and 10500.
		int shown = Integer.parseInt(count.replace("名陪练可提供服务", ""));
		assertTrue(shown >= 8500 && shown <= 10500);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null network info stands for no connection. The fragment map is cleared again so the
		// second MainActivity builds its own tabs, and the dialog it shows must contain "当前无网络".
		shadowOf(cm).setActiveNetworkInfo(null);
		FragmentFactory.mFragmentMap.clear();
		AppRun.start(MainActivity.class, null);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(AppRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前无网络"));
	}
}
