package com.zennotro.cloudpracticepartner;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the app in its host, Robolectric, against the backend
 * stand-in: launches the manifest's launcher, lets it reach the main screen and prints what that
 * screen shows. Surefire's default patterns skip it; run it with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		AppRun.backend();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = AppRun.startIntent(
				(Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
		System.out.println("started: " + screen.getClass().getSimpleName());
		AppRun.idleFor(2000);
		Activity next;
		while ((next = AppRun.follow(screen)) != null) {
			screen = next;
			System.out.println("then: " + screen.getClass().getSimpleName());
		}
		System.out.println("screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
		for (String text : AppRun.visibleTexts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
