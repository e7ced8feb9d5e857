/*
 * Hosts the four-tab home screen and serves as the view for the merchant, first-open, policy and
 * user-edit presenters. NFC tags reach it through onNewIntent, which hands the intent to
 * NFCHelper; the helper's listener reposts the result as an NFCEvent on EventBus, and getNFC
 * parses it into a merchant id and an operation before calling the merchant API. The scan,
 * check-in and check-out success callbacks all open the passport web route through goWeb with the
 * stored token. EventBus registration in onInit is undone in onDestroy. The first-open call runs
 * at most once per day while it succeeds, gated by a date string kept in shared preferences.
 */
package com.vallator.mes.module_login.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.app.annotation.Presenter;
import com.vallator.common.view.base.activity.BaseMultiFragmentActivity;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.mbap.network.Api;
import com.vallator.mes.mbap.utils.GsonUtil;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.controller.BuildVersionController;
import com.vallator.mes.middleware.model.api.MerchantAPI;
import com.vallator.mes.middleware.model.api.UserEditAPI;
import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.DependentNumEntity;
import com.vallator.mes.middleware.model.bean.MerchantScanEvent;
import com.vallator.mes.middleware.model.bean.ScheduleEntity;
import com.vallator.mes.middleware.model.contract.MerchantContract;
import com.vallator.mes.middleware.model.contract.UserEditContract;
import com.vallator.mes.middleware.model.event.AppExitEvent;
import com.vallator.mes.middleware.model.event.EditPersonJSEvent;
import com.vallator.mes.middleware.model.event.EditPersonServiceEvent;
import com.vallator.mes.middleware.model.event.EditPersonShowEvent;
import com.vallator.mes.middleware.model.event.EditPersonToastEvent;
import com.vallator.mes.middleware.model.event.IdEntity;
import com.vallator.mes.middleware.model.event.LoginValidEvent;
import com.vallator.mes.middleware.presenter.MerchantPresenter;
import com.vallator.mes.middleware.presenter.UserEditPresenter;
import com.vallator.mes.middleware.util.MyToast;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.LocationHelper;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.controller.SilentLoginController;
import com.vallator.mes.module_login.model.api.FristOpenAPI;
import com.vallator.mes.module_login.model.api.ShowPolicyAPI;
import com.vallator.mes.module_login.model.bean.FristDownEntity;
import com.vallator.mes.module_login.model.bean.ShowPolicyEntity;
import com.vallator.mes.module_login.model.contract.FristOpenContract;
import com.vallator.mes.module_login.model.contract.ShowPolicyContract;
import com.vallator.mes.module_login.presenter.FristOpenPresenter;
import com.vallator.mes.module_login.presenter.ShowPolicyPresenter;
import com.vallator.mes.module_login.ui.fragment.HomeFragment;
import com.vallator.mes.module_login.ui.fragment.MineFragment;
import com.vallator.mes.module_login.ui.fragment.NewsWebFragment;
import com.vallator.mes.module_login.ui.fragment.PermitWebFragment;
import com.vallator.mes.nfc.controller.NFCHelper;
import com.vallator.mes.nfc.model.bean.NFCEntity;
import com.vallator.mes.nfc.model.event.NFCEvent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Controller({SilentLoginController.class, BuildVersionController.class})
@Presenter({MerchantPresenter.class, FristOpenPresenter.class,ShowPolicyPresenter.class,UserEditPresenter.class})
public class MainActivity extends BaseMultiFragmentActivity implements MerchantContract.View, FristOpenContract.View,ShowPolicyContract.View,UserEditContract.View {

    @BindByTag("tabRadioGroup")
    RadioGroup tabRadioGroup;
    private String initIp = "";
    // Read in initView and used by showNoShowDialog to size the policy dialog 80 pixels short of
    // the screen in each dimension.
    private int screenWidth;
    private int screenHeight;

    // Holds the merchant id from the last NFC tag that getNFC parsed; it starts empty.
    private String merchantId = "";
    // Read in onInit from the shared preferences key USER_TYPE, with 0 when the key is absent.
    private int mUserType=0;
    // Time in milliseconds of the last back press that showed the exit warning; 0 means none yet,
    // so the first press always warns.
    private long lastBackTime = 0L;
    private AlertDialog mToastDialog;
    private NFCHelper nfcHelper;
    HomeFragment mHomeFragment;
    NewsWebFragment mNewsWebFragment;
    PermitWebFragment mPermitWebFragment;
    MineFragment mMineFragment;
    // Reset to 0 when a new edit request starts or when the count request fails, and set from the
    // server in getAccompanynumSuccess.
    private int mDependentNum;
    // Built by onEditPersonJSEvent and later sent with the dependent count in EditPersonShowEvent;
    // it keeps the last entity built until the next edit event.
    private ScheduleEntity mScheduleEntity;

    @Override
    protected void onInit() {
        super.onInit();
        // Without this registration none of the @Subscribe handlers below run; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        initIp = MyApplication.getIp();
        // LogUtil.showLog is set through the class, so turning it off affects every later LogUtil
        // call, not only this screen's.
        Api.getInstance().setDebug(false);
        LogUtil.showLog = false;
        nfcHelper = NFCHelper.getInstance();
        // Each later NFC use checks nfcHelper for null in the same way.
        if (nfcHelper != null){
            nfcHelper.setup(this);
            // The helper's callback posts an NFCEvent instead of handling the entity here, so
            // getNFC receives it on the main thread through EventBus.
            nfcHelper.setOnNFCListener(nfcEntity -> EventBus.getDefault().post(new NFCEvent(nfcEntity)));
        }
        mUserType = SharedPreferencesUtils.getParam(context, "USER_TYPE",0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e("onNewIntent");
        try {
            // Only an intent that carries a tag extra is passed on; any other new intent is
            // ignored, and exceptions from tag handling are printed instead of propagated.
            if (nfcHelper == null || intent == null || intent.getAction() == null || intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) == null) {
                return;
            }
            LogUtil.e("onNewIntent suc");
            nfcHelper.dealNFCTag(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // Extracts the text of the first record of the first NDEF message in a tag intent. Returns
    // null for a null intent, for a first record whose TNF is not well-known, or for a well-known
    // type other than URI or text. Returns an empty string when the action is not an NFC
    // discovery, when no NDEF messages are attached, or when any read fails.
    public static String getNdefMsg(Intent intent)
    {
        if (intent == null) {

            return null;
        }

        // The tech list is only logged and does not affect the result.
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tagFromIntent != null) {
            final String[] techList = tagFromIntent.getTechList();
            for (String tag : techList) {
                LogUtil.d("resolveIntent tag: "+tag);
            }
        }

        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
        ) {
            // The extra comes back as Parcelable[], so each element is cast into a typed
            // NdefMessage array.
            Parcelable[] rawMsgs = intent
                    .getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            if (rawMsgs != null) {
                LogUtil.d("getNdefMsg: ndef格式 ");
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            } else {
                LogUtil.d("getNdefMsg: 未知类型");
            }

            if (msgs != null) {
                try {
                    // Only the first record of the first message is read; an empty message or
                    // record array throws here and ends in the outer catch, which gives an empty
                    // string.
                    NdefRecord record = msgs[0].getRecords()[0];
                    int tnf = record.getTnf();
                    if (tnf != NdefRecord.TNF_WELL_KNOWN) {
                        return null;
                    }
                    byte[] type = record.getType();
                    if (Arrays.equals(type, NdefRecord.RTD_URI)
                            || Arrays.equals(type, NdefRecord.RTD_TEXT)) {
                        try {
                            byte[] payload = record.getPayload();
                            // A URI record starts with its prefix code instead: 0 (none) keeps the
                            // tag's own scheme as written, toUri() expands the others.
                            if (Arrays.equals(type, NdefRecord.RTD_URI)) {
                                return payload[0] == 0 ? new String(payload, 1, payload.length - 1, "UTF-8")
                                        : record.toUri().toString();
                            }
                            /*
                             * payload[0] is the status byte: bit 7 selects the text
                             * encoding (0 = UTF-8, 1 = UTF-16), bits 5 to 0 hold the
                             * length of the language code that precedes the text.
                             */
                            String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8"
                                    : "UTF-16";
                            int languageCodeLength = payload[0] & 0077;
                            // For example, a UTF-8 payload made of status byte 2, then "en", then
                            // "Hi" has length 5, so the text is read from index 3 for 2 bytes and
                            // gives "Hi". A language length larger than the payload falls back to
                            // decoding the whole payload, status byte included.
                            return languageCodeLength > payload.length
                                    ? new String(payload, textEncoding)
                                    : new String(payload, languageCodeLength + 1,
                                    payload.length - languageCodeLength - 1,
                                    textEncoding);
                        } catch (Exception e) {
                            // Any decoding error becomes an IllegalArgumentException, which the
                            // enclosing catch turns into an empty string.
                            throw new IllegalArgumentException();
                        }
                    }
                    return null;
                } catch (Exception e){
                    return "";
                }
            }
        }
        return "";
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginValid(LoginValidEvent event){
        // Clears the stored login flag, the password and the account info, then routes to login
        // with flags marking an invalid, forced logout. finish closes this screen after the route.
        if (event.isLoginValid()) {
            SharedPreferencesUtils.setParam(MBapApp.getAppContext(), "login", false);
            MBapApp.setPassword("");
            MyApplication.setAccountInfo(null);
            MyApplication.setIsLogin(false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("FIRST_LOGIN" , false);
            bundle.putBoolean("loginInvalid", true);
            bundle.putBoolean("FORCED_RETIREMENT_OR_NOT" , true);
            IntentRouter.go(context, "login", bundle);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppExit(AppExitEvent event){
        // Ends the whole process instead of only finishing this activity.
        System.exit(0);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerchantScan(MerchantScanEvent event){

        try {
            // The scanned merchant payload is parsed as JSON into an IdEntity. A null merchant, a
            // parse failure or a null result ends in the catch, which shows the scan error instead
            // of calling the API.
            IdEntity merchantEntity = GsonUtil.gsonToBean(event.getMerchant().toString(), IdEntity.class);
            presenterRouter.create(MerchantAPI.class).checkMerchant(merchantEntity.id);
        }catch (Exception e){
            MyToast.showCenter(context, "No match information found. Please scan right QR code.", 2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNFC(NFCEvent event) {
        LogUtil.d("NFC_CONTENT" + event.getNFCEntity());
        NFCEntity nfcEntity = event.getNFCEntity();
        // Empty tag content shows a toast, while content without the marker below is ignored
        // silently.
        if (TextUtils.isEmpty(nfcEntity.content)){
            ToastUtils.show(context, context.getString(R.string.nfc_get_data_empty));
            return;
        }
        String nfcContent = nfcEntity.content;
        if (!nfcContent.contains("-PassportNFC://")) {//无关nfc不响应
            return;
        }
        String checkCode = nfcContent.split("-PassportNFC://")[1];
        if (!checkCode.contains("/")) {//无关的不响应
            return;
        }
        // The field keeps this merchant id even when the operation matches neither branch.
        merchantId = checkCode.split("/")[0];
        String operation = checkCode.split("/")[1];
        if ("0".equals(operation)) {
            presenterRouter.create(MerchantAPI.class).checkin(merchantId);
        } else if ("1".equals(operation)) {
            presenterRouter.create(MerchantAPI.class).checkout(merchantId);
        }
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    public void createFragments() {
        // List order sets the indexes used by showFragment: 0 is home, 1 news, 2 permit and 3
        // mine, matching the tab branches in initListener.
        mHomeFragment =new HomeFragment();
        mNewsWebFragment =new NewsWebFragment();
        mPermitWebFragment =new PermitWebFragment();
        mMineFragment =new MineFragment();

        fragments.add(mHomeFragment);
        fragments.add(mNewsWebFragment);
        fragments.add(mPermitWebFragment);
        fragments.add(mMineFragment);

    }
    @Override
    protected int getLayoutID() {
        return R.layout.ac_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // The screen size in pixels is cached for showNoShowDialog.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //切换 Fragment
        showFragment(0);
        // The policy check runs on every initView. The first-open call runs only when the stored
        // FRIST_OPEN date differs from today, and fristOpenSuccess stores today, so after a
        // success the call is skipped until the date changes.
        presenterRouter.create(ShowPolicyAPI.class).showPolicy();
        String fristOpen = SharedPreferencesUtils.getParam(context, "FRIST_OPEN", "");
        if (!fristOpen.equals(getCalendar())) {
            presenterRouter.create(FristOpenAPI.class).fristOpen();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the daily first-open check when the activity comes back from stopped, so a date
        // change while the app stays open still triggers the call.
        String fristOpen = SharedPreferencesUtils.getParam(context, "FRIST_OPEN", "");
        if (!fristOpen.equals(getCalendar())) {
            presenterRouter.create(FristOpenAPI.class).fristOpen();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showDialog () {
        CustomDialog upDialog = new CustomDialog(context)
                .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                .optimizeCorners()
                .bindView(R.id.msgText, getString(com.vallator.mes.middleware.R.string.location_to_automatically))
                .bindView(com.vallator.mes.middleware.R.id.grayBtn, getString(com.vallator.mes.middleware.R.string.cancel))
                .bindView(com.vallator.mes.middleware.R.id.redBtn, getString(com.vallator.mes.middleware.R.string.sure))
                .bindClickListener(com.vallator.mes.middleware.R.id.grayBtn, null, true)
                .bindClickListener(com.vallator.mes.middleware.R.id.redBtn, view -> {

                }, true);
        upDialog.show();
    }

    /**
     * 弹出提示窗口
     */
    private void showNoShowDialog (String msg) {
        CustomDialog noShowDialog = new CustomDialog(context)
                .layout(R.layout.dia_no_show, screenWidth-80, screenHeight-80)
                .optimizeCorners()
                .bindView(R.id.msgText, msg)
                .bindView(R.id.redBtn, getString(R.string.close))
                .bindClickListener(R.id.redBtn, null, true);
        noShowDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to the NFC helper on every resume, with the same null guard as
        // onInit.
        if (nfcHelper!=null){
            nfcHelper.onResumeNFC(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in initData and drops the EventBus registration made
        // in onInit.
        LocationHelper.getInstance().stopLocation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.tabRadioHome) {
                    showFragment(0);
                } else if (checkedId == R.id.tabRadioTrend) {
                    showFragment(1);
                } else if (checkedId == R.id.tabRadioPermit) {
                    showFragment(2);
                } else if (checkedId == R.id.tabRadioMine) {
                    showFragment(3);
                }
            }
        });
    }
    private void checkData() {
    }
    @Override
    protected void initData() {
        super.initData();
        checkData();
        // The location updates started here are stopped in onDestroy.
        LocationHelper.getInstance().startLocation(this);
    }

    @Override
    public void onBackPressed() {
            // Two presses within 2000 ms exit the process; a slower press only shows the warning
            // and restarts the window. For example, presses at 10000 and 11500 ms exit, while
            // presses at 10000 and 12500 ms warn twice.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                lastBackTime = System.currentTimeMillis();
                MyToast.showCenter(context, getString(R.string.login_home_app_exit_warning), 2000);
            } else {
                System.exit(0);
            }

    }

    @Override
    public void checkMerchantSuccess(ScheduleEntity scheduleEntity) {
        // The three success callbacks all open the passport page with the schedule id; only the
        // query flag differs.
        goWeb("/#/Passport?fromScan=true&id="+scheduleEntity.id);
    }

    @Override
    public void checkMerchantFailed(String msg) {
        MyToast.showCenter(context, ""+msg, 2000);
    }

    @Override
    public void checkinSuccess(ScheduleEntity scheduleEntity) {
        goWeb("/#/Passport?fromNfc='checkin'&id="+scheduleEntity.id);
    }

    @Override
    public void checkinFailed(String msg) {
        MyToast.showCenter(context, ""+msg, 2000);
    }

    @Override
    public void checkoutSuccess(ScheduleEntity scheduleEntity) {
        goWeb("/#/Passport?fromNfc='checkout'&id="+scheduleEntity.id);
    }

    @Override
    public void checkoutFailed(String msg) {
        MyToast.showCenter(context, ""+msg, 2000);
    }
    private void goWeb(String urlSuffix) {
        Bundle bundle = new Bundle();
        // The token goes to the web page as its authorization, and the URL is the current host
        // followed by the hash route suffix.
        bundle.putString("WEB_AUTHORIZATION", MyApplication.getToken());
        bundle.putString("WEB_URL", MyApplication.getHost()+urlSuffix);
        bundle.putBoolean("HAS_TITLE", false);
        IntentRouter.go(context, "web", bundle);
    }

    @Override
    public void fristOpenSuccess(FristDownEntity fristDownEntity) {
        SharedPreferencesUtils.setParam(context, "FRIST_OPEN", getCalendar());
    }

    @Override
    public void fristOpenFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    // Builds the day key without zero padding. Calendar months start at 0, hence the +1, so month
    // index 2 with day 5 gives year-3-5. FRIST_OPEN stores this same form.
    private String getCalendar() {
        //首先初始化一个calendar对象，通过get（）调用对应的年月日
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH)+1;
        int day = mCalendar.get(Calendar.DATE);
        return year+"-"+month+"-"+day;
    }

    @Override
    public void showPolicySuccess(ShowPolicyEntity showPolicyEntity) {
        // A null entity, or one with the show flag off, shows nothing.
        if(showPolicyEntity!=null){
            if(showPolicyEntity.isShowPolicy()){
                showNoShowDialog(showPolicyEntity.getMessage());
            }
        }
    }

    @Override
    public void showPolicyFailed(String errorMsg) {

    }

    private String showPolicyKey() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String    str    = simpleDateFormat.format(curDate);
        return  str+ MyApplication.getAccountInfo().id;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditPersonJSEvent(EditPersonJSEvent event) {
        // Starts a fresh edit. The counts arrive as strings in the event and are parsed here; a
        // null or non-numeric value skips the dependent-count request and shows Param Error,
        // leaving mScheduleEntity partly filled.
        mDependentNum = 0;
        mScheduleEntity = new ScheduleEntity();
        try {
            mScheduleEntity.appointmentNum = Integer.valueOf(event.appointmentNum);
            mScheduleEntity.remainNum = Integer.valueOf(event.remainNum);
            mScheduleEntity.id = event.id;
            // The count comes back in getAccompanynumSuccess, which posts EditPersonShowEvent with
            // this entity.
            presenterRouter.create(UserEditAPI.class).getAccompanynum();
        } catch (Exception e) {
            ToastUtils.show(context, "Param Error");
        }

    }

    @Override
    public void userEditSuccess(CommonBAPEntity commonBAPEntity) {
        EventBus.getDefault().post(new EditPersonToastEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditPersonServiceEvent(EditPersonServiceEvent event) {
        // The edit map from the event is sent unchanged; success posts EditPersonToastEvent, and
        // failure shows the server message.
        presenterRouter.create(UserEditAPI.class).userEdit(event.userEditMap);
    }

    @Override
    public void userEditFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void getAccompanynumSuccess(DependentNumEntity dependentNumEntity) {
        mDependentNum = dependentNumEntity.dependentNum;
        EventBus.getDefault().post(new EditPersonShowEvent(mDependentNum, mScheduleEntity));
    }

    @Override
    public void getAccompanynumFailed(String errorMsg) {
        // On failure no EditPersonShowEvent is posted; only the error toast appears.
        mDependentNum = 0;
        ToastUtils.show(context, errorMsg);
    }
}
