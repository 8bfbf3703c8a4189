package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 学校访问量
 *
 */

public class SchoolPvRequest extends RequestConfig {
    /**
     * Fixed at construction and sent as text, so schoolId 12 becomes the form value "12".
     */
    private int schoolId;

    public SchoolPvRequest(int schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        params.add("schoolId", "" + schoolId);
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
        return "todoList/addSchoolPv";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new SchoolPvHandler();
    }

    public class SchoolPvHandler extends BaseResponse {

        @Override
        public Object parse(String response) {
            super.parse(response);
            // Only the base parsing runs; the caller receives "" whatever the reply holds.
            return "";
        }
    }
}
