/*
 * Shows a remote page in a WebView when the device has a network connection, and otherwise shows a
 * no-network dialog. The outcome is recorded in getFindWebViewCode so callers can tell whether
 * initData2 has to run again. Links containing coachCome or userCome open GuideActivity with
 * guideType 2 or 1. Any other link loads in the same WebView. A load error shows a toast and marks
 * the page as failed.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.NetUtil;

/**
 * 发现
 */
public class FindFragment extends BaseMainFragment {
	private WebView webview_fragment_find;
	// 0 代表成功获取发现界面  1，代表失败，需要重新获取
	public int getFindWebViewCode=1;
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(ctx, R.layout.fragment_find, null);
		webview_fragment_find = (WebView) view
				.findViewById(R.id.webview_fragment_find);
		return view;
	}

	@Override
	public void initData() {
		this.initData2();
	}
	
	/**提供外部调用，刷新发现页面的方法
	 */
	public void initData2(){

		if (!NetUtil.checkoutNet(ctx.getApplicationContext())) {
			noticeNoNetDialog.show();
			getFindWebViewCode=1;
		} else {
			// The settings and the client are applied right after loadUrl is called. Each call to
			// initData2 installs a new WebViewClient.
			webview_fragment_find.loadUrl(ConstantValue.URL_WEB_VIEW_FIND);
			getFindWebViewCode=0;
			// 获取webview的设置
			WebSettings settings = webview_fragment_find.getSettings();
			// 是否支持屏幕缩放
			settings.setBuiltInZoomControls(false);
			// The page is laid out at the WebView's own width rather than a wide viewport, and
			// zoomed out to fit on load.
			settings.setUseWideViewPort(false);
			settings.setLoadWithOverviewMode(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据。
			webview_fragment_find.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url != null) {
						if (url.contains("coachCome")) {
							Bundle guideBundle = new Bundle();// 创建Bundle对象
							guideBundle.putInt("guideType",2);
							ctx.enterActivity(GuideActivity.class, guideBundle);
						} else if (url.contains("userCome")) {
							Bundle guideBundle = new Bundle();// 创建Bundle对象
							guideBundle.putInt("guideType",1);
							ctx.enterActivity(GuideActivity.class, guideBundle);
						}else{
							view.loadUrl(url);
						}
					}
					// Returns true for every URL, so the WebView never navigates on its own. A
					// null URL is ignored.
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					MyToast.show(ctx, "网络不给力，请稍候再试");
					// Marks the page for another load through initData2.
					getFindWebViewCode=1;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

			});
		}
	}
}
