package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.model.LoginToken;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class DeviceListRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId() + "");
        // Appending an empty string turns a missing stored token into the text null instead of a
        // null parameter.
        params.add("token", PreferenceStore.getInstance().getString("token") + "");
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new DeviceListResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/getDeviceList";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class DeviceListResponse extends BaseResponse {

        /**
         * Copies one device entry into a new LoginToken; if a read throws, the fields set before
         * it stay and the rest keep their defaults.
         */
        private LoginToken parseDevice(JSONObject json) {
            LoginToken token = new LoginToken();
            try {
                token.setTokenId(getInt(json, "id"));
                token.setUserId(getInt(json, "userId"));
                token.setDeviceType(getString(json, "deviceType"));
                token.setLoginIp(getString(json, "loginIp"));
                token.setLoginTime(getLong(json, "loginTime"));
                token.setTdChannelCode(getString(json, "tdChannelCode"));
                token.setUmChannelCode(getString(json, "umChannelCode"));
                token.setPackageName(getString(json, "packageName"));
                token.setAppName(getString(json, "appName"));
                token.setCurrentDevice(getBoolean(json, "currentDevice"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return token;
        }

        @Override
        public Object parse(String res) {
            // Runs first because the checks below read the inherited json and dataKey fields.
            super.parse(res);
            List<LoginToken> devices = new ArrayList<>();
            try {
                if (json.has(dataKey)) {
                    String obj = getString(dataKey);
                    // A missing data value or the literal text null gives an empty list.
                    if (obj == null || obj.equals("null"))
                        return devices;
                    // The data value is itself JSON object text whose list field holds the array,
                    // so {"list":[{...},{...}]} yields two entries.
                    JSONArray array = new JSONArray(getString(new JSONObject(obj), "list"));
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        // A non-object element makes the cast throw, and the catch then returns
                        // only the entries added before it.
                        devices.add(parseDevice((JSONObject) array.get(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return devices;
        }
    }
}
