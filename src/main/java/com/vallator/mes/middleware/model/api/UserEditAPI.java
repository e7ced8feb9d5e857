package com.vallator.mes.middleware.model.api;

import java.util.Map;

/**
 * Headcount of a permit and the user's number of dependents.
 */
public interface UserEditAPI {

    void userEdit(Map<String, Object> map);

    void getAccompanynum();
}
