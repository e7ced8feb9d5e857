/*
 * Shows the message center: a pull-to-refresh list of messages loaded page by page through MsgAPI,
 * with a select mode for batch delete and batch read. The right title button toggles select mode.
 * Entering it shows the bottom bar, hides the back button and turns pull-down off. The adapter's
 * selectMode and selectData decide which ids a batch request sends. Item clicks come back from
 * MessageAdapter and are told apart by the clicked view's tag: a checkbox updates the bottom bar,
 * the row button opens a single-delete dialog, and the row itself opens the detail screen.
 * Presenter callbacks end the loading state; successes leave select mode and reload the list,
 * while failures log and show the parsed error.
 */
package com.vallator.mes.module_message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BaseRefreshRecyclerActivity;
import com.vallator.common.view.base.adapter.IListAdapter;
import com.vallator.common.view.listener.OnItemChildViewClickListener;
import com.vallator.common.view.listener.OnRefreshPageListener;
import com.vallator.common.view.util.DisplayUtil;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.StatusBarUtils;
import com.vallator.common.view.view.CustomSwipeLayout;
import com.vallator.mes.mbap.utils.SpaceItemDecoration;
import com.vallator.mes.mbap.view.CustomDialog;
import com.vallator.mes.mbap.view.CustomImageButton;
import com.vallator.mes.middleware.IntentRouter;
import com.vallator.mes.middleware.ui.view.CustomMoreView;
import com.vallator.mes.middleware.util.ErrorMsgHelper;
import com.vallator.mes.module_message.R;
import com.vallator.mes.module_message.model.api.MsgAPI;
import com.vallator.mes.module_message.model.bean.MsgEntity;
import com.vallator.mes.module_message.model.bean.MsgListEntity;
import com.vallator.mes.module_message.model.bean.MsgResultEntity;
import com.vallator.mes.module_message.model.contract.MsgContract;
import com.vallator.mes.module_message.presenter.MsgPresenter;
import com.vallator.mes.module_message.ui.adapter.MessageAdapter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Results of the MsgAPI calls made through presenterRouter arrive through the MsgContract.View
 * callbacks this class implements.
 */
@Presenter(value = MsgPresenter.class)
public class MessageListActivity extends BaseRefreshRecyclerActivity<MsgEntity> implements MsgContract.View {

    @BindByTag("leftBtn")
    CustomImageButton leftBtn;
    @BindByTag("rightBtn")
    CustomImageButton rightBtn;
    @BindByTag("contentView")
    RecyclerView contentView;
    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("msgDeleteBtn")
    TextView msgDeleteBtn;
    @BindByTag("msgClearUnreadBtn")
    TextView msgClearUnreadBtn;
    @BindByTag("msgReadAllBtn")
    TextView msgReadAllBtn;
    @BindByTag("msgSelectAllBtn")
    CustomImageButton msgSelectAllBtn;
    @BindByTag("selectBtnLayout")
    LinearLayout selectBtnLayout;

    /**
     * Kept as the concrete MessageAdapter so the listeners and batch requests can reach its
     * selection methods; it is assigned in createAdapter.
     */
    MessageAdapter mMessageAdapter;
    /**
     * True while the bottom batch bar is shown; the success callbacks check it to decide whether
     * to leave select mode first.
     */
    private boolean isSelectMode = false;
    /**
     * Follows the select-all button label: true means the adapter is in a deselect mode, where
     * every row counts as selected unless excluded.
     */
    private boolean isAllSelected = false;

    @Override
    protected IListAdapter<MsgEntity> createAdapter() {
        mMessageAdapter = new MessageAdapter(context);
        return mMessageAdapter;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.ac_messag_list;
    }

    @Override
    protected void onInit() {
        super.onInit();
        refreshListController.setPullDownRefreshEnabled(true);
        // initData sends no request of its own, so loading the first page relies on this auto
        // pull-down refresh.
        refreshListController.setAutoPullDownRefresh(true);
        refreshListController.setDefaultMoreViewController(new CustomMoreView(context));
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.themeColor);
        titleText.setText(getString(R.string.message_center));
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.addItemDecoration(new SpaceItemDecoration(10));
        contentView.addOnItemTouchListener(new CustomSwipeLayout.OnSwipeItemTouchListener(context));

    }

    @Override
    protected void initListener() {
        super.initListener();
        refreshListController.setOnRefreshPageListener(new OnRefreshPageListener() {
            @Override
            public void onRefresh(int pageNo) {
                // Every page request goes through the presenter, and the result lands in
                // getMsgListSuccess or getMsgListFailed.
                presenterRouter.create(MsgAPI.class).getMsgList(pageNo, true);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering select mode turns the right button into a text Done button, hides back,
                // shows select-all and disables pull-down while ids are being picked.
                if (!isSelectMode) {
                    showSelectLayout();
                    isSelectMode = true;
                    rightBtn.setImageResource(R.color.transparent);
                    rightBtn.setText("Done");
                    leftBtn.setVisibility(View.GONE);
                    msgSelectAllBtn.setVisibility(View.VISIBLE);
                    refreshListController.setPullDownRefreshEnabled(false);
                } else {
                    //隐藏底部将所有读和删除掉的显示出来
                    hideSelectLayout();
                    isSelectMode = false;
                    rightBtn.setImageResource(R.drawable.sl_msg_top_edit);
                    rightBtn.setText("");
                    msgSelectAllBtn.setVisibility(View.GONE);
                    leftBtn.setVisibility(View.VISIBLE);
                    refreshListController.setPullDownRefreshEnabled(true);
                    mMessageAdapter.setSelectMode(MessageAdapter.SELECT_NIL);
                    isAllSelected = false;
                    msgSelectAllBtn.setText(context.getString(R.string.msg_select_all));
                    // hideSelectLayout already set SELECT_NIL, so this call is a real mode change
                    // and clears selectData; the next session starts in SELECT_MODE with nothing
                    // picked.
                    mMessageAdapter.setSelectMode(MessageAdapter.SELECT_MODE);
                    batchActionDisabled();
                }
            }
        });

        // throttleFirst lets only the first tap in each 200 ms window through, so a double tap
        // calls onBackPressed once.
        RxView.clicks(leftBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBackPressed();
                    }
                });

        mMessageAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {
            @Override
            public void onItemChildViewClick(View childView, int position, int action, Object obj) {

                MsgEntity entity = (MsgEntity) obj;
                // Clicks are told apart by the tag of the clicked view, not by the action
                // argument, which the adapter always sends as 1.
                if ("chkBox".equals(childView.getTag())) {

                    // By the time this runs, the adapter has already updated selectData and its
                    // mode for the toggle.
                    if (mMessageAdapter.isBatchEnable()) {
                        batchActionEnabled();
                    } else {
                        batchActionDisabled();
                    }
                } else if ("itemViewBtn".equals(childView.getTag())) {
                    // The per-row button deletes only this message; its id bypasses the batch
                    // selection in deleteMsgs.
                    showDeleteDialog(entity.id);
                } else {
                    // This branch is the row click outside check mode and opens the detail screen
                    // with the whole entity; in check mode the adapter turns row taps into
                    // checkbox taps.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MSG_ENTITY", entity);
                    IntentRouter.go(context, "MSG_INFO", bundle);
                }
            }
        });

        msgSelectAllBtn.setOnClickListener(v -> {
            // Select all switches the adapter to DESELECT_MODE with an empty exclusion set,
            // meaning every message, so batch actions turn on even though selectData is empty;
            // deselect all returns to SELECT_MODE with nothing picked.
            if (!isAllSelected) {
                isAllSelected = true;
                msgSelectAllBtn.setText(context.getString(R.string.msg_deselect_all));
                mMessageAdapter.setSelectMode(MessageAdapter.DESELECT_MODE);
                batchActionEnabled();
            } else {
                isAllSelected = false;
                msgSelectAllBtn.setText(context.getString(R.string.msg_select_all));
                mMessageAdapter.setSelectMode(MessageAdapter.SELECT_MODE);
                batchActionDisabled();
            }
            // Rebinds every row so the checkboxes follow the new mode and the cleared set.
            mMessageAdapter.notifyDataSetChanged();
        });

        // A null id makes deleteMsgs send the current selection.
        msgDeleteBtn.setOnClickListener(v -> {
            showDeleteDialog(null);
        });
        msgReadAllBtn.setOnClickListener(v -> readMsgs());
        msgClearUnreadBtn.setOnClickListener(v -> setAllRead());
    }

    /**
     * With nothing selected, delete is disabled and the bar offers mark-all-read instead of
     * read-selected.
     */
    private void batchActionDisabled() {
        msgDeleteBtn.setEnabled(false);
        msgClearUnreadBtn.setVisibility(View.VISIBLE);
        msgReadAllBtn.setVisibility(View.GONE);
    }

    /**
     * With a selection, delete is enabled and read-selected replaces mark-all-read.
     */
    private void batchActionEnabled() {
        msgDeleteBtn.setEnabled(true);
        msgClearUnreadBtn.setVisibility(View.GONE);
        msgReadAllBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter mode goes out as readType beside the ids. In SELECT_MODE the ids are the chosen
     * messages, and in the deselect modes they are the excluded ones. For example, after select
     * all and unchecking one row, readType is DESELECT_SINGLE_MODE (1) with that single id.
     */
    private void readMsgs() {
        onLoading("");
        Map<String, Object> params = new HashMap<>();
        params.put("readType", mMessageAdapter.getSelectMode());
        params.put("ids", mMessageAdapter.getSelectData().toArray());
        presenterRouter.create(MsgAPI.class).batchReadMsgs(params);
    }

    /**
     * deleteType always carries the adapter mode, even for a single-row delete. An empty or null
     * msgId sends the current selection; otherwise only that id is sent, as a one-element array.
     */
    private void deleteMsgs(String msgId) {
        onLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("deleteType", mMessageAdapter.getSelectMode());
        if (TextUtils.isEmpty(msgId)) {
            params.put("ids", mMessageAdapter.getSelectData().toArray());
        } else {
            Set<String> ids = new HashSet<>();
            ids.add(msgId);
            params.put("ids", ids.toArray());
        }
        presenterRouter.create(MsgAPI.class).deleteMsgs(params);
    }

    /**
     * Leaving check mode sets SELECT_NIL, which clears selectData, hides the checkboxes on the
     * next bind, and starts a list refresh.
     */
    private void hideSelectLayout() {
        selectBtnLayout.setVisibility(View.GONE);
        mMessageAdapter.setSelectMode(MessageAdapter.SELECT_NIL);
        mMessageAdapter.setCheckeMode(false);
        refreshListController.refreshBegin();
    }

    /**
     * notifyDataSetChanged makes each row rebind so its checkbox appears.
     */
    private void showSelectLayout() {
        selectBtnLayout.setVisibility(View.VISIBLE);
        mMessageAdapter.setSelectMode(MessageAdapter.SELECT_MODE);
        mMessageAdapter.setCheckeMode(true);
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Coming back to this activity, for example from the detail screen a row click opens, starts a
     * refresh so the list is reloaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshListController.refreshBegin();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Marks messages read without sending any ids, so the current selection plays no part.
     */
    private void setAllRead() {
        onLoading();
        presenterRouter.create(MsgAPI.class).setAllRead();
    }


    /**
     * id is null for the batch delete button and a message id for the per-row button; only the
     * confirm button triggers deleteMsgs, and cancel gets no listener.
     */
    private void showDeleteDialog(String id) {
        new CustomDialog(context)
                .layout(R.layout.v_com_dialog, DisplayUtil.dip2px(300, context), DisplayUtil.dip2px(150, context))
                .optimizeCorners()
                .bindView(R.id.msgText, context.getString(R.string.msg_delete_warning))
                .bindView(R.id.redBtn, getString(R.string.sure))
                .bindView(R.id.grayBtn, getString(R.string.cancel))
                .bindClickListener(R.id.redBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMsgs(id);
                    }
                }, true)
                .bindClickListener(R.id.grayBtn, null, true)
                .show();
    }

    @Override
    public void getMsgListSuccess(MsgListEntity msgListEntity) {
        refreshListController.refreshComplete(msgListEntity.records);
    }

    @Override
    public void getMsgListFailed(String errorMsg) {
        // refreshComplete is called with null so the refresh still completes when no data came
        // back.
        refreshListController.refreshComplete(null);
        LogUtil.e(ErrorMsgHelper.msgParse(errorMsg));
        onLoadFailed(ErrorMsgHelper.msgParse(errorMsg));
    }

    @Override
    public void setAllReadSuccess(String val) {
        onLoadSuccess("Operate successfully");
        // performClick runs the Done branch of the right button, leaving select mode and clearing
        // the selection, before the list reload starts.
        if (isSelectMode) {
            rightBtn.performClick();
        }
        refreshListController.refreshBegin();
    }

    @Override
    public void setAllReadFailed(String errorMsg) {
        LogUtil.e(ErrorMsgHelper.msgParse(errorMsg));
        onLoadFailed(ErrorMsgHelper.msgParse(errorMsg));
    }

    @Override
    public void deleteMsgsSuccess(MsgResultEntity entity) {
        onLoadSuccess("Delete successfully");
        if (isSelectMode) {
            rightBtn.performClick();
        }
        refreshListController.refreshBegin();
    }

    @Override
    public void deleteMsgsFailed(String errorMsg) {
        LogUtil.e(ErrorMsgHelper.msgParse(errorMsg));
        onLoadFailed(ErrorMsgHelper.msgParse(errorMsg));
    }

    @Override
    public void batchReadMsgsSuccess(MsgResultEntity entity) {
        onLoadSuccess("Operate successfully");
        if (isSelectMode) {
            rightBtn.performClick();
        }
        refreshListController.refreshBegin();
    }

    @Override
    public void batchReadMsgsFailed(String errorMsg) {
        LogUtil.e(ErrorMsgHelper.msgParse(errorMsg));
        onLoadFailed(ErrorMsgHelper.msgParse(errorMsg));
    }
}
