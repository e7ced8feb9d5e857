package com.vallator.common.view.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.vallator.common.view.base.TagBinder;
import com.vallator.common.view.base.loader.LoaderController;
import com.vallator.common.view.base.loader.OnLoaderFinishListener;

/**
 * Base of the screens. onCreate sets the layout from getLayoutID(), binds the @BindByTag fields
 * against it and then runs onInit, initView, initListener and initData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context context;
    protected View rootView;
    protected LoaderController loaderController;

    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutID());
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        TagBinder.bind(this, rootView);
        loaderController = new LoaderController(this);
        onInit();
        initView();
        initListener();
        initData();
    }

    protected void onInit() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    public void back() {
        finish();
    }

    /**
     * Whether the screen may be closed by a swipe; no swipe-back gesture is installed, so there is
     * nothing to switch.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void onLoading() {
        onLoading("Loading...");
    }

    public void onLoading(String msg) {
        loaderController.showLoader(msg);
    }

    public void onLoadSuccess(String msg) {
        loaderController.showSuccess(msg, null);
    }

    public void onLoadSuccessAndExit(String msg, OnLoaderFinishListener after) {
        loaderController.showSuccess(msg, after);
    }

    public void onLoadFailed(String msg) {
        loaderController.showFailed(msg);
    }

    public void closeLoader() {
        loaderController.closeLoader();
    }
}
