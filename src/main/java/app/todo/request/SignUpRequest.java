/*
 * Registers a new account by posting the chosen account name and password together with this
 * device's id and model, then reads the server's user record from the reply. Unlike the other
 * requests, it sends no user id or token, because the account does not exist yet.
 * SignUpResponse.parse unwraps the data field and passes the resulting object to parseUser, which
 * copies each field onto a TaskRecord.
 */
package app.todo.request;

import android.content.Context;
import android.os.Build;

import app.core.model.TaskRecord;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import app.util.AppUtils;

import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class SignUpRequest extends RequestConfig {

    /**
     * Kept only so that getParams can read the device id; it stays referenced for as long as this
     * request object lives.
     */
    private Context context;
    private String account, password;

    public SignUpRequest(Context context, String account, String password) {
        this.context = context;
        this.account = account;
        this.password = password;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userAccount", account);
        params.add("userPassword", password);
        params.add("deviceId", AppUtils.getAndroidId(context));
        // Brand and model are joined by a single space, so brand A and model B give "A B".
        params.add("deviceType", Build.BRAND + " " + Build.MODEL);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new SignUpResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/signUpAccount";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class SignUpResponse extends BaseResponse {

        /**
         * Copies the reply fields onto the record's setters in a fixed pairing, for example userId
         * into count, token into owner and vip into repeated. If one read throws, every later
         * field keeps its default and the partly filled record is still returned.
         */
        private TaskRecord parseUser(JSONObject json) {
            TaskRecord user = new TaskRecord();
            try {
                user.setCount(getInt(json, "userId"));
                user.setContent(getString(json, "deviceId"));
                user.setRemark(getString(json, "deviceType"));
                user.setStartTime(getLong(json, "createTime"));
                user.setColor(getString(json, "weChatId"));
                user.setCategory(getString(json, "qqOpenId"));
                user.setTag(getString(json, "userAccount"));
                user.setOwner(getString(json, "token"));
                user.setCreatedTime(getLong(json, "phoneNumber"));
                user.setUserName(getString(json, "userName"));
                user.setLocation(getString(json, "head"));
                user.setSelectedIndex(getInt(json, "sex"));
                user.setRepeated(getBoolean(json, "vip"));
                user.setDeadline(getLong(json, "vipDeadTime"));
                user.setSlot(getInt(json, "totalRechargeMouth"));
                user.setStage(getInt(json, "totalRechargeNum"));
                user.setMode(getInt(json, "snow"));
                user.setLevel(getInt(json, "usedSnow"));
                user.setFinished(getBoolean(json, "blacklist"));
                user.setTitle(getString(json, "blackReason"));
                user.setPriority(getInt(json, "loginDeviceNum"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return user;
        }

        @Override
        public Object parse(String json) {
            super.parse(json);
            // Starts as an empty record, so a missing or "null" data field, or a data string that
            // is not a JSON object, returns an empty record rather than null.
            TaskRecord user = new TaskRecord();
            try {
                if (this.json.has(dataKey)) {
                    String value = getString(dataKey);
                    if (value != null && !value.equals("null")) {
                        JSONObject result = new JSONObject(value);
                        user = parseUser(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return user;
        }
    }

}
