package com.vallator.mes.module_login.model.api;

import com.vallator.mes.module_login.model.bean.AppDownloadDTO;

/**
 * Reports the first start after installation.
 */
public interface FristDownAPI {

    void fristDown(AppDownloadDTO appDownloadDTO);
}
