/*
 * Bean for the uuid returned by the login service; it counts as available only when the base class
 * check passes and the uuid is non-empty.
 */
package com.melvetro.login.main.intercepter.auth.bean;

import app.util.date.StringUtils;
import com.google.gson.annotations.SerializedName;

import com.login.base.repository.bean.BaseLoginBean;

public class LoginInfo extends BaseLoginBean {
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable()
                && StringUtils.isNotEmpty(uuid);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
