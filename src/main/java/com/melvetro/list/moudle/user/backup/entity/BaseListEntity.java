/*
 * Holds a status code, a message and a list of T items, which Gson fills from the JSON keys code,
 * msg and data.
 */
package com.melvetro.list.moudle.user.backup.entity;

import com.google.gson.annotations.SerializedName;

import com.drarorix.df.keep.INoProguard;

import java.util.List;

public class BaseListEntity<T> implements INoProguard {

    @SerializedName(value = "code")
    public int code;
    @SerializedName(value = "msg")
    public String msg;

    @SerializedName(value = "data")
    public List<T> data;
}
