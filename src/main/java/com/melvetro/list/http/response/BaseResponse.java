package com.melvetro.list.http.response;

import com.google.gson.annotations.SerializedName;

import com.drarorix.df.keep.INoProguard;

/**
 * 返回数据统一封装类
 */

public class BaseResponse<T> implements INoProguard {

    /**
     * 状态码
     */
    @SerializedName("code")
    public int code;

    /**
     * 提示信息
     */
    @SerializedName("msg")
    public String msg;

    /**
     * 具体数据
     */
    @SerializedName("data") public T data;
}
