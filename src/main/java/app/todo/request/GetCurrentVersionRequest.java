package app.todo.request;

import android.content.Context;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class GetCurrentVersionRequest extends RequestConfig {

    private Context context;

    public GetCurrentVersionRequest(Context context) {
        this.context = context;
    }

    @Override
    public HttpType getHttpType() {
        return com.melvetro.list.net.HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId() + "");

        params.add("token", PreferenceStore.getInstance().getString("token") + "");

        return params;
    }

    @Override
    public BaseResponse createResponse() {

        return new CurrentVersionParser();
    }

    @Override
    public String getUrl() {
        return "todoList/getCurrentVersion";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonBody() {
        return false;
    }

    public class CurrentVersionParser extends BaseResponse {

        @Override
        public Object parse(String responseString) {
            // Runs first because the json and dataKey reads below use inherited BaseResponse
            // state.
            super.parse(responseString);

            // Stays 0 when data is missing, is the text "null", or fails to parse. Callers
            // therefore cannot tell a failure from a reported version of 0.
            int maxVersion = 0;

            try {
                if (json.has(dataKey)) {
                    String jsonstr = getString(dataKey);

                    if (jsonstr != null && !jsonstr.equals("null")) {
                        JSONObject data = new JSONObject(jsonstr);
                        maxVersion = getInt(data,"maxVersion");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Autoboxed to Integer to fit parse's Object return type.
            return maxVersion;
        }
    }
}
