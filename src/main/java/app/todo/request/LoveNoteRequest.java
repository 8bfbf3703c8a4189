package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 点赞
 *
 */

public class LoveNoteRequest extends RequestConfig {

    private int noteId;

    public LoveNoteRequest(int noteId) {
        this.noteId = noteId;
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
        // The int id is sent as text, so noteId 42 becomes "42".
        params.add("noteId", "" + noteId);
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
        return "todoList/loveNote";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new LoveNoteHandler();
    }

    public class LoveNoteHandler extends BaseResponse {

        @Override
        public Object parse(String response) {
            // super.parse is the only processing; "" comes back whatever the data field holds.
            super.parse(response);
            return "";
        }
    }
}
