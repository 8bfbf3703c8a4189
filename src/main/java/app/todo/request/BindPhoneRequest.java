package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 绑定手机
 *
 */

public class BindPhoneRequest extends RequestConfig {

    private String phoneNumber;
    private String code;

    public BindPhoneRequest(String phoneNumber, String code) {
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", PreferenceStore.getInstance().getString("token"));
        // The "" + conversion sends a null phone number as the text null instead of failing here.
        params.add("phoneNumber", "" + phoneNumber);
        params.add("code", code);
        return params;
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public String getUrl() {
        return "todoList/bindPhoneNumber";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new BindPhoneHandler();
    }

    public class BindPhoneHandler extends BaseResponse {

        @Override
        public Object parse(String response) {
            super.parse(response);
            // 0 is the fallback: it comes back, boxed as a Long, when the data field is missing or
            // null or when reading it throws.
            long phone = 0;
            try {
                if (json.has(dataKey)) {
                    String s = readString(dataKey);
                    if (s != null && !s.equals("null")) {
                        // The data arrives as a JSON object in text form and is parsed again
                        // before phoneNumber is read.
                        JSONObject temp = new JSONObject(s);
                        phone = getLong(temp, "phoneNumber");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return phone;
        }
    }
}
