package com.vallator.mes.nfc.model.event;

import com.vallator.mes.nfc.model.bean.NFCEntity;

/**
 * Posted on EventBus when a tag was read.
 */
public class NFCEvent {
    private final NFCEntity nfcEntity;

    public NFCEvent(NFCEntity nfcEntity) {
        this.nfcEntity = nfcEntity;
    }

    public NFCEntity getNFCEntity() {
        return nfcEntity;
    }
}
