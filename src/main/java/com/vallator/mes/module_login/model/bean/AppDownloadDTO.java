package com.vallator.mes.module_login.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Body of the first-download report: the phone model and the system type.
 */
public class AppDownloadDTO extends BaseEntity {

    private String phoneModel;

    private String systemType;

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }
}
