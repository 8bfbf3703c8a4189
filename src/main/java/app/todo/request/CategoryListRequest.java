package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.AlarmInfo;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/getCategoryList";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        params.add("token", PreferenceStore.getInstance().getString("token")+"");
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

        /**
         * Builds one AlarmInfo from a list element. An exception on any field is logged, and the
         * object is returned with the fields read before it filled and the rest at defaults, so it
         * is still added to the list.
         */
        private AlarmInfo parseCategory(JSONObject obj){
            AlarmInfo category = new AlarmInfo();
            try{
                category.setCategoryId(getInt(obj, "categoryId"));
                category.setUserId(getInt(obj, "userId"));
                category.setCategoryName(getString(obj, "categoryName"));
                category.setCategoryColor(getString(obj, "categoryColor"));
                category.setCreateTime(getLong(obj, "createTime"));
                category.setListSort(getLong(obj, "listSort"));
            }catch (Exception e){
                e.printStackTrace();
            }
            return category;
        }

        @Override
        public Object parse(String content) {
            super.parse(content);
            List<AlarmInfo> mList = new ArrayList<>();
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    if(data==null || data.equals("null")){
                        // A missing or "null" data value gives an empty list and leaves the cache
                        // untouched.
                        return mList;
                    }
                    // cache the whole raw response
                    PreferenceStore.getInstance().putString2("last_category_data_cache", content);
                    // This runs after the raw content is cached, so a later failure here still
                    // replaces last_category_data_cache.
                    JSONObject obj = new JSONObject(data);
                    // If list cannot be parsed as a JSON array, the exception is caught below and
                    // the returned list stays empty.
                    JSONArray array = new JSONArray(getString(obj, "list"));
                    for(int i=0,len=array.length();i<len;i++){
                        // Each element must be a JSON object. For example, with three elements
                        // where the second is a plain number, the cast fails on the second and the
                        // method returns a list holding only the first category.
                        obj = (JSONObject) array.get(i);
                        mList.add(parseCategory(obj));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mList;
        }
    }
}
