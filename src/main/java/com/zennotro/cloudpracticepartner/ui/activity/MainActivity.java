/*
 * Hosts the four bottom tabs and swaps their fragments in one content frame. TAB_IDS and TABS are
 * parallel arrays: index i ties a radio button to its fragment class, so both need the same order
 * and length. Checking a radio button reaches showFragment through the listener, and
 * switchFragment lets other code jump to a tab by class. The activity writes itself into the
 * application's currActivityClzz on create and on each resume.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.ui.FragmentFactory;
import com.zennotro.cloudpracticepartner.ui.fragment.BaseMainFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.FindFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.HeadFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.MyFragment;
import com.zennotro.cloudpracticepartner.ui.fragment.OrderFragment2;

/**
 * The main screen: a tab bar (home, orders, find, my) over the content frame that shows the tab's
 * fragment, made through FragmentFactory.
 */
public class MainActivity extends FragmentActivity {

	private static final int[] TAB_IDS = { R.id.rb_head_buttom_bar, R.id.rb_order_buttom_bar,
			R.id.rb_find_buttom_bar, R.id.rb_my_buttom_bar };

	private static final Class<?>[] TABS = { HeadFragment.class, OrderFragment2.class,
			FindFragment.class, MyFragment.class };

	public MyApplication application;

	private RadioGroup rg_bottom_bar;

	private BaseMainFragment shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		application = (MyApplication) getApplication();
		application.currActivityClzz = getClass();
		setContentView(R.layout.activity_main);
		rg_bottom_bar = (RadioGroup) findViewById(R.id.rg_bottom_bar);
		rg_bottom_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						showFragment((Class<? extends BaseMainFragment>) TABS[i], null);
					}
				}
			}
		});
		// Checking home fires the listener set just above, so the first tab appears during
		// onCreate; calling this before setOnCheckedChangeListener would leave the frame empty.
		rg_bottom_bar.check(R.id.rb_head_buttom_bar);
	}

	/** The one main screen (singleTask): entering it again brings it back with this intent. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		application.currActivityClzz = getClass();
	}

	/**
	 * Shows the tab of the given fragment, handing it the bundle.
	 */
	public void switchFragment(Class<? extends BaseMainFragment> clzz, Bundle bundle) {
		for (int i = 0; i < TABS.length; i++) {
			// When the target tab is not yet checked, the bundle goes to FragmentFactory first,
			// then check() fires the listener, which calls showFragment with a null bundle. An
			// already checked tab, or a class not in TABS, goes straight to showFragment with the
			// bundle.
			if (TABS[i] == clzz && rg_bottom_bar.getCheckedRadioButtonId() != TAB_IDS[i]) {
				FragmentFactory.createFragment(clzz, bundle);
				rg_bottom_bar.check(TAB_IDS[i]);
				return;
			}
		}
		showFragment(clzz, bundle);
	}

	private void showFragment(Class<? extends BaseMainFragment> clzz, Bundle bundle) {
		BaseMainFragment fragment = FragmentFactory.createFragment(clzz, bundle);
		// RadioGroup reports one check more than once: show each fragment once
		if (fragment == shown) {
			return;
		}
		// The tabs stay alive while hidden, so each keeps what it loaded (they load in initData)
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (shown != null) {
			transaction.hide(shown);
		}
		// A fragment already added to this manager is only shown again; any other is added to the
		// content frame.
		if (fragment.isAdded() && fragment.getFragmentManager() == getSupportFragmentManager()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.fl_main_content, fragment);
		}
		shown = fragment;
		// Lets a tab switch go through even after the activity state has been saved.
		transaction.commitAllowingStateLoss();
	}

	public void enterActivity(Class<? extends Activity> clzz, Bundle bundle) {
		closeSoftInput();
		Intent intent = new Intent(this, clzz);
		if (bundle != null) {
			// With a null bundle no extra is put at all.
			intent.putExtra("bundle", bundle);
		}
		startActivity(intent);
	}

	public void closeSoftInput() {
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
