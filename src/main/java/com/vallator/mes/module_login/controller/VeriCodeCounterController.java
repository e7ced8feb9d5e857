package com.vallator.mes.module_login.controller;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.vallator.common.view.base.controller.BaseDataController;
import com.vallator.mes.middleware.model.listener.OnSuccessListener;

/**
 * Counts down on a TextView, showing the whole seconds left at each 1000 ms tick. When the
 * countdown ends, it marks itself finished and calls the success listener with true. The timer is
 * created on the first startCount and reused afterwards. That timer keeps the countTotal set at
 * creation, so later calls to setCountTotal have no effect on it.
 */
public class VeriCodeCounterController extends BaseDataController {

    private TextView mCodeView;
    private CountDownTimer mCountDownTimer;
    private boolean isFinished = false;
    private long countTotal;
    private OnSuccessListener<Boolean> mOnSuccessListener;

    public VeriCodeCounterController(TextView codeView) {
        // The view's own context is passed to the base controller, so the view must be non-null.
        super(codeView.getContext());
        setCodeView(codeView);
    }

    /**
     * CountDownTimer takes this value in milliseconds: 60000 gives a 60 s countdown. It must be set
     * before the first startCount().
     */
    public VeriCodeCounterController setCountTotal(long countMillis) {
        this.countTotal = countMillis;
        return this;
    }

    public VeriCodeCounterController setCodeView(TextView codeView) {
        this.mCodeView = codeView;
        return this;
    }

    public void startCount(){

        // countTotal is read only here, when the timer is built.
        if(mCountDownTimer == null){
            mCountDownTimer = new CountDownTimer(countTotal, 1000) {
                /**
                 * Callback fired on regular interval.
                 *
                 * @param millisUntilFinished The amount of time until finished.
                 */
                @Override
                public void onTick(long millisUntilFinished) {
                    if(mCodeView!=null){
                        // Integer division drops the remainder: 59500 ms left shows "59s".
                        mCodeView.setText(millisUntilFinished/1000 +"s");
                    }
                }

                /**
                 * Callback fired when the time is up.
                 */
                @Override
                public void onFinish() {
                    // The flag is set before the listener runs, so isFinished() already returns
                    // true inside the callback.
                    isFinished = true;
                    if(mOnSuccessListener!=null){
                        mOnSuccessListener.onSuccess(true);
                    }

                }
            };
        }
        // Each start clears the finished flag, so isFinished() stays false until the new countdown
        // ends.
        isFinished = false;
        mCountDownTimer.start();
    }

    public boolean isFinished() {
        return isFinished;
    }


    public VeriCodeCounterController setOnSuccessListener(OnSuccessListener<Boolean> onSuccessListener) {
        mOnSuccessListener = onSuccessListener;
        return this;
    }
}
