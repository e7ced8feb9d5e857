/*
 * Shows a web page in a WebView and links it to native app features. initListener registers
 * JavaScript bridge handlers. Each handler either acts directly (open a browser, send mail, exit,
 * save a flag) or posts an EventBus event. The @Subscribe methods on this activity receive those
 * events on the main thread and open dialogs, such as the headcount editor, the verification-code
 * prompt and the toast dialog. Some of those dialogs post further events. Intent extras read in
 * onCreate and initView decide whether the window is full screen, whether the title, zoom button
 * and back button show, and how Back behaves. EventBus registration in onInit is undone in
 * onDestroy.
 */
package com.vallator.mes.module_webview.ui;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallator.common.view.base.activity.BaseWebViewActivity;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.view.js.BridgeHandler;
import com.vallator.common.view.view.js.BridgeUtil;
import com.vallator.common.view.view.js.CallBackFunction;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.mbap.utils.GsonUtil;
import com.vallator.mes.mbap.utils.StatusBarUtils;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.controller.DownloadController;
import com.vallator.mes.middleware.custview.SquareImageView;
import com.vallator.mes.middleware.model.NewsWebViewClient;
import com.vallator.mes.middleware.model.bean.AccountInfoVO;
import com.vallator.mes.middleware.model.bean.ConfirmVerCodeEvent;
import com.vallator.mes.middleware.model.bean.NetworkDataEntity;
import com.vallator.mes.middleware.model.bean.OpenVerCodeEvent;
import com.vallator.mes.middleware.model.bean.ScheduleEntity;
import com.vallator.mes.middleware.model.bean.VerCodeSucEvent;
import com.vallator.mes.middleware.model.event.EditPersonJSEvent;
import com.vallator.mes.middleware.model.event.EditPersonServiceEvent;
import com.vallator.mes.middleware.model.event.EditPersonShowEvent;
import com.vallator.mes.middleware.model.event.EditPersonToastEvent;
import com.vallator.mes.middleware.model.event.LoginValidEvent;
import com.vallator.mes.middleware.model.event.RefreshEvent;
import com.vallator.mes.middleware.model.event.WebDiaToastEvent;
import com.vallator.mes.middleware.util.DownloadUtil;
import com.vallator.mes.middleware.util.MyToast;
import com.vallator.mes.middleware.util.QRCodeUtil;
import com.vallator.mes.middleware.util.SoftKeyboardUtil;
import com.vallator.mes.middleware.util.SystemUtil;
import com.vallator.mes.module_webview.IntentRouter;
import com.vallator.mes.module_webview.R;
import com.vallator.mes.module_webview.customview.CdClickListener;
import com.vallator.mes.module_webview.customview.CenterDialogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsWebActivity extends BaseWebViewActivity {
    /**
     * Current text-zoom step: 0 is 75%, 1 is 100% and 2 is 150%. changeZoom moves it 1 → 2 → 0 →
     * 1.
     */
    private int mZoomsize = 1;
    /**
     * fullScreen and quitApp are read in onCreate before the base class runs; hasTitle and hasZoom
     * are read later, in initView.
     */
    private boolean hasTitle = false, hasZoom = false, fullScreen = false, quitApp = false;
    @BindByTag("rightBtn2")
    ImageButton rightBtn2;
    @BindByTag("titleBarLayout")
    RelativeLayout titleBarLayout;
    @BindByTag("flvideo")
    FrameLayout flvideo;
    @BindByTag("imAnim")
    ImageView imAnim;
    @BindByTag("llAnim")
    RelativeLayout llAnim;
    /**
     * Loading animation taken from imAnim's background. It starts in initView only when there is
     * no title, and stops in onPageFinished and onDestroy.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Created and initialised on the first download request, then reused for later ones.
     */
    private DownloadController mDownloadController;
    /**
     * Share state. mShareBitmap and mShareUrl are filled by the Glide callback in showShareDialog,
     * and the share/download clicks read them later.
     */
    private Bitmap mShareBitmap;
    private AlertDialog mShareDialog;
    private String mShareUrl;

    /**
     * Copied from the latest EditPersonShowEvent. mDependentNum is one of the two upper caps on
     * the headcount in the edit dialog.
     */
    private ScheduleEntity mScheduleEntity;
    private int mDependentNum;
    private AlertDialog.Builder customizeDialog;

    /**
     * One map kept for the whole activity. Each confirm in the edit dialog overwrites its id and
     * appointmentNum keys, then hands the map to EditPersonServiceEvent.
     */
    private Map<String, Object> userEditMap = new HashMap();

    /**
     * Any message reaching this handler makes the page run updateEditPerson.
     * onEditPersonToastEvent sends message 0 with a 2000 ms delay so the page refreshes after the
     * toast, and onDestroy drops a pending one.
     */
    private Handler mDismissToastDiaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            toJSUpdateEditPerson();
        }
    };

    /**
     * A javascript: URL runs the page's global updateEditPerson function inside the document that
     * is currently loaded.
     */
    private void toJSUpdateEditPerson() {
        webView.loadUrl("javascript:updateEditPerson()");
    }

    private AlertDialog mToastDialog;
    /**
     * The full-screen video view handed over by onShowCustomView; onHideCustomView needs it to
     * remove the view from flvideo.
     */
    private View mVideoView;
    /**
     * -1 when the HEALTH_CODE extra is absent. Only 0, 1 and 2 count as normal values; any other
     * value hides the back button (on the daily-health titles) and turns the Back key into moving
     * the task to the background.
     */
    private int healthCode;
    /**
     * Created lazily by openVerCodeDialog and reused. It is hidden on verification success or when
     * the toast dialog is confirmed.
     */
    private CenterDialogUtil mCenterDialogUtil;


    /**
     * Forwards the code typed into the verification dialog as a ConfirmVerCodeEvent; this class
     * does not check the code itself.
     */
    private CdClickListener cdClickListener = new CdClickListener() {
        @Override
        public void onConfirm(String text) {
            super.onConfirm(text);
            EventBus.getDefault().post(new ConfirmVerCodeEvent(text));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before content is added to the window, so the extras are
        // read and the window set up ahead of super.onCreate.
        fullScreen = getIntent().getBooleanExtra("FULL_SCREEN", false);
        quitApp = getIntent().getBooleanExtra("QUIT_APP", false);
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Hides the title bar. initView skips its own toggleTitle call when fullScreen is set,
            // so the title stays hidden.
            toggleTitle(false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Must run before any event reaches the @Subscribe methods below; onDestroy pairs it with
        // unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.themeColor);
        titleText.setBackgroundResource(R.color.themeColor);
        titleBarLayout.setBackgroundResource(R.color.themeColor);
        // Both extras default to false when absent.
        hasTitle = getIntent().getBooleanExtra("HAS_TITLE", false);
        hasZoom = getIntent().getBooleanExtra("ZOOM", false);

        // Precondition: imAnim's background in ac_web must be an AnimationDrawable, or this cast
        // throws.
        animationDrawable = (AnimationDrawable) imAnim.getBackground();
        // With no title, a loading overlay animates until onPageFinished hides it; with a title,
        // the refresh button is shown instead.
        if (!hasTitle) {
            llAnim.setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            rightBtn.setImageResource(R.drawable.sl_top_refresh);
            rightBtn.setVisibility(View.VISIBLE);
        }
        // Outside full-screen mode the refresh button is shown whatever hasTitle is. For example,
        // hasTitle false and fullScreen false gives both the animated overlay and a visible
        // refresh button.
        if (!fullScreen) {
            toggleTitle(hasTitle);
            rightBtn.setImageResource(R.drawable.sl_top_refresh);
            rightBtn.setVisibility(View.VISIBLE);
        }
        // Starts at the 100% step, which matches the medium icon set just below.
        mZoomsize = 1;
        if (hasZoom) {
            rightBtn2.setImageResource(R.drawable.ic_webtitle_medium);
            rightBtn2.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the button still takes its space in the title bar.
            rightBtn2.setVisibility(View.INVISIBLE);
        }
        rightBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeZoom();
            }
        });
        String title = getIntent().getStringExtra("TITLE");
        healthCode = getIntent().getIntExtra("HEALTH_CODE", -1);
        // The back-button rule only applies when the title equals one of the two daily-health
        // strings; any non-empty title is still set afterwards.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals("每日健康") || title.equals("Daily Health")) {
                // 健康码不是 0、1、2 时隐藏返回按钮
                if (healthCode != 0 && healthCode != 1 && healthCode != 2) {
                    leftBtn.setVisibility(View.INVISIBLE);
                }
            }
            setTitle(title);
        }

        // NewsWebViewClient handles page navigation, and MyWebChromeClient adds full-screen video
        // handling on top of the base chrome client.
        webView.setWebViewClient(new NewsWebViewClient(webView));
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setAppCacheEnabled(true);
        // 长按图片弹出分享框
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only an IMAGE_TYPE hit opens the share dialog, with getExtra as the image
                // source. Returning false leaves the long press unconsumed, so the WebView's
                // default handling still runs.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    // 获取图片地址
                    String url = result.getExtra();
                    showShareDialog(url);
                }
                return false;
            }
        });

    }

    /**
     * Each tap advances one step and shows the icon for the step now active. Starting at 1: the
     * first tap gives 150% (big icon), the next 75% (small), the next 100% (medium). A value
     * outside 0..2 would match no case and leave everything unchanged.
     */
    private void changeZoom() {
        switch (mZoomsize) {
            case 0:
                webView.getSettings().setTextZoom(100);
                rightBtn2.setImageResource(R.drawable.ic_webtitle_medium);
                mZoomsize = 1;
                break;
            case 1:
                webView.getSettings().setTextZoom(150);
                rightBtn2.setImageResource(R.drawable.ic_webtitle_big);
                mZoomsize = 2;
                break;
            case 2:
                webView.getSettings().setTextZoom(75);
                rightBtn2.setImageResource(R.drawable.ic_webtitle_small);
                mZoomsize = 0;
                break;
        }
    }

    /**
     * A fixed 300×150 dp confirmation dialog with the location message, using strings from the
     * middleware module's resources; the red button calls getPermissions.
     */
    private void showDialog() {
        new CustomDialog(context)
                .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                .optimizeCorners()
                .bindView(com.vallator.mes.middleware.R.id.msgText,
                        getString(com.vallator.mes.middleware.R.string.location_to_automatically))
                .bindView(com.vallator.mes.middleware.R.id.grayBtn, getString(com.vallator.mes.middleware.R.string.cancel))
                .bindView(com.vallator.mes.middleware.R.id.redBtn, getString(com.vallator.mes.middleware.R.string.sure))
                .bindClickListener(com.vallator.mes.middleware.R.id.grayBtn, null, true)
                .bindClickListener(com.vallator.mes.middleware.R.id.redBtn, v -> getPermissions(), true)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {

    }


    @Override
    protected void onDestroy() {
        // Pending message 0 is removed so updateEditPerson is not run on a destroyed WebView. The
        // WebView is detached from its parent and emptied before destroy.
        super.onDestroy();
        animationDrawable.stop();
        EventBus.getDefault().unregister(this);
        mDismissToastDiaHandler.removeMessages(0);
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.ac_web;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The controller is built and initialised once; each download then passes the URL,
                // content disposition and MIME type on to downloadBySystem.
                LogUtil.d("" + url);
                if (mDownloadController == null) {
                    mDownloadController = new DownloadController(context);
                    mDownloadController.initData();
                }
                mDownloadController.downloadBySystem(url, contentDisposition, mimetype);
            }
        });
        webView.registerHandler("getLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
        // 验证码
        webView.registerHandler("openAppVerifyCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge callback does not open the dialog itself. Posting lets
                // onOpenVerCodeEvent do it on the main thread.
                EventBus.getDefault().post(new OpenVerCodeEvent());
            }
        });
        // 用户信息
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Requires account info to be present. The account JSON is mapped to
                // AccountInfoVO, the current token is attached, and the object's toString is
                // returned to the page through the callback.
                AccountInfoVO accountInfoVO = GsonUtil.gsonToBean(MyApplication.getAccountInfo().toString(), AccountInfoVO.class);
                accountInfoVO.token = MyApplication.getToken();
                function.onCallBack(accountInfoVO.toString());
            }
        });
        // 邮件
        webView.registerHandler("email", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is JSON whose "param" string is passed unchanged to sendEmail.
                Map map = GsonUtil.gsonToMaps(data);
                String param = (String) map.get("param");
                SystemUtil.sendEmail(context, param);
            }
        });
        // js隐私协议监听
        webView.registerHandler("agree", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Saves AGREE_TAG as true before closing this screen, so the stored agreement
                // outlives the activity.
                SharedPreferencesUtils.setParam(context, "AGREE_TAG", true);
                finish();
            }
        });
        // js网络监测监听
        webView.registerHandler("appLog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only payloads whose text contains "uuid" are parsed. The "param" value is itself
                // a JSON string that becomes one NetworkDataEntity row in the local database.
                if (!TextUtils.isEmpty(data) && data.contains("uuid")) {
                    Map map = GsonUtil.gsonToMaps(data);
                    if (map.containsKey("param")) {
                        NetworkDataEntity networkDataEntity = GsonUtil.gsonToBean((String) map.get("param"), NetworkDataEntity.class);
                        MyApplication.dao().getNetworkDataEntityDao().insert(networkDataEntity);
                    }
                }
            }
        });
        // app退出
        webView.registerHandler("exitApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyApplication.exitApp();
            }
        });
        // 重新登录
        webView.registerHandler("loginAgain", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("MainActivity============", "000000000000000" + data);
                // 去掉前 8 个和末尾 2 个字符，取出错误信息
                String trimmed = data.substring(0, data.length() - 2);
                String errorMsg = trimmed.substring(8, trimmed.length());
                // The message is stored before LoginValidEvent is posted, so whoever handles the
                // event can read ERROR_MSG; back() then leaves this screen.
                SharedPreferencesUtils.setParam(MBapApp.getAppContext(), "ERROR_MSG", errorMsg);
                EventBus.getDefault().post(new LoginValidEvent(true, ""));
                back();
            }
        });
        // 打开地图链接
        webView.registerHandler("mapUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = GsonUtil.gsonToMaps(data);
                // Opens the browser only when the payload parsed into a map and its "param" string
                // is non-empty.
                if (map != null && !TextUtils.isEmpty((String) map.get("param"))) {
                    SystemUtil.openBrowser(context, (String) map.get("param"));
                }
            }
        });
        // 网页中用浏览器打开其他html
        webView.registerHandler("openInBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("openInBrowser" + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // A payload without a "param" string throws JSONException, which is caught
                        // and logged, so nothing opens.
                        JSONObject obj = new JSONObject(data);
                        String url = obj.getString("param");
                        SystemUtil.openBrowser(context, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 网页中打开新的web页面
        webView.registerHandler("openNewWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("openNewWeb" + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // "param" must be an object with url and title strings, otherwise the
                        // whole request is dropped in the catch. needAppBar defaults to true when
                        // absent.
                        JSONObject objParam = obj.getJSONObject("param");
                        boolean needZoom = true;
                        boolean needTitle = true;
                        String url = objParam.getString("url");
                        String title = objParam.getString("title");
                        if (objParam.has("needAppBar")) {
                            needTitle = objParam.getBoolean("needAppBar");
                        }
                        // needZoom is found by searching the serialized param text. When it is
                        // absent, zoom is false. For example, {"url":"u","title":"t"} becomes
                        // createNewWeb(u, t, true, false) and is routed to the "web" screen.
                        if (objParam.toString().contains("needZoom")) {
                            needZoom = objParam.getBoolean("needZoom");
                            createNewWeb(url, title, needTitle, needZoom);
                        } else {
                            createNewWeb(url, title, needTitle, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 修改人员
        webView.registerHandler("openAppEditPersonDia", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("openAppEditPersonDia" + data);
                // A cheap text check that id, appointmentNum and remainNum all appear comes before
                // any parsing. The "param" JSON string becomes an EditPersonJSEvent posted to
                // EventBus.
                if (!TextUtils.isEmpty(data) && data.contains("id") && data.contains("appointmentNum") && data.contains("remainNum")) {
                    Map map = GsonUtil.gsonToMaps(data);
                    if (map.containsKey("param")) {
                        EditPersonJSEvent editPersonJSEvent = GsonUtil.gsonToBean((String) map.get("param"), EditPersonJSEvent.class);
                        EventBus.getDefault().post(editPersonJSEvent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onReload() {
        // Reloads the page currently shown rather than the URL the activity was opened with.
        webView.reload();
    }

    @Override
    protected void uploadFile(File uploadFile, CallBackFunction function) {
    }

    @Override
    public void sendRefreshEvent() {
        super.sendRefreshEvent();
        // RefreshEvent is posted only when the base class's isList flag is false.
        if (!isList) {
            EventBus.getDefault().post(new RefreshEvent());
        }
    }


    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
        super.onPageStart(view, url, favicon);
        LogUtil.d("onPageStart");
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        LogUtil.d("onPageCommitVisible");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.d("onPageFinished");
        // Runs after every finished page load, so the two local scripts are injected again on each
        // navigation.
        BridgeUtil.webViewLoadLocalJs(view, "location.js");
        BridgeUtil.webViewLoadLocalJs(view, "privacy.js");
        // Hides the loading overlay that initView started only in the no-title case.
        if (!hasTitle) {
            llAnim.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditPersonShowEvent(EditPersonShowEvent event) {
        // Both values are stored before showing the dialog, because its click listeners read
        // mDependentNum when they fire.
        this.mScheduleEntity = event.scheduleEntity;
        this.mDependentNum = event.dependentNum;
        showEditPeopleDialog(mScheduleEntity);
    }

    /**
     * The count lives only in tvPerpleNum's text and is parsed again on every check. It stays
     * between 1 and the smaller of mDependentNum and appointmentNum + remainNum. Example:
     * appointmentNum 2, remainNum 1, dependentNum 4 shows 2. One add gives 3, and add turns gray
     * because 3 ≥ 2 + 1. A further add shows the maximum-limit toast.
     */
    private void showEditPeopleDialog(ScheduleEntity scheduleEntity) {
        customizeDialog = new AlertDialog.Builder(context);
        // The dialog created here is discarded; show() below builds and displays the one the
        // buttons dismiss.
        customizeDialog.create();
        View inflate = LayoutInflater.from(context).inflate(R.layout.dia_edit_persons, null);
        customizeDialog.setView(inflate);
        TextView tvPerpleNum = inflate.findViewById(R.id.tvPerpleNum);
        TextView tvAdd = inflate.findViewById(R.id.tvAdd);
        TextView tvReduce = inflate.findViewById(R.id.tvReduce);
        TextView grayBtn = inflate.findViewById(R.id.grayBtn);
        TextView redBtn = inflate.findViewById(R.id.redBtn);
        TextView tvContent = inflate.findViewById(R.id.tvContent);
        tvPerpleNum.setText("" + scheduleEntity.appointmentNum);
        // At start the count equals appointmentNum, so remainNum < 1 gives the same result as the
        // click handlers' test appointmentNum + remainNum ≤ count.
        if (Integer.parseInt(tvPerpleNum.getText().toString()) >= mDependentNum) {
            tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            if (scheduleEntity.remainNum < 1) {
                tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                tvAdd.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        // The reduce button is gray at the lower bound of 1.
        if (Integer.parseInt(tvPerpleNum.getText().toString()) == 1) {
            tvReduce.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            tvReduce.setTextColor(context.getResources().getColor(R.color.black));
        }
        AlertDialog dialog = customizeDialog.show();
        // The dialog is already showing when this text is set; it reports remainNum, not the
        // remaining slots after this edit.
        tvContent.setText(scheduleEntity.remainNum + " slot(s) left for your permit time. Please confirm the total headcount for this permit:");
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one only while both caps leave room, then recomputes both button colors
                // from the new count.
                if (Integer.parseInt(tvPerpleNum.getText().toString()) < mDependentNum && scheduleEntity.appointmentNum + scheduleEntity.remainNum > Integer.parseInt(tvPerpleNum.getText().toString())) {
                    tvPerpleNum.setText("" + (Integer.parseInt(tvPerpleNum.getText().toString()) + 1));
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) >= mDependentNum) {
                        tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        if (scheduleEntity.appointmentNum + scheduleEntity.remainNum <= Integer.parseInt(tvPerpleNum.getText().toString())) {
                            tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
                        } else {
                            tvAdd.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) == 1) {
                        tvReduce.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        tvReduce.setTextColor(context.getResources().getColor(R.color.black));
                    }
                } else {
                    // The toast names whichever cap blocked the add; the dependent cap is checked
                    // first.
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) >= mDependentNum) {
                        MyToast.showCenterView(context, "The maximum allowed number of visitors is the total number of your dependents including you.", 2000);
                    } else {
                        MyToast.showCenterView(context, "The headcount has reached\r\nthe maximum limit.", 2000);
                    }

                }
            }
        });
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes one only above 1, then recomputes both colors; dropping below a cap
                // makes add black again.
                if (Integer.parseInt(tvPerpleNum.getText().toString()) > 1) {
                    tvPerpleNum.setText("" + (Integer.parseInt(tvPerpleNum.getText().toString()) - 1));
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) == 1) {
                        tvReduce.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        tvReduce.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    if (Integer.parseInt(tvPerpleNum.getText().toString()) >= mDependentNum) {
                        tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        if (scheduleEntity.appointmentNum + scheduleEntity.remainNum <= Integer.parseInt(tvPerpleNum.getText().toString())) {
                            tvAdd.setTextColor(context.getResources().getColor(R.color.gray));
                        } else {
                            tvAdd.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                } else {
                    MyToast.showCenterView(context, "The headcount has reached\r\nthe minimum limit.", 2000);
                }
            }
        });
        grayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        redBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only when the count fits the slot total. Otherwise the tap does nothing
                // and the dialog stays open.
                if (Integer.parseInt(tvPerpleNum.getText().toString()) <= scheduleEntity.remainNum + scheduleEntity.appointmentNum) {
                    userEditMap.put("id", scheduleEntity.id);
                    userEditMap.put("appointmentNum", Integer.parseInt(tvPerpleNum.getText().toString()));
                    EventBus.getDefault().post(new EditPersonServiceEvent(userEditMap));
                    dialog.dismiss();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditPersonToastEvent(EditPersonToastEvent event) {
        // The toast and the delayed handler message both use 2000 ms, so the page update runs
        // about when the toast ends.
        MyToast.showCenterView(context, "Please wait for confirmation and you will be notified in message center later.", 2000);
        mDismissToastDiaHandler.sendEmptyMessageDelayed(0, 2000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenVerCodeEvent(OpenVerCodeEvent event) {
        openVerCodeDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebDiaToastEvent(WebDiaToastEvent event) {
        showTosatDialog(event.msg);
    }

    private void showTosatDialog(String msg) {
        // The builder's create() result is unused; builder.show() returns the dialog kept in
        // mToastDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.create();
        View inflate = LayoutInflater.from(context).inflate(R.layout.dia_toast, null);
        builder.setView(inflate);
        TextView tvContent = inflate.findViewById(R.id.tv_content);
        tvContent.setText(msg);
        TextView btnSure = inflate.findViewById(R.id.btn_sure);
        mToastDialog = builder.show();
        // The transparent window background lets dia_toast's own shape show without the default
        // dialog frame.
        mToastDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming also hides the verification dialog when one exists, so both close
                // together.
                if (mToastDialog != null && mToastDialog.isShowing()) {
                    mToastDialog.dismiss();
                }
                if (mCenterDialogUtil != null) {
                    mCenterDialogUtil.hide();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerCodeSucEvent(VerCodeSucEvent event) {
        // event.url is relative and is prefixed with the app host. goNext may finish this screen,
        // and the verification dialog is hidden after it either way.
        goNext(MyApplication.getHost() + event.url);
        if (mCenterDialogUtil != null) {
            mCenterDialogUtil.hide();
        }
    }

    private void openVerCodeDialog() {
        // Built once with cdClickListener and reused; each open shows it and raises the soft
        // keyboard on its input field.
        if (mCenterDialogUtil == null) {
            mCenterDialogUtil = new CenterDialogUtil();
            mCenterDialogUtil.initDialog(context, cdClickListener);
        }
        mCenterDialogUtil.show();
        SoftKeyboardUtil.showSoftKeyboard(context, mCenterDialogUtil.getEt());
    }

    @Override
    protected void showDialog(String msg, JsResult result) {
        // Answers the page's pending JS dialog: red confirms the JsResult and gray cancels it.
        super.showDialog(msg, result);
        new CustomDialog(context)
                .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                .optimizeCorners()
                .bindView(R.id.msgText, msg)
                .bindClickListener(R.id.redBtn, v -> result.confirm(), true)
                .bindClickListener(R.id.grayBtn, v -> result.cancel(), true)
                .show();
    }

    @Override
    public void goNext(String url) {
        // The new "newsweb" screen receives the cookie, authorization and this screen's HAS_TITLE.
        // TITLE and ZOOM are not passed, so they take their defaults there.
        Bundle bundle = new Bundle();
        bundle.putString("WEB_COOKIE", MyApplication.getCooki());
        bundle.putString("WEB_AUTHORIZATION", MyApplication.getAuthorization());
        bundle.putString("WEB_URL", url);
        bundle.putBoolean("HAS_TITLE", hasTitle);
        IntentRouter.go(context, "newsweb", bundle);
        // When isList is false, this screen goes back and plays the backward animation, so the new
        // page replaces it.
        if (!isList) {
            back();
            executeBackwardAnim();
        }

    }

    /**
     * Routes zoomable pages to "newsweb" and all others to "web". TITLE is only put when
     * non-empty, so the target falls back to its own title handling.
     */
    protected void createNewWeb(String url, String title, boolean needTitle, boolean needZoom) {
        Bundle bundle = new Bundle();
        bundle.putString("WEB_COOKIE", MyApplication.getCooki());
        bundle.putString("WEB_AUTHORIZATION", MyApplication.getAuthorization());
        bundle.putString("WEB_URL", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("TITLE", title);
        }
        bundle.putBoolean("HAS_TITLE", needTitle);
        bundle.putBoolean("ZOOM", needZoom);
        if (needZoom) {
            IntentRouter.go(context, "newsweb", bundle);
        } else {
            IntentRouter.go(context, "web", bundle);
        }
    }

    @Override
    protected void createNewWeb(String url) {
        // Delegates to the two-argument overload with an empty title.
        createNewWeb(url, "");
    }

    @Override
    public void onBackPressed() {
        // Zoomable screens close at once and skip the WebView history.
        if (hasZoom) {
            finish();
            return;
        }
        // Otherwise the WebView history is walked first; at the first page, QUIT_APP decides
        // between exiting the app and the default back action.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (quitApp) {
                MyApplication.exitApp();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only when the HEALTH_CODE extra was actually supplied, so the -1 default of a
        // missing extra does not trigger it. Back then sends the task to the background and the
        // key is consumed; all other keys pass through.
        if (getIntent().hasExtra("HEALTH_CODE") && healthCode != 0 && healthCode != 1 && healthCode != 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                moveTaskToBack(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebChromeClient extends DefaultWebChromeClient {

        private MyWebChromeClient() {
            super();
        }

        // 视频全屏播放时隐藏标题栏并切换为横屏
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Needs both bound views. It stores the video view, shows flvideo on top, hides the
            // title bar and forces landscape full screen; the callback is not kept.
            if (flvideo == null || titleBarLayout == null) {
                return;
            }
            mVideoView = view;
            flvideo.setVisibility(View.VISIBLE);
            titleBarLayout.setVisibility(View.GONE);
            flvideo.addView(mVideoView);
            flvideo.bringToFront();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView: removes the stored view, restores the title bar, forces
            // portrait and clears the full-screen flag.
            if (mVideoView == null) {
                return;
            }
            if (flvideo == null || titleBarLayout == null) {
                return;
            }
            flvideo.removeView(mVideoView);
            flvideo.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void showShareDialog(String url) {
        // Clears the previous image so a tap before the new image loads cannot act on the old
        // bitmap.
        if (mShareBitmap != null) {
            mShareBitmap = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.create();
        View inflate = LayoutInflater.from(context).inflate(R.layout.dia_share, null);
        builder.setView(inflate);
        SquareImageView sivDia = inflate.findViewById(R.id.siv_dia);
        LinearLayout llDiaShare = inflate.findViewById(R.id.ll_dia_share);
        LinearLayout llDiaDownload = inflate.findViewById(R.id.ll_dia_download);
        TextView tvShare = inflate.findViewById(R.id.tv_dia_share);
        // Glide loads the image asynchronously while the dialog is already showing. When it is
        // ready, the bitmap is stored, shown and scanned for a QR code.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mShareBitmap = resource;
                        mShareUrl = QRCodeUtil.deCodeQR(mShareBitmap);
                        sivDia.setImageBitmap(mShareBitmap);
                        // The share label takes gray_code_color only when the QR text starts with
                        // "http"; otherwise it uses the plain gray color.
                        if (!TextUtils.isEmpty(mShareUrl) && mShareUrl.startsWith("http")) {
                            tvShare.setTextColor(context.getResources().getColor(R.color.gray_code_color));
                        } else {
                            tvShare.setTextColor(context.getResources().getColor(R.color.gray));
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure mShareBitmap stays null, so a share tap only closes the
                        // dialog.
                        super.onLoadFailed(errorDrawable);
                    }
                });

        mShareDialog = builder.show();
        mShareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        llDiaShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the decoded link only when an image has loaded and its QR text starts with
                // "http"; the dialog is dismissed in every case.
                if (mShareBitmap != null) {
                    if (!TextUtils.isEmpty(mShareUrl) && mShareUrl.startsWith("http")) {
                        SystemUtil.openBrowser(context, mShareUrl);
                    }
                }
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }

            }
        });
        llDiaDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An http(s) source is downloaded by URL. Any other source, such as an inline
                // image, is saved from the loaded bitmap instead.
                if (url.startsWith("http")) {
                    DownloadUtil.downloadFile(context, url);
                } else {
                    DownloadUtil.downloadBase64File(context, mShareBitmap);
                }
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
    }

    private void getPermissions() {
    }

}
