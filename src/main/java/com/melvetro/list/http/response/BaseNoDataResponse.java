package com.melvetro.list.http.response;

import com.google.gson.annotations.SerializedName;

import com.drarorix.df.keep.INoProguard;

/**
 * 不带数据的的请求返回信息
 *
 */
public class BaseNoDataResponse implements INoProguard {
    /**
     * 状态码
     */
    @SerializedName("code") public int code;

    /**
     * 提示信息
     */
    @SerializedName("msg") public String msg;

}
