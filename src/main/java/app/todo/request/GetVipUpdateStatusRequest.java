package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.model.SyncState;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class GetVipUpdateStatusRequest extends RequestConfig {

    @Override
    public HttpType getHttpType() {
        return com.melvetro.list.net.HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId() + "");
        // The token is passed exactly as returned, without the empty-string append used by the
        // other requests.
        params.add("token", PreferenceStore.getInstance().getString("token"));

        return params;
    }

    @Override
    public BaseResponse createResponse() {
        return new VipUpdateStatusParser();
    }

    @Override
    public String getUrl() {
        return "todoList/getVipUpdateStatus";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonBody() {
        return false;
    }

    public class VipUpdateStatusParser extends BaseResponse {

        @Override
        public Object parse(String responseString) {
            super.parse(responseString);

            SyncState vipUpdateStatus = new SyncState();

            try {
                if (json.has(dataKey)) {
                    String jsonstr = getString(dataKey);

                    if (jsonstr != null && !jsonstr.equals("null")) {
                        JSONObject data = new JSONObject(jsonstr);

                        // userId, updateType, updateDeadTime and canUpdate go to setVersion,
                        // setRetryCount, setTimestamp and setDirty. An exception on one key leaves
                        // the later ones at their defaults.
                        vipUpdateStatus.setVersion (getInt(data,"userId"));
                        vipUpdateStatus.setRetryCount(getInt(data,"updateType"));
                        vipUpdateStatus.setTimestamp(getLong(data,"updateDeadTime"));
                        vipUpdateStatus.setDirty(getBoolean(data,"canUpdate"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Missing, "null" or unparseable data yields an empty SyncState rather than null.
            return vipUpdateStatus;
        }
    }
}
