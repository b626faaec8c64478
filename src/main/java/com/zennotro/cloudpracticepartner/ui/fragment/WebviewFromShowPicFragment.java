/*
 * Shows a web page whose address comes from the launch bundle, in a WebView with JavaScript on,
 * caching off, zoom controls hidden and a single-column layout. initView inflates the layout and
 * keeps the WebView, then initData reads titleName and url from the bundle. Only when url is
 * non-empty does it load the page, apply the settings and keep followed links inside the same
 * view.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * @描述: 展示网页
 *
 */
public class WebviewFromShowPicFragment extends BaseActivity {

    private WebView webview_fragment_webview_from_show_pics;
    /** 标题名字 */
    private String titleName = "协议";
    /** 界面地址 */
    private String url;

    @Override
    public View initView(LayoutInflater inflater) {
        View fragment = View.inflate(baseContext,
                R.layout.fragment_webview_from_show_pics, null);
        webview_fragment_webview_from_show_pics = (WebView) fragment.findViewById(R.id.webview_fragment_webview_from_show_pics);
        return fragment;
    }

    @Override
    public void onResume() {
        // The title text here is the fixed string "web", whatever the bundle holds.
        setTitleBar(0, 0, "web",
                4, null);
        super.onResume();
    }

    @Override
    public void initData() {
        // With no bundle, or with a null or empty url, nothing is loaded and the WebView keeps its
        // default settings.
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            url = bundle.getString("url");
            if (!StringUtils.isEmpty(url)) {
                webview_fragment_webview_from_show_pics.loadUrl(url);
                WebSettings settings = webview_fragment_webview_from_show_pics.getSettings();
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

                // Loading each requested link in the same view and returning true keeps navigation
                // inside this screen rather than handing it to another app.
                webview_fragment_webview_from_show_pics.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
            }
        }
    }
}
