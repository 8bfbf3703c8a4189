package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class BindPhoneRequest2 extends RequestConfig {
    private String phoneNumber;
    private String code;


    public BindPhoneRequest2(String phoneNumber, String code) {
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
        // Concatenating with an empty string turns a null phoneNumber into the text null, while
        // token and code are passed on as they are.
        params.add("phoneNumber", "" + phoneNumber);
        params.add("code", code);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new BindPhoneResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/bindPhoneNumberForce";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }


    @Override
    public boolean isJsonRequest() {
        return false;
    }


    public class BindPhoneResponse extends BaseResponse {

        @Override
        public Object parse(String response) {
            super.parse(response);
            // Stays 0 when the data key is missing, holds JSON null (the text null) or fails to
            // parse. Otherwise a data object such as {"phoneNumber":5} gives 5.
            long item = 0;

            try {
                if (json.has(dataKey)) {
                    String value = getString(dataKey);
                    if ((value != null) && !(value.equals("null"))) {
                        JSONObject jsonObject = new JSONObject(value);

                        item = getLong(jsonObject, "phoneNumber");
                    }
                    return item;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

    }
}
