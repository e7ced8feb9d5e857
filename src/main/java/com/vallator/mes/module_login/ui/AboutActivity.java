/*
 * About screen. It shows a title, the launcher icon, the app name and the build's version name,
 * and it turns the end of a description text into a link that opens an e-mail draft. initView
 * fills the views that BindByTag binds from the ac_about layout. initListener wires the throttled
 * back button. goPrivacy opens the privacy page in the app's "web" route.
 */
package com.vallator.mes.module_login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BaseActivity;
import com.vallator.common.view.util.LogUtil;
import com.vallator.mes.mbap.utils.StatusBarUtils;
import com.vallator.mes.mbap.view.CustomImageButton;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.util.SystemUtil;
import com.vallator.mes.middleware.util.TextViewUtil;
import com.vallator.mes.module_login.BuildConfig;
import com.vallator.mes.module_login.IntentRouter;
import com.vallator.mes.module_login.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AboutActivity extends BaseActivity {

    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("aboutIv")
    ImageView aboutIv;
    @BindByTag("aboutName")
    TextView aboutName;
    @BindByTag("buildVersion")
    TextView buildVersion;
    @BindByTag("aboutSuggestionDescription")
    TextView aboutSuggestionDescription;
    @BindByTag("leftBtn")
    CustomImageButton leftBtn;


    @Override
    protected int getLayoutID() {
        return R.layout.ac_about;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes the first tap and drops any further taps in the next 2 seconds, so
        // back() runs once per burst of taps.
        RxView.clicks(leftBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        back();
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.themeColor);
        titleText.setText(context.getString(R.string.login_about_us));
        aboutIv.setImageResource(R.drawable.ic_app_launcher);
        aboutName.setText(getResources().getString(R.string.health_passport));
        // The text is a space and "V" followed by the version name; the trailing empty string
        // changes nothing.
        buildVersion.setText(" V" + BuildConfig.VERSION_NAME + "");


        // The description comes from the layout's own text, so the clickable range follows
        // whatever string the layout sets.
        String descriptionText = aboutSuggestionDescription.getText().toString();
        // The span runs from the first "[" to the end of the text. For "Write to [us]", start is 9
        // and end is 13.
        int start = descriptionText.indexOf("[");
        int end = descriptionText.length();

        // The part from "[" to the end opens an e-mail to the feedback address
        TextViewUtil.setSpan(aboutSuggestionDescription, descriptionText, true, R.color.themeColor, start, end, 14, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("email");
                // AboutActivity.this.context is named explicitly because inside the anonymous
                // listener a bare name would not refer to the activity.
                SystemUtil.sendEmail(AboutActivity.this.context, "feedback@mail.example");
            }
        });
    }


    /**
     * Opens the privacy page full screen by routing to "web" with a URL and no title flag.
     */
    public void goPrivacy(View view) {

        Bundle bundle = new Bundle();
        // The URL is the app's configured host plus the fragment path "/#/private".
        bundle.putString("WEB_URL", MyApplication.getHost() + "/#/private");
        bundle.putBoolean("FULL_SCREEN", true);
        IntentRouter.go(context, "web", bundle);
    }
}
