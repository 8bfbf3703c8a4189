package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UpdateCategoryRequest extends RequestConfig {

    /**
     * Converted with +"" when sent; for example, 12 becomes "12".
     */
    private int categoryId;
    private String categoryName;
    private String categoryColor;

    public UpdateCategoryRequest(int categoryId, String categoryName, String categoryColor){
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryColor = categoryColor;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/updateCategoryList";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        params.add("token", PreferenceStore.getInstance().getString("token")+"");
        params.add("categoryId", categoryId+"");
        // Name and colour go in as given to the constructor.
        params.add("categoryName", categoryName);
        params.add("categoryColor", categoryColor);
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
            // Returns "" whatever the content, provided super.parse returns normally.
            return "";
        }
    }
}
