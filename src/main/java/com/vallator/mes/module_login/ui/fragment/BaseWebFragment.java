/*
 * Abstract fragment that hosts a JavaScript bridge WebView whose URL and request headers come from
 * subclasses through getUrl and getHeader. initView configures and loads the page behind a looping
 * loading animation, which the page-finished callback hides. initListener registers bridge
 * handlers that let page scripts read user info, open links, open new web screens, report an
 * expired login, or ask to edit a visit headcount. The headcount flow runs over EventBus: a show
 * event opens a plus/minus dialog, confirming posts a service event, and a later toast event makes
 * the page refresh through a JavaScript call. EventBus registration in onInit is paired with
 * unregistration in onDestroy.
 */
package com.vallator.mes.module_login.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallator.common.view.base.fragment.BaseControllerFragment;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.view.js.BaseBridgeWebViewClient;
import com.vallator.common.view.view.js.BridgeHandler;
import com.vallator.common.view.view.js.BridgeUtil;
import com.vallator.common.view.view.js.BridgeWebView;
import com.vallator.common.view.view.js.CallBackFunction;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.mbap.utils.GsonUtil;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.custview.SquareImageView;
import com.vallator.mes.middleware.model.bean.AccountInfoVO;
import com.vallator.mes.middleware.model.bean.ScheduleEntity;
import com.vallator.mes.middleware.model.event.EditPersonJSEvent;
import com.vallator.mes.middleware.model.event.EditPersonServiceEvent;
import com.vallator.mes.middleware.model.event.EditPersonShowEvent;
import com.vallator.mes.middleware.model.event.EditPersonToastEvent;
import com.vallator.mes.middleware.model.event.LoginValidEvent;
import com.vallator.mes.middleware.model.event.RefreshEvent;
import com.vallator.mes.middleware.util.DownloadUtil;
import com.vallator.mes.middleware.util.MyToast;
import com.vallator.mes.middleware.util.SystemUtil;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebFragment extends BaseControllerFragment {
    /**
     * Views are bound by their layout tag, so subclasses' layouts must provide views tagged
     * webview, llWebView, llAnim and imAnim.
     */
    @BindByTag("webview")
    BridgeWebView webView;
    @BindByTag("llWebView")
    RelativeLayout llWebView;
    @BindByTag("llAnim")
    RelativeLayout llAnim;
    @BindByTag("imAnim")
    ImageView imAnim;

    /**
     * Last schedule received through EditPersonShowEvent; it supplies the id and limits used by
     * the headcount dialog.
     */
    private ScheduleEntity mScheduleEntity;

    /**
     * Upper bound on the headcount, taken from the same show event; the plus button is disabled
     * once the count reaches it.
     */
    private int mDependentNum;
    private AlertDialog.Builder customizeDialog;

    /**
     * Reused for every headcount submission; put replaces the id and appointmentNum keys, so each
     * posted event carries only the latest values.
     */
    private Map<String, Object> userEditMap = new HashMap<>();

    //toast,2秒Handler
    private Handler mDismissToastDiaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message delivered to this handler makes the page refresh its headcount data;
            // onEditPersonToastEvent schedules message 0 two seconds ahead.
            toJSUpdateEditPerson();
        }
    };
    /**
     * 分享弹窗
     */
    private AlertDialog mShareDialog;
    /**
     * Bitmap shown in the share dialog, filled asynchronously by Glide; it stays null until the
     * image finishes loading.
     */
    private Bitmap mShareBitmap;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onInit() {
        super.onInit();
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }
    /**
     * Requires imAnim's background to be an AnimationDrawable because of the cast below. The
     * loading animation keeps running until onPageFinished stops it. A subclass returning an empty
     * URL leaves the WebView blank, with the animation still running.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        if (webView == null) {
            return;
        }
        animationDrawable = (AnimationDrawable) imAnim.getBackground();
        animationDrawable.start();
        webView.setFocusableInTouchMode(true);
        webView.setWebViewClient(new MapWebViewClient(webView));
        webView.setWebChromeClient(new MyWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置适应Html5 的一些方法
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        Map<String, String> header = getHeader();
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url, header);
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    showShareDialog(result.getExtra());
                }
                return false;
            }
        });
    }

    /**
     * Removing the pending message stops a delayed updateEditPerson call from reaching the WebView
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDismissToastDiaHandler.removeMessages(0);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Downloads started by the page are only logged; nothing is saved.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtil.d("" + url);
            }
        });
        //登录失效，保存错误信息并通知重新登录
        webView.registerHandler("loginAgain", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Drops the last two characters and then the first eight, so the input must be at
                // least 10 characters long or substring throws. For example, a 20-character string
                // keeps characters 8 to 17, which is a 10-character message.
                String trimmedData = data.substring(0, data.length() - 2);
                String errorMsg = trimmedData.substring(8, trimmedData.length());
                SharedPreferencesUtils.setParam(MBapApp.getAppContext(), "ERROR_MSG", errorMsg);
                EventBus.getDefault().post(new LoginValidEvent(true, ""));
            }
        });
        //小程序获取用户信息
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Parses the account info's string form as JSON into a fresh AccountInfoVO, adds
                // the current token, and returns it to the page as a string through the callback.
                AccountInfoVO accountInfoVO = GsonUtil.gsonToBean(MyApplication.getAccountInfo().toString(), AccountInfoVO.class);
                accountInfoVO.token = MyApplication.getToken();
                function.onCallBack(accountInfoVO.toString());
            }
        });
        //获取url，调用第三方
        webView.registerHandler("mapUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects a JSON object whose "param" entry holds the URL; a null map or an empty
                // param opens nothing.
                Map<String, String> resultMap = GsonUtil.gsonToMaps(data);
                if (resultMap != null && !TextUtils.isEmpty(resultMap.get("param"))) {
                    SystemUtil.openBrowser(context, resultMap.get("param"));
                }
            }
        });
        //通过浏览器打开
        webView.registerHandler("openInBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("openInBrowser" + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // A missing "param" key throws JSONException, which is only printed, so
                        // the call is silently dropped.
                        JSONObject jsonObject = new JSONObject(data);
                        SystemUtil.openBrowser(context, jsonObject.getString("param"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //新建webview展示数据
        webView.registerHandler("openNewWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("openNewWeb" + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject param = jsonObject.getJSONObject("param");
                        // needZoom is detected by a text search of the serialized param, so
                        // needZoom appearing only inside a value also takes this branch.
                        // getBoolean then throws, and the catch below swallows the request.
                        // needAppBar defaults to true when absent, so {"url":u,"title":t} opens
                        // the plain "web" screen with a title bar.
                        if (param.toString().contains("needZoom")) {
                            createNewWeb(param.getString("url"), param.getString("title"),
                                    param.has("needAppBar") ? param.getBoolean("needAppBar") : true, param.getBoolean("needZoom"));
                        } else {
                            createNewWeb(param.getString("url"), param.getString("title"),
                                    param.has("needAppBar") ? param.getBoolean("needAppBar") : true, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //修改访客人数
        webView.registerHandler("openAppEditPersonDia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("openAppEditPersonDia" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A cheap substring check on the raw text for the three field names before any
                    // JSON parsing is attempted.
                    if (data.contains("id") && data.contains("appointmentNum") && data.contains("remainNum")) {
                        Map<String, String> resultMap = GsonUtil.gsonToMaps(data);
                        if (resultMap.containsKey("param")) {
                            EditPersonJSEvent eventEntity = GsonUtil.gsonToBean(resultMap.get("param"), EditPersonJSEvent.class);
                            // Published for another subscriber to handle; this class itself
                            // listens only for EditPersonShowEvent, EditPersonToastEvent and
                            // RefreshEvent.
                            EventBus.getDefault().post(eventEntity);                        }
                    }
                }
            }
        });
    }

    /**
     * Both fields are stored before the dialog opens, because the dialog's click listeners read
     * mDependentNum when tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditPersonShowEvent(EditPersonShowEvent jsEvent) {
        mScheduleEntity = jsEvent.scheduleEntity;
        mDependentNum = jsEvent.dependentNum;
        showEditPeopleDialog(mScheduleEntity);
    }

    /**
     * The dialog starts at appointmentNum and may raise the count only up to the smaller of
     * mDependentNum and appointmentNum + remainNum. Example: appointmentNum 2, remainNum 1 and
     * mDependentNum 4 give a cap of 3. One plus tap shows 3 and greys the button, and a further
     * tap shows the maximum-limit toast. Grey colouring is only visual, because each click
     * re-checks the limits itself.
     */
    private void showEditPeopleDialog(ScheduleEntity scheduleEntity) {
        customizeDialog =
                new AlertDialog.Builder(context);
        customizeDialog.create();
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dia_edit_persons, null);
        customizeDialog.setView(layout);
        TextView tvPerpleNum = layout.findViewById(R.id.tvPerpleNum);
        TextView tvAdd = layout.findViewById(R.id.tvAdd);
        TextView tvReduce = layout.findViewById(R.id.tvReduce);
        TextView grayBtn = layout.findViewById(R.id.grayBtn);
        TextView redBtn = layout.findViewById(R.id.redBtn);
        TextView tvContent = layout.findViewById(R.id.tvContent);
        // The count shown is the only state of the dialog; every check below parses it back from
        // this TextView.
        tvPerpleNum.setText(scheduleEntity.appointmentNum + "");
        //加减按钮是否显示
        //加号置灰（记录的人数 >= 最大的人数）
        if (Integer.parseInt(tvPerpleNum.getText().toString()) >= mDependentNum) {
            tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
            //加号置灰（可容纳 < 1）
        } else if (scheduleEntity.remainNum < 1) {
            tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            tvAdd.setTextColor(context.getResources().getColor(R.color.black));
        }
        //减号置灰
        if (Integer.parseInt(tvPerpleNum.getText().toString()) == 1) {
            tvReduce.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            tvReduce.setTextColor(context.getResources().getColor(R.color.black));
        }
        // show() returns the dialog instance that the cancel and confirm buttons later dismiss.
        AlertDialog mEditPeopleDialog = customizeDialog.show();
        tvContent.setText(scheduleEntity.remainNum + " slot(s) left for your permit time. Please confirm the total headcount for this permit:");
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both limits must hold to increment. When the dependent limit is the one that
                // fails, the dependents toast is shown; otherwise the remaining-slots cap is the
                // cause.
                if (Integer.parseInt(tvPerpleNum.getText().toString()) < mDependentNum && scheduleEntity.appointmentNum + scheduleEntity.remainNum > Integer.parseInt(tvPerpleNum.getText().toString())) {
                    tvPerpleNum.setText(Integer.parseInt(tvPerpleNum.getText().toString()) + 1 + "");
                    //加号置灰（记录的人数 >= 最大的人数）
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) >= mDependentNum) {
                        tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
                        //加号置灰（可容纳 < 1）
                    } else if (scheduleEntity.appointmentNum + scheduleEntity.remainNum <= Integer.parseInt(tvPerpleNum.getText().toString())) {
                        tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        tvAdd.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    //减号置灰
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) == 1) {
                        tvReduce.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        tvReduce.setTextColor(context.getResources().getColor(R.color.black));
                    }
                } else if (Integer.parseInt(tvPerpleNum.getText().toString()) >= mDependentNum) {
                    MyToast.showCenterView(context, "The maximum allowed number of visitors is the total number of your dependents including you.", 2000);
                } else {
                    MyToast.showCenterView(context, "The headcount has reached\r\nthe maximum limit.", 2000);
                }
            }
        });
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 1; a tap at 1 only shows the minimum-limit toast.
                if (Integer.parseInt(tvPerpleNum.getText().toString()) > 1) {
                    tvPerpleNum.setText(Integer.parseInt(tvPerpleNum.getText().toString()) - 1 + "");
                    //减号置灰
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) == 1) {
                        tvReduce.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        tvReduce.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    //加号置灰（记录的人数 >= 最大的人数）
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) >= mDependentNum) {
                        tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
                        //加号置灰（可容纳 < 1）
                    } else if (scheduleEntity.appointmentNum + scheduleEntity.remainNum <= Integer.parseInt(tvPerpleNum.getText().toString())) {
                        tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        tvAdd.setTextColor(context.getResources().getColor(R.color.black));
                    }
                } else {
                    MyToast.showCenterView(context, "The headcount has reached\r\nthe minimum limit.", 2000);
                }
            }
        });
        grayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditPeopleDialog.dismiss();
            }
        });
        redBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits only when the count fits within appointmentNum + remainNum; otherwise
                // the tap does nothing and the dialog stays open.
                if (Integer.parseInt(tvPerpleNum.getText().toString()) <= scheduleEntity.remainNum + scheduleEntity.appointmentNum) {
                    //提交服务 id 与appointmentNum
                    userEditMap.put("id", scheduleEntity.id);
                    userEditMap.put("appointmentNum", Integer.parseInt(tvPerpleNum.getText().toString()));
                    EventBus.getDefault().post(new EditPersonServiceEvent(userEditMap));
                    mEditPeopleDialog.dismiss();
                }
            }
        });
    }

    //通知js刷新编辑人数
    private void toJSUpdateEditPerson() {
        // Calls the global updateEditPerson function of whatever page is currently loaded.
        webView.loadUrl("javascript:updateEditPerson()");
    }

    /**
     * The toast and the delayed refresh both use 2000 ms, so the page refreshes as the toast
     * disappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditPersonToastEvent(EditPersonToastEvent jsEvent) {
        MyToast.showCenterView(context, "Please wait for confirmation and you will be notified in message center later.", 2000);
        mDismissToastDiaHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private AlertDialog mToastDialog;

    /**
     * Shows a confirmation dialog whose button dismisses it, cancels the pending delayed refresh
     * and refreshes at once, so updateEditPerson runs a single time.
     */
    private void showTosatDialog() {
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(context);
        customizeDialog.create();
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dia_toast_persons, null);
        customizeDialog.setView(layout);
        TextView tvContent = layout.findViewById(R.id.tv_content);
        TextView btnSure = layout.findViewById(R.id.btn_sure);
        mToastDialog = customizeDialog.show();
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToastDialog != null && mToastDialog.isShowing()) {
                    mToastDialog.dismiss();
                }
                if (mDismissToastDiaHandler != null) {
                    mDismissToastDiaHandler.removeMessages(0);
                }
                toJSUpdateEditPerson();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    protected abstract Map<String, String> getHeader();

    protected abstract String getUrl();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
    }

    /**
     * Opens the "web" route with the URL unchanged, passing the stored cookie and authorization
     * along.
     */
    public void goNext(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("WEB_COOKIE", MyApplication.getCooki());
        bundle.putString("WEB_AUTHORIZATION", MyApplication.getAuthorization());
        bundle.putString("WEB_URL", url);
        bundle.putBoolean("HAS_TITLE", true);
        IntentRouter.go(context, "web", bundle);
    }

    /**
     * Unlike goNext, the URL is prefixed with the host and the token is sent as authorization.
     * HEALTH_CODE is -2 when it was never stored.
     */
    protected void goWeb(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putInt("HEALTH_CODE", SharedPreferencesUtils.getParam(context, "HEALTH_CODE", -2));
        bundle.putString("WEB_AUTHORIZATION", MyApplication.getToken());
        bundle.putString("WEB_URL", MyApplication.getHost() + url);
        bundle.putBoolean("HAS_TITLE", true);
        IntentRouter.go(context, "web", bundle);
    }

    /**
     * needAppbar decides whether the new screen shows a title bar; needZoom chooses the "newsweb"
     * route instead of "web" and is also passed as ZOOM.
     */
    public void createNewWeb(String url, String title, boolean needAppbar, boolean needZoom) {
        Bundle bundle = new Bundle();
        bundle.putString("WEB_COOKIE", MyApplication.getCooki());
        bundle.putString("WEB_AUTHORIZATION", MyApplication.getAuthorization());
        bundle.putString("WEB_URL", url);
        bundle.putString("TITLE", title);
        bundle.putBoolean("HAS_TITLE", needAppbar);
        bundle.putBoolean("ZOOM", needZoom);
        if (needZoom)
            IntentRouter.go(context, "newsweb", bundle);
        else IntentRouter.go(context, "web", bundle);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);

        }
    }

    private class MapWebViewClient extends BaseBridgeWebViewClient {
        public MapWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * Returns false for every URL, so this client adds no custom URL handling.
         */
        @Override
        protected boolean dealUrl(WebView webView, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Both local scripts are injected again after each finished page load, so the bridge
            // helpers stay present after in-page navigation.
            BridgeUtil.webViewLoadLocalJs(webView, "location.js");
            BridgeUtil.webViewLoadLocalJs(webView, "mobile.js");
            // Hides the loading overlay on every page finish, including failed loads, since
            // onReceivedError adds no handling of its own.
            llAnim.setVisibility(View.GONE);
            animationDrawable.stop();
            LogUtil.d("onPageFinished");

        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

    }

    /**
     * 分享dialog
     *
     * @param imgUrl
     */
    private void showShareDialog(String imgUrl) {
        // Clears the bitmap from an earlier dialog so the download button cannot save a previous
        // image.
        if (mShareBitmap != null) {
            mShareBitmap = null;
        }

        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(context);
        customizeDialog.create();
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dia_share, null);
        customizeDialog.setView(layout);

        SquareImageView sivDia = layout.findViewById(R.id.siv_dia);
        LinearLayout llShare = layout.findViewById(R.id.ll_dia_share);
        LinearLayout llDownload = layout.findViewById(R.id.ll_dia_download);

        // The load is asynchronous, so the dialog opens before the image arrives and mShareBitmap
        // may still be null when buttons are tapped.
        Glide.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mShareBitmap = resource;
                sivDia.setImageBitmap(mShareBitmap);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });

        mShareDialog = customizeDialog.show();
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        mShareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //分享
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share button only closes the dialog.
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        //下载
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value starting with "http", https included, is downloaded by URL. Anything
                // else, such as an inline image, is saved from the bitmap Glide decoded.
                if (imgUrl.startsWith("http")) {
                    DownloadUtil.downloadFile(context, imgUrl);
                } else {
                    DownloadUtil.downloadBase64File(context, mShareBitmap);
                }

                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
    }
}
