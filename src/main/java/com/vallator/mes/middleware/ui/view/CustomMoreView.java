package com.vallator.mes.middleware.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallator.common.view.base.controller.RefreshListController;

/**
 * The row below a paged list: it tells whether more items are loading or the list has ended.
 */
public class CustomMoreView extends TextView implements RefreshListController.MoreViewController {

    public CustomMoreView(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showLoading() {
        setText("Loading...");
    }

    @Override
    public void showNoMore() {
        setText("No more");
    }
}
