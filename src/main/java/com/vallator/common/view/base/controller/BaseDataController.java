package com.vallator.common.view.base.controller;

import android.content.Context;

/**
 * A controller that works on data only, without a root view.
 */
public class BaseDataController {

    protected Context context;

    public BaseDataController(Context context) {
        this.context = context;
    }

    public void initData() {
    }
}
