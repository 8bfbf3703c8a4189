/*
 * Deletes one tomato-timer record on the server, naming it by both a numeric record id and a
 * string tomato id. The two ids, the user id and the stored token go out as POST form fields. The
 * inner parser returns null after the base parse and extracts nothing from the reply.
 */
package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 接口说明：删除番茄钟记录
 */

public class DeleteTomatoRecordRequest extends RequestConfig {

    private final static String url = "todoList/deleteTomatoRecord";

    private int recordId;
    private String tomatoId;

    public DeleteTomatoRecordRequest(int recordId, String tomatoId) {
        this.recordId = recordId;
        this.tomatoId = tomatoId;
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
        // recordId is converted to decimal text while tomatoId is added as given, so a null
        // tomatoId is not turned into the text "null" the way "" + would.
        params.add("recordId", "" + recordId);
        params.add("tomatoId", tomatoId);

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new DeleteTomatoRecordParser();
    }

    public class DeleteTomatoRecordParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            return null;
        }
    }


}
