package com.vallator.common.view.base.controller;

import android.content.Context;
import android.view.View;

import com.vallator.common.view.base.TagBinder;
import com.vallator.common.view.base.presenter.PresenterRouter;

/**
 * A part of a screen that works on the host's root view. Hosts create it from @Controller with
 * the root view and forward their lifecycle to it. Its @BindByTag fields are bound against the
 * root view and its @Presenter presenters are attached to it.
 */
public class BaseViewController {

    protected Context context;
    protected View rootView;
    protected PresenterRouter presenterRouter;

    public BaseViewController(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        TagBinder.bind(this, rootView);
        presenterRouter = new PresenterRouter(this);
    }

    public void onInit() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        presenterRouter.destroy();
    }
}
