/*
 * Starts LocationService at launch, shows the splash layout and, after SHOW_MILLIS (1.5 s), opens
 * MainActivity and finishes itself so Back does not return here.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.LocationService;
import com.zennotro.cloudpracticepartner.MyApplication;

/**
 * The launcher: starts the location service, shows the splash picture, then leads to MainActivity.
 */
public class SplashActivity extends Activity {

	private static final long SHOW_MILLIS = 1500;

	private final Handler mHandler = new Handler();
	private Runnable mShowMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((MyApplication) getApplication()).currActivityClzz = getClass();
		setContentView(R.layout.activity_splash);
		startService(new Intent(this, LocationService.class));
		mHandler.postDelayed(mShowMain = new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, SHOW_MILLIS);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable keeps MainActivity from opening if the splash is destroyed
		// before the delay ends.
		mHandler.removeCallbacks(mShowMain);
		super.onDestroy();
	}
}
