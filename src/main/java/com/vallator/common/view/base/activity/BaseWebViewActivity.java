package com.vallator.common.view.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.vallator.common.view.view.js.BridgeWebView;
import com.vallator.common.view.view.js.CallBackFunction;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen around a BridgeWebView. It loads the intent's WEB_URL with WEB_AUTHORIZATION as the
 * Authorization header (and WEB_COOKIE, when given, in the cookie store) once the screen is set
 * up. The title bar's left button goes back and its right button reloads; with a
 * DefaultWebChromeClient, JS alerts and confirms go to showDialog.
 */
public abstract class BaseWebViewActivity extends BaseControllerActivity {

    @BindByTag("webView")
    protected BridgeWebView webView;
    @BindByTag("titleText")
    protected TextView titleText;
    @BindByTag("leftBtn")
    protected ImageButton leftBtn;
    @BindByTag("rightBtn")
    protected ImageButton rightBtn;
    @BindByTag("titleBarLayout")
    private View titleBar;

    /**
     * Whether this page is shown as a list; a page that is not closes itself when it opens the next
     * one.
     */
    protected boolean isList;
    private boolean showTitle = true;

    @Override
    protected void initView() {
        super.initView();
        toggleTitle(showTitle);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        if (leftBtn != null) {
            leftBtn.setOnClickListener(v -> onBackPressed());
        }
        if (rightBtn != null) {
            rightBtn.setOnClickListener(v -> onReload());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("WEB_URL");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String cookie = getIntent().getStringExtra("WEB_COOKIE");
        if (!TextUtils.isEmpty(cookie)) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        Map<String, String> header = new HashMap<>();
        String authorization = getIntent().getStringExtra("WEB_AUTHORIZATION");
        if (!TextUtils.isEmpty(authorization)) {
            header.put("Authorization", authorization);
        }
        webView.loadUrl(url, header);
    }

    /**
     * Shows or hides the title bar. It may be called before the views exist; the choice is
     * applied once they do.
     */
    public void toggleTitle(boolean show) {
        showTitle = show;
        if (titleBar != null) {
            titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void onReload() {
        webView.reload();
    }

    /**
     * Hook for pages that upload a file; the answer goes to function.
     */
    protected void uploadFile(File uploadFile, CallBackFunction function) {
    }

    /**
     * Hook for telling other screens that this page changed their data.
     */
    public void sendRefreshEvent() {
    }

    public void onPageStart(WebView view, String url, Bitmap favicon) {
    }

    public void onPageCommitVisible(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /**
     * Called for a JS alert or confirm; the page waits until result is confirmed or cancelled.
     */
    protected void showDialog(String msg, JsResult result) {
    }

    /**
     * Opens url in this page.
     */
    public void goNext(String url) {
        webView.loadUrl(url);
    }

    protected void createNewWeb(String url) {
        createNewWeb(url, null);
    }

    /**
     * Opens url in a new page of this screen, with the same authorization and cookie.
     */
    protected void createNewWeb(String url, String title) {
        Intent intent = new Intent(this, getClass());
        intent.putExtra("WEB_URL", url);
        intent.putExtra("WEB_AUTHORIZATION", getIntent().getStringExtra("WEB_AUTHORIZATION"));
        intent.putExtra("WEB_COOKIE", getIntent().getStringExtra("WEB_COOKIE"));
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("TITLE", title);
            intent.putExtra("HAS_TITLE", true);
        }
        startActivity(intent);
    }

    public void executeBackwardAnim() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Turns JS alerts and confirms into showDialog.
     */
    public class DefaultWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            showDialog(message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            showDialog(message, result);
            return true;
        }
    }
}
