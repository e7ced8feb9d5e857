/*
 * Inflates the fragment's layout, binds its @BindByTag fields and creates its loader and
 * presenters, then runs the setup hooks.
 */
package com.vallator.common.view.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallator.common.view.base.TagBinder;
import com.vallator.common.view.base.loader.LoaderController;
import com.vallator.common.view.base.loader.OnLoaderFinishListener;
import com.vallator.common.view.base.presenter.PresenterRouter;

/**
 * Base of the screens' fragments. Its view is inflated from getLayoutID(); then the @BindByTag
 * fields are bound, the @Presenter presenters created, and onInit, initView, initListener and
 * initData run in that order.
 */
public abstract class BaseControllerFragment extends Fragment {

    protected Context context;
    protected View rootView;
    protected PresenterRouter presenterRouter;
    protected LoaderController loaderController;

    protected abstract int getLayoutID();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // context is the host activity.
        context = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutID(), container, false);
        // Fields are bound before any hook runs; a tag that is not found leaves its field
        // unchanged.
        TagBinder.bind(this, rootView);
        loaderController = new LoaderController(context);
        presenterRouter = new PresenterRouter(this);
        // These hooks run on every view creation, so a fragment whose view is created again runs
        // them all again with a new loader and presenter router.
        onInit();
        initView();
        initListener();
        initData();
        return rootView;
    }

    protected void onInit() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    public void onLoadSuccessAndExit(String msg, OnLoaderFinishListener after) {
        loaderController.showSuccess(msg, after);
    }

    public void onLoadFailed(String msg) {
        loaderController.showFailed(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenterRouter is still null if the fragment is destroyed without its view ever being
        // created.
        if (presenterRouter != null) {
            presenterRouter.destroy();
        }
    }
}
