package com.vallator.mes.middleware.model.bean;

import com.vallator.common.com_http.BaseEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A network record a web page hands over (bridge handler appLog), kept in the NETWORK_DATA_ENTITY
 * table until AppLogController has sent it.
 */
@Entity
public class NetworkDataEntity extends BaseEntity {

    @Id(autoincrement = true)
    public Long id;

    public String uuid;

    public String url;

    public String status;

    public String content;

    public String time;
}
