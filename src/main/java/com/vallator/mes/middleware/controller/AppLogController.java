/*
 * Sends locally stored network records to the server. initData first asks the server whether log
 * upload is enabled, and only a successful answer whose data maps "enable" to Boolean true leads
 * to uploadLogs. uploadLogs turns each stored record into a log body with toAppLog and sends it on
 * its own request. A record is deleted from the database only when its own request reports
 * success, so failed records stay for a later run. Errors are only logged.
 */
package com.vallator.mes.middleware.controller;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vallator.common.view.base.controller.BaseDataController;
import com.vallator.common.view.util.LogUtil;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.middleware.model.bean.AppLogEntity;
import com.vallator.mes.middleware.model.bean.NetworkDataEntity;
import com.vallator.mes.middleware.model.dao.NetworkDataEntityDao;
import com.vallator.mes.middleware.model.network.MiddlewareHttpClient;
import com.vallator.mes.module_login.BuildConfig;

/**
 * Uploads the network records web pages stored (NetworkDataEntity) when the server has log
 * upload enabled; each record sent is deleted.
 */
public class AppLogController extends BaseDataController {

    public AppLogController(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        super.initData();
        // No server address yet, nothing to ask.
        if (TextUtils.isEmpty(MyApplication.getHost())) {
            return;
        }
        MiddlewareHttpClient.appLogEnable().subscribe(entity -> {
            // The enable value must be exactly Boolean.TRUE, so a missing key, a false or a string
            // value leaves the records in place.
            if (entity.success && entity.data != null && Boolean.TRUE.equals(entity.data.get("enable"))) {
                uploadLogs();
            }
        }, throwable -> LogUtil.d("appLogEnable: " + throwable));
    }

    private void uploadLogs() {
        NetworkDataEntityDao dao = MyApplication.dao().getNetworkDataEntityDao();
        for (NetworkDataEntity data : dao.loadAll()) {
            MiddlewareHttpClient.errorLog(toAppLog(data)).subscribe(entity -> {
                if (entity.success) {
                    dao.delete(data);
                }
            }, throwable -> LogUtil.d("errorLog: " + throwable));
        }
    }

    private AppLogEntity toAppLog(NetworkDataEntity data) {
        AppLogEntity log = new AppLogEntity();
        log.appType = 1;
        log.appVersion = BuildConfig.VERSION_NAME;
        log.phoneModel = Build.MODEL;
        // userId is null when no account is set, and appType is always 1.
        log.userId = MyApplication.getAccountInfo() == null ? null : MyApplication.getAccountInfo().id;
        log.uuid = data.uuid;
        log.url = data.url;
        log.status = data.status;
        log.content = data.content;
        log.time = data.time;
        return log;
    }
}
