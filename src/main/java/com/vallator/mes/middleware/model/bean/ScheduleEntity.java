/*
 * Plain data holder that comes back as the typed payload of the getCheck, checkin and checkout
 * calls in NetworkAPI. It has public fields and no logic.
 */
package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

public class ScheduleEntity extends BaseEntity {

    /**
     * 用户名
     */
    public String userName;

    public String bookingCode;
    /**
     * 时间-S
     */
    public String startTime;
    /**
     * 时间-E
     */
    public String endTime;

    /**
     * 商户名
     */
    public String merchantName;

    public String categoryName;

    /**
     * 图片路径
     */
    public String imagePath;

    /**
     * 商户地址
     */
    public String merchantAddress;

    /**
     * 剩余可预约
     */
    public int remainNum;

    /**
     * 是否启用
     */
    public boolean enable;

    public String id;

    public String userId;

    public String merchantId;

    /**
     * These four times are boxed Long, so they default to null when not set. The int fields below
     * default to 0 instead.
     */
    public Long createTime;

    public Long entryTime;

    public Long exameTime;

    public Long departureTime;

    /**
     * The appointment date is kept as a String, unlike the Long times above.
     */
    public String appointmentDate;

    public String staffName;

    public int appointmentNum;

    public int status;


}
