package com.vallator.mes.module_login.controller;

import android.view.View;

import com.vallator.common.view.base.controller.BaseViewController;

/**
 * Controller of the main screen; it adds nothing to the base lifecycle.
 */
public class SilentLoginController extends BaseViewController {

    public SilentLoginController(View rootView) {
        super(rootView);
    }
}
