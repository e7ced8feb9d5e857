package com.vallator.mes.middleware.model.event;

import java.util.Map;

/**
 * The headcount chosen in the dialog, as the body of the useredit request.
 */
public class EditPersonServiceEvent extends BaseEvent {

    public Map<String, Object> userEditMap;

    public EditPersonServiceEvent(Map<String, Object> userEditMap) {
        this.userEditMap = userEditMap;
    }
}
