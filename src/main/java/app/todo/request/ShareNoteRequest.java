package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class ShareNoteRequest extends RequestConfig {
    private int noteId;

    public ShareNoteRequest(int noteId) {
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
        // The int id goes out as decimal text, so 17 becomes "17".
        params.add("noteId", "" + noteId);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new ShareNoteResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/shareNote";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }


    @Override
    public boolean isJsonRequest() {
        return false;
    }


    public class ShareNoteResponse extends BaseResponse {

        @Override
        public Object parse(String response) {
            // Only super.parse runs on the reply, and no data field is read here.
            super.parse(response);
            String item = "";

            return item;
        }

    }
}
