/*
 * Binds message entities to swipeable rows and tracks batch selection for MessageListActivity. In
 * SELECT_MODE, selectData holds the checked ids. In DESELECT_MODE and DESELECT_SINGLE_MODE, every
 * row counts as checked and selectData holds the unchecked ones; the checkbox listener switches
 * between these two modes as the set empties or fills. The activity sets the mode and checkbox
 * visibility through setSelectMode and setCheckeMode, and reads getSelectMode and getSelectData to
 * build requests. Row, checkbox and item-button taps reach the activity through
 * onItemChildViewClick.
 */
package com.vallator.mes.module_message.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.vallator.common.view.base.adapter.BaseListDataRecyclerViewAdapter;
import com.vallator.common.view.base.adapter.viewholder.BaseRecyclerViewHolder;
import com.vallator.common.view.view.CustomSwipeLayout;
import com.vallator.mes.mbap.utils.DateUtil;
import com.vallator.mes.module_message.R;
import com.vallator.mes.module_message.model.bean.MsgEntity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MessageAdapter extends BaseListDataRecyclerViewAdapter<MsgEntity> {

    /**
     * The activity sends the current mode value as readType or deleteType; SELECT_NIL marks no
     * selection session and is used to force a clear before returning to SELECT_MODE.
     */
    public static final int SELECT_NIL = -1;
    public static final int SELECT_MODE = 0;
    public static final int DESELECT_SINGLE_MODE = 1;
    public static final int DESELECT_MODE = 2;

    /**
     * When true, rows show a checkbox in place of the per-row button.
     */
    private boolean isCheckeMode = false; //是否点击批量操作按钮
    private int selectMode = SELECT_MODE;
    //批量选中的ID集合
    private Set<String> selectData = new LinkedHashSet<>();


    public MessageAdapter(Context context) {
        super(context);
    }

    public MessageAdapter(Context context, List<MsgEntity> dataList) {
        super(context, dataList);
    }

    public void setCheckeMode(boolean checkeMode) {
        isCheckeMode = checkeMode;
    }

    /**
     * Setting the mode it already has keeps selectData: SELECT_MODE to SELECT_MODE leaves picked
     * ids in place, while SELECT_MODE to DESELECT_MODE empties the set.
     */
    public void setSelectMode(int selectMode) {
        //当切换批量操作状态的时候，取消所有选择
        if (selectMode != this.selectMode) {
            this.selectMode = selectMode;
            selectData.clear();
        }
    }

    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Returns the live set, not a copy; the activity turns it into an array when building
     * requests.
     */
    public Set<String> getSelectData() {
        return selectData;
    }

    /**
     * True for SELECT_MODE with ids picked, for DESELECT_MODE with no exclusions (everything
     * selected), and for DESELECT_SINGLE_MODE with exclusions; SELECT_MODE with an empty set gives
     * false.
     */
    public boolean isBatchEnable() {
        if (selectMode == SELECT_MODE && selectData.size() != 0
                || selectMode == DESELECT_MODE && selectData.size() == 0
                || selectMode == DESELECT_SINGLE_MODE && selectData.size() != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected BaseRecyclerViewHolder<MsgEntity> getViewHolder(int viewType) {
        return new MsgViewHoler(context);
    }

    class MsgViewHoler extends BaseRecyclerViewHolder<MsgEntity> {

        @BindByTag("itemViewBtn")
        TextView itemViewBtn;

        @BindByTag("itemMsgContent")
        TextView itemMsgContent;

        @BindByTag("itemMsgType")
        TextView itemMsgType;

        @BindByTag("itemMsgDate")
        TextView itemMsgDate;

        @BindByTag("itemMsgUnreadPoint")
        TextView itemMsgUnreadPoint;

        @BindByTag("itemSwipeLayout")
        CustomSwipeLayout itemSwipeLayout;

        @BindByTag("chkBox")
        CheckBox chkBox;

        @BindByTag("main")
        LinearLayout main;

        @BindByTag("iv_msg")
        ImageView iv_msg;

        public MsgViewHoler(Context context) {
            super(context);
        }

        public MsgViewHoler(Context context, ViewGroup parent) {
            super(context, parent);
        }

        public MsgViewHoler(View itemView) {
            super(itemView);
        }

        @Override
        protected int layoutId() {
            return R.layout.item_msg;
        }

        @Override
        protected void update(MsgEntity data) {

            // Holders are recycled, so visibility and checkbox state are set again on every bind.
            if (isCheckeMode) {
                itemViewBtn.setVisibility(View.GONE);
                chkBox.setVisibility(View.VISIBLE);
            } else {
                itemViewBtn.setVisibility(View.VISIBLE);
                chkBox.setVisibility(View.GONE);
            }

            // In SELECT_MODE a row is checked when its id is in selectData, and in the deselect
            // modes when it is not; SELECT_NIL leaves the checkbox untouched.
            if (isCheckeMode) {
                if (selectMode == SELECT_MODE) {
                    if (selectData.contains(data.id)) {
                        if (!chkBox.isChecked()) {
                            chkBox.setChecked(true);
                        }
                    } else {
                        chkBox.setChecked(false);
                    }
                } else if (selectMode == DESELECT_MODE || selectMode == DESELECT_SINGLE_MODE) {
                    if (selectData.contains(data.id)) {
                        if (chkBox.isChecked()) {
                            chkBox.setChecked(false);
                        }
                    } else {
                        chkBox.setChecked(true);
                    }
                }
            }

            // Any status other than READ, including null, shows the unread dot.
            if ("READ".equals(data.status)) {
                itemMsgUnreadPoint.setVisibility(View.GONE);
            } else {
                itemMsgUnreadPoint.setVisibility(View.VISIBLE);
            }
            // The three known type codes each get their own icon, and an empty or unknown code
            // falls back to the news icon.
            if (!TextUtils.isEmpty(data.typeCode)) {
                if (data.typeCode.equals("healthCode")) {
                    iv_msg.setImageResource(R.drawable.messageicon_code);
                } else if (data.typeCode.equals("permitCode")) {
                    iv_msg.setImageResource(R.drawable.messageicon_permit);
                } else if (data.typeCode.equals("noShowCode")) {
                    iv_msg.setImageResource(R.drawable.messageicon_no_show);
                } else {
                    iv_msg.setImageResource(R.drawable.messageicon_news);
                }
            } else {
                iv_msg.setImageResource(R.drawable.messageicon_news);
            }

            itemMsgType.setText(data.type);
            itemMsgContent.setText(data.content);

            itemMsgDate.setText(DateUtil.dateTimeFormat(data.createTime));
        }

        @Override
        protected void initListener() {
            super.initListener();
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In check mode a row tap acts as a checkbox tap, so it goes through the
                    // selection logic below instead of opening the message.
                    if (isCheckeMode) {
                        chkBox.performClick();
                    } else {
                        // The item is looked up by its position at click time, because the holder
                        // may have been rebound to another item.
                        int adapterPosition = getAdapterPosition();
                        MsgEntity data = getItem(adapterPosition);
                        onItemChildViewClick(v, 1, data);
                    }
                }
            });

            chkBox.setOnClickListener(v -> {
                boolean isChecked = chkBox.isChecked();
                int adapterPosition = getAdapterPosition();
                MsgEntity data = getItem(adapterPosition);
                // The meaning of a toggle depends on the mode: in SELECT_MODE checking adds the
                // id, while in the deselect modes checking removes it from the exclusions, and
                // unchecking does the opposite.
                if (isChecked) {
                    if (selectMode == SELECT_MODE) {
                        selectData.add(data.id);
                    } else {
                        selectData.remove(data.id);
                    }
                } else {
                    if (selectMode == SELECT_MODE) {
                        selectData.remove(data.id);
                    } else {
                        selectData.add(data.id);
                    }
                }
                // Keeps the deselect sub-mode in step with the set. After select all
                // (DESELECT_MODE, empty set), unchecking row A gives {A} and DESELECT_SINGLE_MODE,
                // and checking A again gives DESELECT_MODE. The field is assigned directly rather
                // than through setSelectMode, so selectData is not cleared.
                if (selectData.size() == 0) {
                    if (selectMode == DESELECT_SINGLE_MODE) {
                        selectMode = DESELECT_MODE;
                    }
                } else {
                    if (selectMode == DESELECT_MODE) {
                        selectMode = DESELECT_SINGLE_MODE;
                    }
                }

                // The activity then calls isBatchEnable to update the bottom bar.
                onItemChildViewClick(v, 1, data);
            });

            // The activity recognizes this view by its itemViewBtn tag and answers with a
            // single-message delete dialog.
            itemViewBtn.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                MsgEntity data = getItem(adapterPosition);
                onItemChildViewClick(v, 1, data);
            });
        }
    }

}
