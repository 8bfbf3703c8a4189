package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class SendFeedbackRequest extends RequestConfig {
    private int type;
    private String text;
    private String contact;

    public SendFeedbackRequest(int type, String text, String contact) {
        this.type = type;
        this.text = text;
        this.contact = contact;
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
        // type goes out as decimal text, so 2 becomes "2". text and contact are added without the
        // empty-string prefix, so a null stays null rather than becoming the text null.
        params.add("type", "" + type);
        params.add("text", text);
        params.add("contact", contact);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new SendFeedbackResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/sendFeedback";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }


    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class SendFeedbackResponse extends BaseResponse {

        @Override
        public Object parse(String response) {
            super.parse(response);
            String item = "";
            return item;
        }
    }
}
