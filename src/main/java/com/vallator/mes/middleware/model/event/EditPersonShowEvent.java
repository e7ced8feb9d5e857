package com.vallator.mes.middleware.model.event;

import com.vallator.mes.middleware.model.bean.ScheduleEntity;

/**
 * Opens the headcount dialog for a permit with the user's number of dependents.
 */
public class EditPersonShowEvent extends BaseEvent {

    public int dependentNum;

    public ScheduleEntity scheduleEntity;

    public EditPersonShowEvent(int dependentNum, ScheduleEntity scheduleEntity) {
        this.dependentNum = dependentNum;
        this.scheduleEntity = scheduleEntity;
    }
}
