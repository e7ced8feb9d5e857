package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * Content of the health QR code, parsed from the account's JSON; its toString() is the QR payload.
 */
public class CodeEntity extends BaseEntity {

    public String id;

    public String staffName;

    public int healthCode;

    public String department;

    public String email;

    public String idNumber;

    public String mobile;
}
