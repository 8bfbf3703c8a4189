package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.model.ApiResult;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class HabitStatusRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId() + "");
        // A missing stored token is sent as the text null.
        params.add("token", PreferenceStore.getInstance().getString("token") + "");
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new HabitStatusResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/getHabitExStatus";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class HabitStatusResponse extends BaseResponse {

        @Override
        public Object parse(String res) {
            super.parse(res);
            // Returned with its defaults when data is absent, null, or fails to parse.
            ApiResult result = new ApiResult();
            try {
                if (json.has(dataKey)) {
                    String obj = getString(dataKey);
                    if (obj == null || obj.equals("null"))
                        return result;
                    // This local json shadows the inherited field, so the two reads below use the
                    // nested data object, not the whole reply.
                    JSONObject json = new JSONObject(obj);
                    result.setSucceed(getBoolean(json, "ret"));
                    result.setMessage(getString(json, "msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
