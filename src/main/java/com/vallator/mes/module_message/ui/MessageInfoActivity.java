/*
 * Shows one message's type, content and creation time. initData takes the message id from the
 * messageId extra or, when that is empty, from the serialized MSG_ENTITY extra. It then asks
 * MsgInfoPresenter both to load the details and to mark the message read. The presenter answers
 * through the View callbacks below, and successful details fill the text views. The left title
 * button goes back.
 */
package com.vallator.mes.module_message.ui;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BasePresenterActivity;
import com.vallator.common.view.util.StatusBarUtils;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.utils.DateUtil;
import com.vallator.mes.mbap.view.CustomImageButton;
import com.vallator.mes.middleware.model.bean.BAP5CommonEntity;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_message.R;
import com.vallator.mes.module_message.model.api.MsgInfoAPI;
import com.vallator.mes.module_message.model.bean.MsgEntity;
import com.vallator.mes.module_message.model.bean.MsgResultEntity;
import com.vallator.mes.module_message.model.contract.MsgInfoContract;
import com.vallator.mes.module_message.presenter.MsgInfoPresenter;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Names the presenter class that presenterRouter dispatches MsgInfoAPI calls to.
 */
@Presenter(MsgInfoPresenter.class)
public class MessageInfoActivity extends BasePresenterActivity implements MsgInfoContract.View {


    @BindByTag("titleLayout")
    RelativeLayout titleLayout;
    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("leftBtn")
    CustomImageButton leftBtn;
    @BindByTag("rightBtn")
    CustomImageButton rightBtn;
    @BindByTag("msgType")
    TextView msgType;
    @BindByTag("msgContent")
    TextView msgContent;
    @BindByTag("msgDate")
    TextView msgDate;

    /**
     * Filled from the MSG_ENTITY extra; only its id is used, as the fallback when no messageId
     * extra is given.
     */
    private MsgEntity msgEntity;

    /**
     * getStringExtra replaces this default and may return null, which TextUtils.isEmpty treats the
     * same as empty.
     */
    private String messageId = "";

    @Override
    protected int getLayoutID() {
        return R.layout.ac_message_info;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.themeColor);
        titleText.setText(getString(R.string.message_center));
    }

    @Override
    protected void initListener() {
        super.initListener();

        // throttleFirst keeps the first tap in each 200 ms window, so a quick double tap triggers
        // one back press.
        RxView.clicks(leftBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        onBackPressed();
                    }
                });


    }

    @Override
    protected void initData() {
        super.initData();
        msgEntity = (MsgEntity) getIntent().getSerializableExtra("MSG_ENTITY");
        messageId = getIntent().getStringExtra("messageId");
        // A non-empty messageId extra wins over the entity's id; both paths issue the same two
        // requests.
        if (!TextUtils.isEmpty(messageId)) {
            ToastUtils.show(context, messageId);
            // The two requests run independently, so the detail and read-mark callbacks may arrive
            // in either order.
            presenterRouter.create(MsgInfoAPI.class).getMsgInfo(messageId);
            presenterRouter.create(MsgInfoAPI.class).getReadMsg(messageId);
        } else {
            presenterRouter.create(MsgInfoAPI.class).getMsgInfo(msgEntity.id);
            presenterRouter.create(MsgInfoAPI.class).getReadMsg(msgEntity.id);
        }

    }

    @Override
    public void getMsgInfoSuccess(BAP5CommonEntity bap5CommonEntity) {
        onLoadSuccess(bap5CommonEntity.msg);
        // The wrapper is raw, so data is cast to MsgEntity; each field updates its view only when
        // non-null, otherwise the layout's existing text stays.
        MsgEntity msgBean = (MsgEntity) bap5CommonEntity.data;
        if (msgBean.type != null) {
            msgType.setText(msgBean.type);
        }
        if (msgBean.content != null) {
            msgContent.setText(msgBean.content);
        }
        if (msgBean.createTime != null) {
            // createTime is epoch-based Long time formatted by DateUtil.dateTimeFormat.
            msgDate.setText(DateUtil.dateTimeFormat(msgBean.createTime));
        }
    }

    @Override
    public void getMsgInfoFailed(String msg) {
        // The presenter has already passed this text through msgParse, and it is parsed again
        // here; concatenating with an empty string always yields a non-null String.
        onLoadFailed("" + ErrorMsgHelper.msgParse(msg));
    }

    /**
     * The read-mark outcome, success or failure, changes nothing on this screen.
     */
    @Override
    public void getReadMsgSuccess(MsgResultEntity msgResultEntity) {

    }

    @Override
    public void getReadMsgFailed(String msg) {

    }
}
