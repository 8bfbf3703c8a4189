/*
 * Gson-mapped user record. Reaching the end of BaseLoginChain as a UserInfo counts as login
 * success, and UserAccountModel stores it as JSON. The SerializedName keys map server fields, for
 * example headUrl to userAvatarUrl. A record is valid only when the base check passes and uuid is
 * non-empty.
 */
package com.login.base.repository.bean;

import app.util.date.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.drarorix.df.keep.INoProguard;
import com.login.base.utils.BaseUtils;

public class UserInfo extends BaseLoginBean {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("headUrl")
    private String userAvatarUrl;

    @SerializedName("wx")
    private Wx wx;

    public String getLoginTypeName() {
        return loginTypeName;
    }

    /**
     * Has no SerializedName. Gson still maps it by field name, so it survives the JSON round trip
     * through UserAccountModel.
     */
    private String loginTypeName;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Prefers the phone, formatted by BaseUtils.concatPhoneNumber. Otherwise it falls back to
     * name, which may be null.
     */
    public String getShowUserName() {
        if (StringUtils.isNotEmpty(this.phone)) {
            return BaseUtils.concatPhoneNumber(this.phone);
        } else {
            return name;
        }
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public Wx getWx() {
        return wx;
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && StringUtils.isNotEmpty(uuid);
    }

    public void setLoginTypeName(String loginTypeName) {
        this.loginTypeName = loginTypeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWx(Wx wx) {
        this.wx = wx;
    }

    @Override
    public String toString() {
        return "UserInfo{" + "uuid='" + uuid + '\'' + ", name='" + name + '\'' + ", phone='" + phone + '\'' + ", userAvatarUrl='" + userAvatarUrl + '\'' + ", wx=" + wx + ", loginTypeName='" + loginTypeName + '\'' + '}';
    }

    /**
     * Its isAvailable always returns true, so the nested wx object never fails a validity check.
     */
    public static class Wx implements INoProguard {

        @SerializedName("offiaccountOpenId")
        private String offiaccountOpenId;

        @Override
        public boolean isAvailable() {
            return true;
        }

        public String getOffiaccountOpenId() {
            return offiaccountOpenId;
        }

        public void setOffiaccountOpenId(String offiaccountOpenId) {
            this.offiaccountOpenId = offiaccountOpenId;
        }

        @Override
        public String toString() {
            return "wx{" + "offiaccountOpenId='" + offiaccountOpenId + '\'' + "}";
        }

    }

}
