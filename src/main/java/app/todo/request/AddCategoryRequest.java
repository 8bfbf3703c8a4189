package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 创建清单
 *
 */

public class AddCategoryRequest extends RequestConfig {

    private String categoryName;
    private String categoryColor;

    public AddCategoryRequest(String categoryName, String categoryColor) {
        this.categoryName = categoryName;
        this.categoryColor = categoryColor;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // Concatenating with "" turns the id into text; the token gets the same treatment, so a
        // null token from the store goes out as the four letters null rather than as a null value.
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        params.add("categoryName", categoryName);
        params.add("categoryColor", categoryColor);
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
        return "todoList/addCategoryList";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new AddCategoryHandler();
    }

    public class AddCategoryHandler extends BaseResponse {

        /**
         * Runs the base parsing first, then reads the inherited json and dataKey fields. The
         * result is the empty string unless an exception is raised while checking or reading the
         * data field, in which case it is null; the data value itself does not change what is
         * returned.
         */
        @Override
        public Object parse(String response) {
            super.parse(response);
            try {
                if (json.has(dataKey)) {
                    String s = readString(dataKey);
                    if (s != null && !s.equals("null")) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return "";
        }
    }
}
