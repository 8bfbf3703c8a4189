/*
 * Loads the current user's profile summary and packs it into a TaskRecord. The request posts the
 * user id and stored token. The parser reads the reply's data object, and parseUser copies each of
 * its keys into a TaskRecord setter.
 */
package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.TaskRecord;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 接口说明：用户信息
 */

public class SimpleUserRequest extends RequestConfig {

    private final static String url = "todoList/getSimpleUser";


    public SimpleUserRequest() {

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new SimpleUserParser();
    }

    public class SimpleUserParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            TaskRecord data = new TaskRecord();
            try {
                if (json.has(dataKey)) {
                    String dataJSON = getString(dataKey);
                    if (dataJSON != null && !dataJSON.equals("null")) {
                        JSONObject jsonData = new JSONObject(dataJSON);
                        data = parseUser(jsonData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        /**
         * The keys go into setters whose names do not match them: userId into setCount, head into
         * setLocation, sex into setSelectedIndex, vip into setRepeated, vipDeadTime into
         * setDeadline, totalRechargeMouth into setSlot, totalRechargeNum into setStage, snow into
         * setMode and usedSnow into setLevel. Code that reads the record must use this mapping. If
         * one read throws, the setters after it are skipped.
         */
        private TaskRecord parseUser(JSONObject json) {
            TaskRecord item = new TaskRecord();
            try {
                item.setCount(getInt(json, "userId"));
                item.setUserName(getString(json, "userName"));
                item.setLocation(getString(json, "head"));
                item.setSelectedIndex(getInt(json, "sex"));
                item.setRepeated(getBoolean(json, "vip"));
                item.setDeadline(getLong(json, "vipDeadTime"));
                item.setSlot(getInt(json, "totalRechargeMouth"));
                item.setStage(getInt(json, "totalRechargeNum"));
                item.setMode(getInt(json, "snow"));
                item.setLevel(getInt(json, "usedSnow"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }


}
