package com.vallator.common.view.base.activity;

import com.vallator.common.view.base.presenter.PresenterRouter;

/**
 * An activity whose @Presenter presenters are created in onInit and detached on destroy.
 */
public abstract class BasePresenterActivity extends BaseActivity {

    protected PresenterRouter presenterRouter;

    @Override
    protected void onInit() {
        super.onInit();
        presenterRouter = new PresenterRouter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenterRouter != null) {
            presenterRouter.destroy();
        }
    }
}
