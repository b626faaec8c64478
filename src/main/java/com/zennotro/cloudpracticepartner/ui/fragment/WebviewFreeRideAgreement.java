/*
 * Shows the free-ride agreement page in a WebView, with a progress bar that tracks page loading.
 * The title-bar back button and the hardware back key both step back through web history first and
 * close the screen only when no history is left. The submit button records acceptance in
 * preferences, opens the free-ride list and closes this screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

public class WebviewFreeRideAgreement extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(context, R.layout.fragment_webview, null);
		webView = (WebView) view.findViewById(R.id.webview_fragment_webview_regist);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_fragment_webview_regist);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "顺风练车协议", 0, "同意");
		super.onResume();
	}

	@Override
	public void initData() {

		progressBar.setMax(100);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Web history is consumed before the page is closed, so links followed inside the
				// agreement can be backed out of one at a time.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finishPage();
				}
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remember that the agreement was accepted, then open the ride list
				MySp preferenceHelper = new MySp(getApplicationContext());
				preferenceHelper.putBoolean("havaShowFreeRideAgreement", true);
				// The flag is stored only after commit, so the acceptance holds for later checks
				// of "havaShowFreeRideAgreement".
				preferenceHelper.commit();
				startFragment(FreeRideListFragment.class, null);
				// This screen is finished after the ride list is opened, so back from the list
				// does not return to the agreement.
				finish();
			}
		});

		webView.loadUrl(ConstantValue.URL_AGREEMENT_FREE_RIDE);

		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setNeedInitialFocus(true);
		webSettings.setLoadsImagesAutomatically(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView, and returning true stops the system
				// from handling it; the progress bar is reset for each new page.
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden; a later link click shows it again.
				if (progress == 100) {
					view.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
				progressBar.setProgress(progress);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finishPage();
			}
			// Returning true consumes the back key, so the default back handling never runs here.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
