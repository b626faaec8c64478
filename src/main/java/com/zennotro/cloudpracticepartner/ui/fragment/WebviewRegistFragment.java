/*
 * Shows an agreement or another web page: initData loads the bundle's url, or the fixed
 * user-registration agreement address when url is null or empty, then turns on JavaScript, turns
 * off caching and zoom controls, and keeps followed links in the same WebView. onResume chooses
 * the title bar form from titleName, which initData overwrites from the bundle.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

/**
 *	@描述: 展示协议页面
 *
 */
public class WebviewRegistFragment extends BaseActivity {

	private WebView webview_fragment_webview_regist;
	/** 标题名字 */
	private String titleName = "协议";
	/** 界面地址 */
	private String url;

	@Override
	public View initView(LayoutInflater inflater) {
		View fragment = View.inflate(baseContext,
				R.layout.fragment_webview, null);
		webview_fragment_webview_regist = (WebView) fragment.findViewById(R.id.webview_fragment_webview_regist);
		return fragment;
	}

	@Override
	public void onResume() {
		// Only the title "发现" gets a different first argument to setTitleBar; any other title,
		// including null when the bundle lacks "titleName", uses the default form.
		if("发现".equals(titleName)){
			setTitleBar(
					4, 0, titleName,
					4, null);
		} else {
			setTitleBar(0, 0, titleName,
					4, null);
		}
		super.onResume();
	}

	@Override
	public void initData() {
		// With no bundle nothing is loaded, but the settings and link handling below are still
		// applied.
		if (bundle != null) {
			titleName = bundle.getString("titleName");
			url = bundle.getString("url");
			if (url == null || "".equals(url)) {
				//展示的是用户协议
				webview_fragment_webview_regist.loadUrl(ConstantValue.URL_AGREEMENT_USER_REGIST);
			}else{
				// 加载需要显示的网页
				webview_fragment_webview_regist.loadUrl(url);
			}
		}

		WebSettings settings =  webview_fragment_webview_regist.getSettings();
		//设置不显示缩放按钮
		settings.setBuiltInZoomControls(false);
		//不使用宽视口
		settings.setUseWideViewPort(false);
		//支持js
		settings.setJavaScriptEnabled(true);
		//自适应屏幕
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//不支持缓存数据
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Returning true after loading the link in this view keeps every followed link inside this
		// screen.
		webview_fragment_webview_regist.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
