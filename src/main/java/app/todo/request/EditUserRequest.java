/*
 * Updates the user's profile on the server: the head image value, the name and a sex code are
 * posted as form fields together with the user id and stored token. The inner parser returns an
 * empty string and reads nothing from the reply.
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
 * 接口说明：编辑用户信息
 */

public class EditUserRequest extends RequestConfig {

    private final static String url = "todoList/editUser";

    private String userHead;
    private String userName;
    private int sex;

    public EditUserRequest(String userHead, String userName, int sex) {
        this.userHead = userHead;
        this.userName = userName;
        this.sex = sex;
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
        // userHead and userName are added as passed, without "" +, whereas sex is converted to
        // decimal text, e.g. 1 becomes "1"; what each sex value means is not defined here.
        params.add("userHead", userHead);
        params.add("userName", userName);
        params.add("sex", "" + sex);

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new EditUserParser();
    }

    public class EditUserParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            return "";
        }
    }


}
