/*
 * Loads the page to be shared into an embedded WebView. When submitButton is pressed, it sends the
 * page's URL, with a title, introduction and picture, to WeChat as a web-page share through
 * ShareSDK. All values come from the screen's arguments in initData. The share callbacks switch to
 * the UI thread before touching the screen, and only a successful share closes it.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.util.HashMap;

/**
 * 分享邀请: shows the page to share (shareUrl) and sends it, with its title, introduction and
 * picture, to a WeChat friend through ShareSDK.
 */
public class WebviewShareInviteFragment extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * The default title, replaced by the "titleName" argument when one is given.
	 */
	private String pageTitle = "分享";
	private String shareUrl, shareImageUrl, shareTitle, shareIntroduction;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(context, R.layout.fragment_webview, null);
		webView = (WebView) view.findViewById(R.id.webview_fragment_webview_regist);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_fragment_webview_regist);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, pageTitle, View.VISIBLE, "微信好友");
		super.onResume();
	}

	@Override
	public void initData() {
		if (arguments != null) {
			pageTitle = arguments.getString("titleName", pageTitle);
			shareUrl = arguments.getString("shareUrl");
			shareImageUrl = arguments.getString("shareImageUrl");
			shareTitle = arguments.getString("shareTitle");
			shareIntroduction = arguments.getString("shareIntroduction");
		}
		// The loading bar is hidden from the start and never shown again here.
		progressBar.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links opening inside this WebView instead of passing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// With no share URL nothing is loaded, but the share button still sends the other fields.
		if (shareUrl != null) {
			webView.loadUrl(shareUrl);
		}
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	private void share() {
		Platform.ShareParams params = new Platform.ShareParams();
		// Shared as a web-page card, so the URL is what the friend opens; the image is only the
		// card's picture.
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setTitle(shareTitle);
		params.setText(shareIntroduction);
		params.setImageUrl(shareImageUrl);
		params.setUrl(shareUrl);
		Platform wechat = ShareSDK.getPlatform(this, "Wechat");
		// the platform may report on another thread
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyToast.show(context, "分享成功");
						// Only success leaves the screen; errors and cancels keep it open so the
						// user can try again.
						back();
					}
				});
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyToast.show(context, "分享失败");
					}
				});
			}

			@Override
			public void onCancel(Platform platform, int action) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyToast.show(context, "分享已取消");
					}
				});
			}
		});
		// Returns at once; the outcome arrives later through the listener set above.
		wechat.share(params);
	}
}
