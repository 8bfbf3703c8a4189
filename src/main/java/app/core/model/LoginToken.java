/*
 * Describes one login session of a user: the token and user ids, device type, login IP, a long
 * login time, two channel codes, the package and app names, and whether it is the current device.
 * It is a plain mutable holder, and only toString does more than read or write a single field.
 */
package app.core.model;

public class LoginToken {
    private int tokenId;
    private int userId;
    private String deviceType;
    private String loginIp;
    /**
     * Stored as a raw long; nothing here fixes its unit, and toString prints the number unchanged.
     */
    private long loginTime;
    private String tdChannelCode;
    private String umChannelCode;
    private String packageName;
    private String appName;
    /**
     * Read back through getCurrentDevice and printed under the key isCurrentDevice in toString.
     */
    private boolean currentDevice;

    public LoginToken() {
    }

    public String getAppName() {
        return appName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getTokenId() {
        return tokenId;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTdChannelCode() {
        return tdChannelCode;
    }

    public String getUmChannelCode() {
        return umChannelCode;
    }

    public int getUserId() {
        return userId;
    }

    public boolean getCurrentDevice() {
        return currentDevice;
    }

    public void setAppName(String string) {
        appName = string;
    }

    public void setCurrentDevice(boolean b) {
        currentDevice = b;
    }

    public void setDeviceType(String string) {
        deviceType = string;
    }

    public void setTokenId(int n) {
        tokenId = n;
    }

    public void setLoginIp(String string) {
        loginIp = string;
    }

    public void setLoginTime(long l) {
        loginTime = l;
    }

    public void setPackageName(String string) {
        packageName = string;
    }

    public void setTdChannelCode(String string) {
        tdChannelCode = string;
    }

    public void setUmChannelCode(String string) {
        umChannelCode = string;
    }

    public void setUserId(int n) {
        userId = n;
    }

    /**
     * Builds one line with each field labelled; tokenId appears under the key id, and string
     * fields are wrapped in single quotes, so a null prints as 'null'. The text ends with a
     * newline.
     */
    @Override
    public String toString() {
        return "Token{" +
                "id=" + tokenId +
                ", userId=" + userId +
                ", deviceType='" + deviceType + '\'' +
                ", loginIp='" + loginIp + '\'' +
                ", loginTime=" + loginTime +
                ", tdChannelCode='" + tdChannelCode + '\'' +
                ", umChannelCode='" + umChannelCode + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", isCurrentDevice='" + currentDevice + '\'' +
                '\n';
    }
}
