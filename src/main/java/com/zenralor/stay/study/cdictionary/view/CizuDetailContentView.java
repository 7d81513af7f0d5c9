package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 词语详情页的释义HTML内容
 */
public class CizuDetailContentView extends WebView {

    public interface ContentLoadListener {
        /**
         * Whether the view counts as loaded; if not, it is laid out again.
         */
        boolean isContentReady(CizuDetailContentView view);
    }

    private ContentLoadListener listener;
    private boolean loadFinished;

    public CizuDetailContentView(Context context) {
        this(context, null);
    }

    public CizuDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadFinished = true;
                if (listener != null && !listener.isContentReady(CizuDetailContentView.this)) {
                    requestLayout();
                }
            }
        });
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public void setOnWebViewLoadFinishedListener(ContentLoadListener listener) {
        this.listener = listener;
    }

    public void setWebContent(String html) {
        loadFinished = false;
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    public void reset() {
        loadFinished = false;
        loadUrl("about:blank");
    }
}
