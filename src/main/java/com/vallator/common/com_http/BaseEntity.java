package com.vallator.common.com_http;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the response beans. Serializable so beans travel in intents; toString() is the bean's
 * JSON, which callers parse back into other beans.
 */
public class BaseEntity implements Serializable {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
