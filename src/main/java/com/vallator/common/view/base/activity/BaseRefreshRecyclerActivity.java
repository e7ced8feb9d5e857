package com.vallator.common.view.base.activity;

import com.vallator.common.view.base.adapter.IListAdapter;
import com.vallator.common.view.base.controller.RefreshListController;

/**
 * A paged list screen: the adapter from createAdapter() is set on the RecyclerView tagged
 * "contentView", and refreshListController loads its pages.
 */
public abstract class BaseRefreshRecyclerActivity<T> extends BaseControllerActivity {

    protected RefreshListController<T> refreshListController;

    protected abstract IListAdapter<T> createAdapter();

    @Override
    protected void onInit() {
        super.onInit();
        refreshListController = new RefreshListController<>(rootView, createAdapter());
    }

    @Override
    protected void initData() {
        super.initData();
        refreshListController.initData();
    }
}
