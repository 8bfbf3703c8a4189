package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.model.TaskRecord;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class GetDetailUserRequest extends RequestConfig {

    @Override
    public HttpType getHttpType() {
        return com.melvetro.list.net.HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();

        // The id and token are sent as text; a null token becomes the text "null".
        params.add("userId", UserHelper.getUserId() + "");

        params.add("token", PreferenceStore.getInstance().getString("token") + "");

        return params;
    }

    @Override
    public BaseResponse createResponse() {
        return new DetailUserParser();
    }

    @Override
    public String getUrl() {
        return "todoList/getDetailUser";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonBody() {
        return false;
    }

    public class DetailUserParser extends BaseResponse {

        /**
         * All keys share one try block, so the first key that fails stops the rest. Earlier
         * setters keep their values and later fields keep TaskRecord defaults.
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

                // 已完成的任务数
                taskRecord.setDuration(getInt(data, "taskCompleted"));

                // 已赚取的番茄数
                taskRecord.setSortOrder(getInt(data, "tomatoGain"));

                // 登录设备数
                taskRecord.setPriority(getInt(data, "loginDeviceNum"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return taskRecord;
        }

        @Override
        public Object parse(String responseString) {
            // Must precede the json and dataKey reads below, which use inherited BaseResponse
            // state.
            super.parse(responseString);
            // This fresh record is what the caller gets when data is absent, is the text "null",
            // or cannot become a JSONObject, so an empty record comes back instead of an error.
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
