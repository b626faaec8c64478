/*
 * Shows a web page from the Find section in a WebView whose address comes from the "url" argument,
 * with a progress bar that follows loading. The WebView settings and clients are set up, and a
 * page is loaded, only when arguments are present and the URL is non-empty; otherwise the screen
 * stays blank. Back navigation walks through web history before closing the screen, and on destroy
 * the WebView is pointed at about:blank.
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
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class WebviewFromFindFragment extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	private String url, titleName = "";

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(context, R.layout.fragment_webview_from_show_pics, null);
		webView = (WebView) view.findViewById(R.id.webview_fragment_webview_from_show_pics);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_fragment_webview_from_show_pics);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "云陪练", 4, null);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Loading about:blank before the activity is destroyed replaces the current page, so
			// its content stops once the screen is gone.
			webView.loadUrl("about:blank");
		}
		super.onDestroy();
	}

	@Override
	public void initData() {
		progressBar.setMax(100);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pages opened by links are stepped back through one at a time; finishPage runs
				// only when no history is left.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finishPage();
				}
			}
		});
		if (arguments != null) {
			titleName = arguments.getString("titleName");
			url = arguments.getString("url");
			// A null or empty URL skips loading and all WebView setup below, leaving the WebView
			// on its default settings.
			if (!StringUtils.isEmpty(url)) {
				webView.loadUrl(url);
				WebSettings webSettings = webView.getSettings();
				webSettings.setBuiltInZoomControls(false);
				webSettings.setUseWideViewPort(false);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setSupportMultipleWindows(false);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setAllowFileAccess(false);
				webSettings.setNeedInitialFocus(true);
				webSettings.setLoadsImagesAutomatically(true);
				// SINGLE_COLUMN layout asks the WebView to lay content out to fit the screen
				// width.
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Each link reuses this WebView and restarts the progress bar from 0;
						// returning true keeps the system from opening the link elsewhere.
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
						view.loadUrl(url);
						return true;
					}
				});
				webView.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int progress) {
						// Reaching 100 hides the bar; the progress value is still set afterwards
						// so it stays consistent.
						if (progress == 100) {
							view.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
						}
						progressBar.setProgress(progress);
					}
				});
			}
		}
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
			// The back key is always consumed; any other key goes to the base class.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
