/*
 * Generic JSON response envelope that Gson fills from "msg", "code" and "data"; isAvailable treats
 * only code 1 as success, whatever msg or data contain.
 */
package com.lanlelin.net;

import com.google.gson.annotations.SerializedName;

import com.drarorix.df.keep.INoProguard;

public class CysResponse<T> implements INoProguard {
    @SerializedName("msg") public String msg;
    @SerializedName("code") public int code;
    @SerializedName("data") public T data;

    @Override public boolean isAvailable() {
        return code == 1;
    }
}
