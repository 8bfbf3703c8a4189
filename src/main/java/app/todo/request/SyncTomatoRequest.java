/*
 * Syncs tomato-timer data with the server and collects one outcome per tomato. The caller passes
 * the data as JSON text, which is posted as the tomatoJson form field along with the user id and
 * stored token. The parser maps the data.list entries to TomatoResult objects.
 */
package app.todo.request;

import android.content.Context;

import app.core.PreferenceStore;
import app.core.model.TomatoResult;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口说明：用于云同步，番茄钟数据
 */

public class SyncTomatoRequest extends RequestConfig {

    private final static String url = "todoList/syncTomato";

    private Context context;
    private String tomatoJson;

    public SyncTomatoRequest(Context context, String tomatoJson) {
        this.context = context;
        this.tomatoJson = tomatoJson;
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
        // Added as given, without "" +, so a null value is not turned into the text "null".
        params.add("tomatoJson", tomatoJson);

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new SyncTomatoParser();
    }

    public class SyncTomatoParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            // Follows the chain from the reply to data, then to "list", then to each entry; a
            // missing data field or one holding "null" gives an empty list. If entry two of five
            // is not a JSON object, the cast throws and only entry one is returned.
            super.parse(result);
            ArrayList<TomatoResult> datas = new ArrayList<>();
            try {
                if (json.has(dataKey)) {
                    String dataJSON = getString(dataKey);
                    if (dataJSON != null && !dataJSON.equals("null")) {
                        JSONObject jsonData = new JSONObject(dataJSON);

                        String arrayJson = getString(jsonData, "list");
                        JSONArray jsonArray = new JSONArray(arrayJson);
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            TomatoResult data = parseTomatoResult(jsonObj);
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
         * Reads tomatoId first, then succeed; if the tomatoId read throws, succeed is left at its
         * default as well.
         */
        private TomatoResult parseTomatoResult(JSONObject json) {
            TomatoResult item = new TomatoResult();
            try {
                item.setTomatoId(getString(json, "tomatoId"));
                item.setSucceed(getBoolean(json, "succeed"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }


}
