/*
 * Deletes one list category on the server by its id and reads back the category record the reply
 * carries. getParams sends user id, token and the id as form fields. The inner parser turns the
 * reply's data object into an AlarmInfo through parseCategory.
 */
package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.AlarmInfo;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 接口说明：删除列表分类
 */

public class DeleteCategoryRequest extends RequestConfig {

    private final static String url = "todoList/deleteCategoryList";

    private int categoryId;

    public DeleteCategoryRequest(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        // The int id is sent as decimal text, e.g. 42 becomes "42".
        params.add("categoryId", "" + categoryId);

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new DeleteCategoryParser();
    }

    public class DeleteCategoryParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            AlarmInfo data = new AlarmInfo();
            try {
                if (json.has(dataKey)) {
                    String dataJSON = getString(dataKey);
                    if (dataJSON != null && !dataJSON.equals("null")) {
                        JSONObject jsonData = new JSONObject(dataJSON);
                        data = parseCategory(jsonData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        /**
         * Copies six keys into a new AlarmInfo in a fixed order; if one read throws, the fields
         * set before it keep their values and the later ones stay at their defaults. The json
         * parameter shadows the inherited json field, so this method reads only the data object
         * passed in.
         */
        private AlarmInfo parseCategory(JSONObject json) {
            AlarmInfo item = new AlarmInfo();
            try {
                item.setCategoryId(getInt(json, "categoryId"));
                item.setUserId(getInt(json, "userId"));
                item.setCategoryName(getString(json, "categoryName"));
                item.setCategoryColor(getString(json, "categoryColor"));
                item.setCreateTime(getLong(json, "createTime"));
                item.setListSort(getLong(json, "listSort"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }


}
