package app.todo.request;

import android.content.Context;
import android.os.Build;

import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.model.TaskRecord;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import app.util.AppUtils;

public class LoginByAccountRequest extends RequestConfig {
    /**
     * Used in this class only to look up the device id in getParams.
     */
    private Context context;
    private String account;
    private String password;

    public LoginByAccountRequest(Context context, String account, String password) {
        this.context = context;
        this.account = account;
        this.password = password;
    }

    @Override
    public HttpType getHttpType() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        // No userId or token is sent, unlike the data requests. Account and password go exactly as
        // given to the constructor.
        RequestParams params = new RequestParams();
        params.add("userAccount", account);
        params.add("userPassword", password);
        params.add("deviceId", AppUtils.getAndroidId(context));
        // Brand and model are joined by one space: brand "B" and model "M" give "B M".
        params.add("deviceType", Build.BRAND + " " + Build.MODEL);

        return params;
    }

    @Override
    public BaseResponse createResponse() {
        return new LoginByAccountParser();
    }

    @Override
    public String getUrl() {
        return "todoList/loginByAccount";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonBody() {
        return false;
    }

    public class LoginByAccountParser extends BaseResponse {
        /**
         * One try block covers every key, so the first failing key stops the rest and the partial
         * record is returned.
         */
        private TaskRecord parseUser(JSONObject data) {
            TaskRecord taskRecord = new TaskRecord();

            try {
                taskRecord.setCount(getInt(data, "userId"));
                taskRecord.setContent(getString(data, "deviceId"));
                taskRecord.setRemark(getString(data, "deviceType"));
                taskRecord.setStartTime(getLong(data, "createTime"));
                taskRecord.setColor(getString(data, "weChatId"));
                taskRecord.setCategory(getString(data, "qqOpenId"));
                taskRecord.setTag(getString(data, "userAccount"));
                // The login reply's token is kept through setOwner.
                taskRecord.setOwner(getString(data, "token"));
                taskRecord.setCreatedTime(getLong(data, "phoneNumber"));
                taskRecord.setUserName(getString(data, "userName"));
                taskRecord.setLocation(getString(data, "head"));
                taskRecord.setSelectedIndex(getInt(data, "sex"));
                taskRecord.setRepeated(getBoolean(data, "vip"));
                taskRecord.setDeadline(getLong(data, "vipDeadTime"));
                taskRecord.setSlot(getInt(data, "totalRechargeMouth"));
                taskRecord.setStage(getInt(data, "totalRechargeNum"));
                taskRecord.setMode(getInt(data, "snow"));
                taskRecord.setLevel(getInt(data, "usedSnow"));
                taskRecord.setFinished(getBoolean(data, "blacklist"));
                taskRecord.setTitle(getString(data, "blackReason"));
                taskRecord.setPriority(getInt(data, "loginDeviceNum"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return taskRecord;
        }

        @Override
        public Object parse(String responseString) {
            // Must run before the json and dataKey reads below, which use inherited BaseResponse
            // state.
            super.parse(responseString);
            // An empty TaskRecord is returned when data is missing, is the text "null", or does
            // not parse, so a failed login yields a record rather than an exception.
            TaskRecord userInfo = new TaskRecord();

            try {
                if (json.has(dataKey)) {
                    String jsonstr = getString(dataKey);

                    if (jsonstr != null && !jsonstr.equals("null")) {
                        JSONObject data = new JSONObject(jsonstr);
                        userInfo = parseUser(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfo;
        }
    }
}
