package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UpdateNoteRequest extends RequestConfig {

    /**
     * Sent as text via +""; for example, 7 becomes "7".
     */
    private int noteId;
    private String noteContent;

    public UpdateNoteRequest(int noteId, String noteContent){
        this.noteId = noteId;
        this.noteContent = noteContent;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/updateNote";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        params.add("token", PreferenceStore.getInstance().getString("token")+"");
        params.add("noteId", noteId+"");
        // The content goes in unchanged, exactly as handed to the constructor.
        params.add("noteContent", noteContent);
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
            // The result is "" for every reply, provided super.parse does not throw.
            return "";
        }
    }
}
