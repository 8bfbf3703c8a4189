/*
 * Fetches the school list and turns it into StyleConfig items. The request posts only the user id
 * and stored token. The parser walks from the reply to its data object, then to the "list" array,
 * and passes each entry through parseSchool, returning the collected ArrayList.
 */
package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.StyleConfig;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口说明：获取学校列表
 */

public class SchoolListRequest extends RequestConfig {

    private final static String url = "todoList/getSchoolList";


    public SchoolListRequest() {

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

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new SchoolListParser();
    }

    public class SchoolListParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            ArrayList<StyleConfig> datas = new ArrayList<>();
            try {
                if (json.has(dataKey)) {
                    String dataJSON = getString(dataKey);
                    if (dataJSON != null && !dataJSON.equals("null")) {
                        JSONObject jsonData = new JSONObject(dataJSON);

                        // A missing or non-array "list" makes the JSONArray constructor throw
                        // before the loop, so the empty list comes back.
                        String arrayJson = getString(jsonData, "list");
                        JSONArray jsonArray = new JSONArray(arrayJson);
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            StyleConfig data = parseSchool(jsonObj);
                            datas.add(data);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return datas;
        }

        /**
         * Maps six keys onto a StyleConfig. A read that throws stops the copy and leaves the later
         * fields at their defaults, but the item is still returned and added to the list.
         */
        private StyleConfig parseSchool(JSONObject json) {
            StyleConfig item = new StyleConfig();
            try {
                item.setId(getInt(json, "id"));
                item.setTitle(getString(json, "title"));
                item.setSubTitle(getString(json, "subTitle"));
                item.setUrl(getString(json, "url"));
                item.setPriority(getInt(json, "priority"));
                item.setPvFromApp(getInt(json, "pvFromApp"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }


}
