package com.vallator.mes.module_login.ui;

import com.vallator.common.view.base.activity.BaseActivity;
import com.vallator.mes.module_login.R;

/**
 * Error screen (route ERROR): a fixed message; back closes it.
 */
public class ErrorActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.ac_error;
    }
}
