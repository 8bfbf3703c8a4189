/*
 * Deletes a note on the server by its id, posted as form fields together with the user id and
 * stored token. The inner parser returns an empty string once the base parse has run and takes
 * nothing from the reply's data.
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
 * 接口说明：删除笔记
 */

public class DeleteNoteRequest extends RequestConfig {

    private final static String url = "todoList/deleteNote";

    private int noteId;

    public DeleteNoteRequest(int noteId) {
        this.noteId = noteId;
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
        // The int note id is sent as decimal text, e.g. 7 becomes "7".
        params.add("noteId", "" + noteId);

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new DeleteNoteParser();
    }

    public class DeleteNoteParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            return "";
        }
    }


}
