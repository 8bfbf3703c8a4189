package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UpdateCategorySortRequest extends RequestConfig {

    private int categoryId;
    /**
     * A float sent in its Java string form: 2.5f goes out as "2.5" and 3f as "3.0", so the server
     * receives a decimal even for whole numbers.
     */
    private float newListSort;

    public UpdateCategorySortRequest(int categoryId, float newListSort){
        this.categoryId = categoryId;
        this.newListSort = newListSort;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/updateCategorySort";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        params.add("token", PreferenceStore.getInstance().getString("token")+"");
        params.add("categoryId", categoryId+"");
        params.add("newListSort", newListSort+"");
        return params;
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new Response();
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class Response extends BaseResponse {
        @Override
        public Object parse(String content) {
            super.parse(content);
            // Same "" for any content once super.parse returns.
            return "";
        }
    }
}
