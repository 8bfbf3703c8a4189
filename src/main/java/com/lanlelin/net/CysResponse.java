package com.lanlelin.net;

import lib.json.model.annotation.JsonField;

import com.lanlelin.core.repository.INoProguard;

public class CysResponse<T> implements INoProguard {
    @JsonField("msg") public String msg;
    @JsonField("code") public int code;
    @JsonField("data") public T data;

    /**
     * Only code 1 counts as success. Any other code, including the default 0 when the field is
     * absent, is treated as unavailable.
     */
    @Override public boolean isAvailable() {
        return code == 1;
    }
}
