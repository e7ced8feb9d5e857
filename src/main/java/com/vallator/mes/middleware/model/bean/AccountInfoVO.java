package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * The account as web pages get it: the account's fields without password and address, plus the
 * access token.
 */
public class AccountInfoVO extends BaseEntity {

    public String id;

    public String userName;

    public String staffName;

    public String idNumber;

    public String nationalId;

    public String userType;

    public String department;

    public String email;

    public String mobile;

    public String merchantId;

    public int state;

    public String token;
}
