package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in account, as the login answer's userInfo, kept in the ACCOUNT_INFO table. Its
 * toString() is its JSON, which callers parse into CodeEntity and AccountInfoVO.
 */
@Entity
public class AccountInfo extends BaseEntity {

    @Id
    public String id;

    public String userName;

    public String staffName;

    public String idNumber;

    public String nationalId;

    /**
     * "staff" for staff accounts.
     */
    public String userType;

    public String department;

    public String email;

    public String mobile;

    /**
     * The facility operator's merchant.
     */
    public String merchantId;

    /**
     * 1 = the password must be changed.
     */
    public int state;

    /**
     * The server address at login.
     */
    public String ip;

    public String password;

    public String getStaffName() {
        return staffName;
    }

    public String getNationalId() {
        return nationalId;
    }
}
