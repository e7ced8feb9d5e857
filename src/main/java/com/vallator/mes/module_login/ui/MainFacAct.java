/*
 * Hosts a two-tab facility screen whose view handles verification of facility codes. A
 * ConfirmVerCodeEvent on EventBus triggers verifyCodeByFac with the merchant id held by
 * MyApplication. The result goes back out on EventBus as a VerCodeSucEvent carrying a passport
 * route, or as a WebDiaToastEvent carrying the error message. Registration in onInit and
 * unregistration in onDestroy are both guarded by isRegistered.
 */
package com.vallator.mes.module_login.ui;

import android.widget.RadioGroup;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.common.view.base.activity.BaseMultiFragmentActivity;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.ConfirmVerCodeEvent;
import com.vallator.mes.middleware.model.bean.VerCodeSucEvent;
import com.vallator.mes.middleware.model.event.WebDiaToastEvent;
import com.vallator.mes.middleware.util.MyToast;
import com.vallator.mes.module_login.R;
import com.vallator.mes.module_login.model.api.FacInfoAPI;
import com.vallator.mes.module_login.model.bean.FacInfoEntity;
import com.vallator.mes.module_login.model.bean.VerCodeResultEntity;
import com.vallator.mes.module_login.model.contract.FacInfoContract;
import com.vallator.mes.module_login.presenter.FacHomePresenter;
import com.vallator.mes.module_login.ui.fragment.FacHomeFragment;
import com.vallator.mes.module_login.ui.fragment.HomeFragment;
import com.vallator.mes.module_login.ui.fragment.MineFragment;
import com.vallator.mes.module_login.ui.fragment.PermitWebFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Presenter(FacHomePresenter.class)
public class MainFacAct extends BaseMultiFragmentActivity implements FacInfoContract.View {

    @BindByTag("tabRadioGroup")
    RadioGroup tabRadioGroup;
    private int screenWidth;
    private int screenHeight;

    private long lastBackTime = 0L;
    FacHomeFragment mFacHomeFragment;
    HomeFragment mHomeFragment;
    MineFragment mMineFragment;
    PermitWebFragment mPermitWebFragment;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main_fac;
    }
    @Override
    protected void onInit() {
        super.onInit();
        // The isRegistered guard keeps a repeated onInit from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //切换 Fragment
        showFragment(0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only the home and mine tabs are handled; they map to list indexes 0 and 1 from
                // createFragments.
                if (checkedId == R.id.tabRadioHome) {
                    showFragment(0);
                } else if (checkedId == R.id.tabRadioMine) {
                    showFragment(1);
                }
            }
        });
    }


    @Override
    public int getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    public void createFragments() {
        // Four fragments are created, but only the first two go into the list, so showFragment can
        // reach index 0 (facility home) and index 1 (mine).
        mFacHomeFragment =new FacHomeFragment();
        mMineFragment =new MineFragment();
        mHomeFragment =new HomeFragment();
        mPermitWebFragment =new PermitWebFragment();
        fragments.add(mFacHomeFragment);
        fragments.add(mMineFragment);

    }
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the warning ends the process; a slower press only warns
        // again.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            MyToast.showCenter(context, getString(R.string.login_home_app_exit_warning), 2000);
        } else {
            System.exit(0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmVerCodeEvent(ConfirmVerCodeEvent event) {
        // Sends the merchant id held by MyApplication with the code from the event; the result
        // arrives in verifyCodeByFacSuccess or verifyCodeByFacFailed.
        presenterRouter.create(FacInfoAPI.class).verifyCodeByFac(MyApplication.getMerchantId(), event.code);
    }

    @Override
    public void getFacilityInfoFailed(String msg) {

    }

    @Override
    public void getFacilityInfoSuccess(FacInfoEntity facInfoEntity) {

    }

    @Override
    public void verifyCodeByFacSuccess(VerCodeResultEntity entity) {
        // The route suffix carries the passport id from the result; for example, id 7 gives
        // /#/Passport?fromCode=true&id=7.
        EventBus.getDefault().post(new VerCodeSucEvent("/#/Passport?fromCode=true&id="+entity.passportId));
    }

    @Override
    public void verifyCodeByFacFailed(String msg) {
        EventBus.getDefault().post(new WebDiaToastEvent(msg));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onInit.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
