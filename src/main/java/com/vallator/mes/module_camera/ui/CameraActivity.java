/*
 * Runs a full-screen QR scanner on a ZXingView and returns the first recognised text to the rest
 * of the app. The activity is the view's delegate. A success vibrates, posts a MerchantScanEvent
 * on the default EventBus, then closes the screen. CameraScanGralleyController handles picking
 * from the gallery: it starts the request, receives the forwarded onActivityResult, and hands a
 * result string back for decodeQRCode on the same view. The flashlight checkbox is mirrored in
 * isOpenLight, so the light can be turned back on after the camera restarts.
 */
package com.vallator.mes.module_camera.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.google.zxing.BarcodeFormat;
import com.jakewharton.rxbinding2.view.RxView;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.LogUtil;
import com.vallator.mes.mbap.utils.StatusBarUtils;
import com.vallator.mes.middleware.model.bean.MerchantScanEvent;
import com.vallator.mes.middleware.util.MyToast;
import com.vallator.mes.module_camera.Controller.CameraScanGralleyController;
import com.vallator.mes.module_camera.R;
import com.vallator.scanlib.qrcode.QRCodeView;
import com.vallator.scanlib.zxing.ZXingView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 扫码界面
 */
@Controller(value = CameraScanGralleyController.class)
public class CameraActivity extends BaseControllerActivity implements QRCodeView.Delegate {


    @BindByTag("scanZXView")
    ZXingView scanZXView;
    @BindByTag("scanLight")
    CheckBox scanLight;
    @BindByTag("scanPhoto")
    ImageView scanPhoto;
    @BindByTag("titleText")
    TextView titleText;
    @BindByTag("tvCodeTip")
    TextView tvCodeTip;
    @BindByTag("leftBtn")
    ImageButton leftBtn;

    private static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * Holds the last checkbox state. onStart reads it to turn the flashlight back on, because
     * stopping the camera in onStop turns the light off with the preview.
     */
    private boolean isOpenLight = false;


    @Override
    protected int getLayoutID() {
        return R.layout.ac_camera;
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Preview starts on every onStart and is stopped in onStop, so the camera is released
        // whenever the screen is hidden. A light that was on comes back with it.
        scanZXView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        scanZXView.startSpotAndShowRect();
        if (isOpenLight) {
            scanZXView.openFlashlight();
        }
    }

    @Override
    protected void onStop() {
        // The preview is stopped before super.onStop, so the camera is released while the activity
        // is still being stopped.
        scanZXView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The scanner view is torn down first, while the view is still attached, and only then is
        // the activity destroyed.
        scanZXView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.themeColor);
        titleText.setText("Scan Center");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers this activity for onScanQRCodeSuccess, onCameraAmbientBrightnessChanged and
        // onScanQRCodeOpenCameraError.
        scanZXView.setDelegate(this);
        scanLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    scanZXView.openFlashlight();
                } else {
                    scanZXView.closeFlashlight();
                }
                // The flag is written after the flashlight call, so it always matches the
                // checkbox, whether the light was opened or closed.
                isOpenLight = isChecked;
            }
        });
        // throttleFirst acts on the first click in each 1000 ms window and drops the rest, so a
        // double tap calls back() only once.
        RxView.clicks(leftBtn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    back();
                });
        RxView.clicks(scanPhoto)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    getController(CameraScanGralleyController.class).startGralley(new CameraScanGralleyController.CameraScanResultGralleyListener() {


                        @Override
                        public void scanResult(String result) {
                            // Without the view there is nothing to decode into, so the callback
                            // returns quietly.
                            if (scanZXView == null) {
                                return;
                            }
                            // The scan frame is restored before the returned string is decoded by
                            // the same view.
                            scanZXView.startSpotAndShowRect();
                            scanZXView.decodeQRCode(result);
                        }
                    });
                });
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // A single 200 ms vibration.
        vibrator.vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeSuccess(String result, BarcodeFormat format) {
        // A null result shows a 2000 ms centred toast. The screen stays open, and no event is
        // posted.
        if (result == null) {
            MyToast.showCenter(context,"This QR code cannot be identified. ",2000);
        } else {
             vibrate();
            // The event is posted before back(), so subscribers receive the text even though this
            // screen is closing.
            EventBus.getDefault().post(new MerchantScanEvent(result));
            back();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtil.e(TAG, "Open camera error");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the gallery controller, which matches it against the request it
        // started.
        getController(CameraScanGralleyController.class).onActivityResult(requestCode, resultCode, data);
    }
}
