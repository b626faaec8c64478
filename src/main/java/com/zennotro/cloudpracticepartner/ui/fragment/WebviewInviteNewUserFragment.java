/*
 * Shows the invite-new-user page in a WebView and turns links on that page into a share screen.
 * When the view is created, the share SDK is initialised with 20-second connect and read timeouts.
 * When data is set up, a token-authenticated request fetches the invitation rule info. Only after
 * a successful reply with data are the share image, title and introduction stored and the WebView
 * set up, so the page does not load until that reply arrives. A link equal to the loaded URL
 * reloads in place. Any other link opens WebviewShareInviteFragment with the share fields, and
 * only when all three are non-empty.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.sharesdk.framework.ShareSDK;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.user.InvitationRuleInfoResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.wxapi.WxApiEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WebviewInviteNewUserFragment extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	private String pageTitle = "协议";
	/**
	 * shareTitle and shareIntroduction stay null, and shareImageUrl stays empty, until the rule
	 * request succeeds; link clicks do nothing until then.
	 */
	private String shareImageUrl = "";
	private String url, shareTitle, shareIntroduction;

	@Override
	public View initView(LayoutInflater inflater) {
		ShareSDK.initSDK(this);
		ShareSDK.registerPlatform(WxApiEntryActivity.class);
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
		View view = View.inflate(context, R.layout.fragment_webview, null);
		webView = (WebView) view.findViewById(R.id.webview_fragment_webview_regist);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_fragment_webview_regist);
		progressBar.setMax(100);
		return view;
	}

	@Override
	public void onResume() {
		if (arguments != null) {
			// The title is read from the arguments on every resume; without arguments the default
			// title is kept.
			pageTitle = arguments.getString("titleName");
		}
		setTitleBar(0, 0, pageTitle, 4, null);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.loadUrl("about:blank");
		}
		super.onDestroy();
	}

	@Override
	public void initData() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finishPage();
				}
			}
		});
		// The WebView is not set up here; setupWebView runs only from the task's success path.
		new InvitationRuleTask().start();
	}

	private void setupWebView() {
		if (arguments != null) {
			pageTitle = arguments.getString("titleName");
			url = arguments.getString("url");
			// A null or empty "url" argument loads the default invite page instead. Without
			// arguments nothing is loaded, but the settings below are still applied.
			if (url != null && !"".equals(url)) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl(ConstantValue.URL_INVITE_NEW_USER);
			}
		}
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
				if (url != null) {
					// When the default page was loaded, this.url is null or empty, so every
					// clicked link takes the share path.
					if (url.equals(WebviewInviteNewUserFragment.this.url)) {
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
						view.loadUrl(url);
					} else {
						// any other link opens the share page once the share data is loaded
						if (!StringUtils.isEmpty(shareImageUrl) && !StringUtils.isEmpty(shareTitle) && !StringUtils.isEmpty(shareIntroduction)) {
							Bundle args = new Bundle();
							args.putString("shareUrl", url);
							args.putString("shareImageUrl", shareImageUrl);
							args.putString("shareTitle", shareTitle);
							args.putString("shareIntroduction", shareIntroduction);
							args.putString("titleName", "分享");
							startFragment(WebviewShareInviteFragment.class, args);
						}
					}
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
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
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public class InvitationRuleTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... arg0) {
			MySp pref = new MySp(getApplicationContext());
			Map<String, String> params = new HashMap<String, String>();
			// Missing preference values are sent as empty strings rather than left out.
			params.put("userid", pref.getString("userId", ""));
			params.put("token", pref.getString("token", ""));
			ZpmsResponseMessage response = MyHttpUtil.getWithTokenNew(InvitationRuleInfoResponse.class, ConstantValue.URL_GET_INVITATION_RULE_INFO, params, getApplicationContext());
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage resp = (ZpmsResponseMessage) result;
			// A null response is ignored silently, so the WebView is never set up and the page
			// stays blank.
			if (resp != null) {
				int code = resp.getCode();
				InvitationRuleInfoResponse data = (InvitationRuleInfoResponse) resp.getBizData();
				if (code == 0) {
					if (data != null) {
						shareImageUrl = data.getImgUrl();
						shareIntroduction = data.getIntroduction();
						shareTitle = data.getTitle();
						setupWebView();
					}
				} else {
					// A non-zero code shows the server's error text, or a busy-server message when
					// that text is empty.
					showError(code, StringUtils.isEmpty(resp.getErr()) ? "服务器繁忙" : resp.getErr());
				}
			}
		}
	}
}
