package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 导入留言
 *
 */

public class MoveNotesRequest extends RequestConfig {

    /**
     * Held from construction and sent as text with no range check, so 0 or a negative value goes
     * out as given; -1 becomes "-1".
     */
    private int moveNum;

    public MoveNotesRequest(int moveNum) {
        this.moveNum = moveNum;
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
        params.add("moveNum", "" + moveNum);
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
        return "todoList/moveTaskNotes";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new MoveNotesHandler();
    }

    public class MoveNotesHandler extends BaseResponse {

        @Override
        public Object parse(String response) {
            // Only the base parsing runs; "" is returned whatever the reply contains.
            super.parse(response);
            return "";
        }
    }
}
