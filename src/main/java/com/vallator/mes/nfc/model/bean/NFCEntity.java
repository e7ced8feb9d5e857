package com.vallator.mes.nfc.model.bean;

import com.vallator.common.com_http.BaseEntity;

/**
 * What a tag holds: the text of its first NDEF record.
 */
public class NFCEntity extends BaseEntity {
    public String content;
}
