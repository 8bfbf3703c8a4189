/*
 * Holds one pay pre-order as a mutable bean of seven private fields, each with a plain getter and
 * setter that store and return the value unchanged and check nothing, so null strings and a zero
 * timestamp pass through as set. The timestamp is the only numeric field and is held as a long;
 * the other six are strings. Nothing here builds, signs or sends the request.
 */
package app.todo.core.model;

/**
 * A WeChat Pay pre-order (todoList/wxPrePay): the fields of the pay request the WeChat SDK takes.
 */
public class WxPrePayInfo {
    private String appId;
    private String mchId;
    private String prepayId;
    private String nonceStr;
    private String sign;
    private String packageValue;
    private long timestamp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
