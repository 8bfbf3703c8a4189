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

public class WechatLoginRequest extends RequestConfig {

    private Context context;
    private String code;

    /**
     * The context is only used to look up the Android id when params are built, and the code is
     * sent as given.
     */
    public WechatLoginRequest(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("code", code);
        params.add("deviceId", AppUtils.getAndroidId(context));
        // Brand and model are joined by one space, so brand X and model Y give "X Y".
        params.add("deviceType", Build.BRAND + " " + Build.MODEL + "");
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new WechatLoginResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/loginByWechat";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class WechatLoginResponse extends BaseResponse {

        /**
         * Stores each user field in a TaskRecord slot: userId into count, deviceId into content,
         * deviceType into remark, token into owner, userName into userName, head into location,
         * sex into selectedIndex, vip into repeated, blacklist into finished, loginDeviceNum into
         * priority, and so on; code that reads the record has to use these same slots. A failing
         * read leaves the later slots at their defaults.
         */
        private TaskRecord parseUser(JSONObject json) {
            TaskRecord tokenUser = new TaskRecord();
            try {
                tokenUser.setCount(getInt(json, "userId"));
                tokenUser.setContent(getString(json, "deviceId"));
                tokenUser.setRemark(getString(json, "deviceType"));
                tokenUser.setStartTime(getLong(json, "createTime"));
                tokenUser.setColor(getString(json, "weChatId"));
                tokenUser.setCategory(getString(json, "qqOpenId"));
                tokenUser.setTag(getString(json, "userAccount"));
                tokenUser.setOwner(getString(json, "token"));
                // phoneNumber is read as a long, not as a string.
                tokenUser.setCreatedTime(getLong(json, "phoneNumber"));
                tokenUser.setUserName(getString(json, "userName"));
                tokenUser.setLocation(getString(json, "head"));
                tokenUser.setSelectedIndex(getInt(json, "sex"));
                tokenUser.setRepeated(getBoolean(json, "vip"));
                tokenUser.setDeadline(getLong(json, "vipDeadTime"));
                tokenUser.setSlot(getInt(json, "totalRechargeMouth"));
                tokenUser.setStage(getInt(json, "totalRechargeNum"));
                tokenUser.setMode(getInt(json, "snow"));
                tokenUser.setLevel(getInt(json, "usedSnow"));
                tokenUser.setFinished(getBoolean(json, "blacklist"));
                tokenUser.setTitle(getString(json, "blackReason"));
                tokenUser.setPriority(getInt(json, "loginDeviceNum"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return tokenUser;
        }

        @Override
        public Object parse(String res) {
            super.parse(res);
            // This empty record is returned when data is absent or null, and also when the data
            // text fails to parse.
            TaskRecord tokenUser = new TaskRecord();
            try {
                if (json.has(dataKey)) {
                    String obj = getString(dataKey);
                    if (obj == null || obj.equals("null"))
                        return tokenUser;
                    tokenUser = parseUser(new JSONObject(obj));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tokenUser;
        }
    }
}
