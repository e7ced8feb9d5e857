/*
 * Edits the server address through MyApplication's getter and setter, with both buttons guarded
 * against repeated taps.
 */
package com.vallator.mes.module_login.ui;

import android.widget.Button;
import android.widget.EditText;

import com.app.annotation.BindByTag;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BaseActivity;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.R;

import java.util.concurrent.TimeUnit;

/**
 * Server address screen (route NETWORK_SETTING). One input takes host[:port]; save stores it
 * with MyApplication.setIp and closes the screen, and the back button closes it unchanged.
 */
public class NetworkSettingActivity extends BaseActivity {

    @BindByTag("ipInput")
    EditText ipInput;
    @BindByTag("saveBtn")
    Button saveBtn;
    @BindByTag("leftBtn")
    Button leftBtn;

    @Override
    protected int getLayoutID() {
        return R.layout.ac_network_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        // The field is prefilled with the current value, so saving without an edit keeps the same
        // address apart from trimming.
        ipInput.setText(MyApplication.getIp());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops any further click within 2 seconds of the first, so a double tap
        // cannot run back() twice.
        RxView.clicks(leftBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> back());
        RxView.clicks(saveBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Trimmed so surrounding spaces are not stored. Otherwise the text is taken as
                    // typed, and an empty field stores an empty string.
                    MyApplication.setIp(ipInput.getText().toString().trim());
                    back();
                });
    }
}
