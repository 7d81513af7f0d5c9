package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 单字注解、网友释义的HTML内容
 */
public class DetailContentView extends WebView {

    public interface OnWebViewLoadFinishedListener {
        /**
         * Whether the view counts as loaded; if not, it is laid out again.
         */
        boolean onWebViewLoadFinished(DetailContentView view);
    }

    private OnWebViewLoadFinishedListener listener;
    private boolean loadFinished;
    private int show;   // 1 无内容，2 有内容

    public DetailContentView(Context context) {
        this(context, null);
    }

    public DetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadFinished = true;
                if (show == 2 && listener != null && !listener.onWebViewLoadFinished(DetailContentView.this)) {
                    requestLayout();
                }
            }
        });
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public void setOnWebViewLoadFinishedListener(OnWebViewLoadFinishedListener listener) {
        this.listener = listener;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setWebContent(String html) {
        loadFinished = false;
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    public void setWebContentOfFontSizeChange(String html) {
        setWebContent(html);
    }
}
