package com.zennotro.cloudpracticepartner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotro.cloudpracticepartner.backend.BackendStandIn;
import com.zennotro.cloudpracticepartner.backend.Store;
import com.zennotro.cloudpracticepartner.dao.MySQLiteOpenHelper;
import com.zennotro.cloudpracticepartner.manager.MySp;

import java.io.File;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as Robolectric plays it: starts the backend stand-in, runs the app's AsyncTasks
 * inline, starts screens and the services they start, follows the screens they start (keeping the
 * task's screens, so an intent for an open singleTask screen brings it back), and reads what a
 * screen shows.
 */
public class AppRun {

	/** The screens open in the app's task, oldest first, as the host keeps them. */
	private static final List<ActivityController<?>> task = new ArrayList<ActivityController<?>>();

	/** A freshly installed app (its local databases as first made) and the backend stand-in up. */
	public static BackendStandIn backend() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		File[] files = new File("/data/data/com.mivano.cloudaccompany/files").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		new MySQLiteOpenHelper(RuntimeEnvironment.getApplication()).close();
		return BackendStandIn.start();
	}

	/** Starts the screen the way enterActivity does (the bundle as the extra "bundle"). */
	public static <T extends Activity> T start(Class<T> screen, Bundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		return startIntent(screen, intent);
	}

	public static <T extends Activity> T startIntent(Class<T> screen, Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		task.removeIf(open -> open.get().getApplication() != app || open.get().isDestroyed());
		ActivityController<T> controller = running(screen);
		if (controller == null) {
			controller = Robolectric.buildActivity(screen, intent).setup();
			task.add(controller);
		} else {
			controller.pause().stop().newIntent(intent).restart().resume();
		}
		idle();
		startServices();
		return controller.get();
	}

	/** Creates and starts the services that the app asked to start by name, as the host does. */
	private static void startServices() {
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service.getComponent() == null) {
				continue;
			}
			Robolectric.buildService(AppRun.<Service>named(service), service).create().startCommand(0, 1);
		}
		idle();
	}

	/**
	 * The open screen of a singleTask class, as a device brings it back: the screens above it
	 * finish. Null when the class is not singleTask or none is open.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> running(Class<T> screen) {
		Application app = RuntimeEnvironment.getApplication();
		try {
			if (app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		for (int i = 0; i < task.size(); i++) {
			if (task.get(i).get().getClass() == screen) {
				while (task.size() > i + 1) {
					ActivityController<?> above = task.remove(task.size() - 1);
					above.get().finish();
					above.close();
				}
				return (ActivityController<T>) task.get(i);
			}
		}
		return null;
	}

	/** The controller of a screen started here (to pause and resume it). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> controller(T screen) {
		for (ActivityController<?> open : task) {
			if (open.get() == screen) {
				return (ActivityController<T>) open;
			}
		}
		return null;
	}

	/** Starts the screen the given one started last, or null when it started none. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : startIntent(AppRun.<Activity>named(next), next);
	}

	/** The class an explicit intent names. */
	@SuppressWarnings("unchecked")
	private static <T> Class<T> named(Intent intent) {
		try {
			return (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** What the login screen keeps for a logged-in user (the user's token issued by the stand-in). */
	public static void loginAs(Store.User user) {
		MySp sp = new MySp(RuntimeEnvironment.getApplication());
		sp.putString("userId", user.userId);
		sp.putString("token", user.token);
		sp.putBoolean("isLoging", true);
		sp.commit();
	}

	/** Taps the view and lets what it starts run. */
	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The text of the last notice MyToast showed, or null. */
	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the views that are shown, in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
