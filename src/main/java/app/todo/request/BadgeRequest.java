package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.Badge;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class BadgeRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/getBadge";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // Appending "" turns the id into text. For the token it also turns a null stored value
        // into the literal text "null" rather than passing null.
        params.add("userId", UserHelper.getUserId()+"");
        params.add("token", PreferenceStore.getInstance().getString("token")+"");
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
        // false keeps the request as form parameters, which is why getJsonBody can return null.
        return false;
    }

    public class Response extends BaseResponse {
        @Override
        public Object parse(String content) {
            // Must come first, since json and dataKey from BaseResponse are read right after this
            // call.
            super.parse(content);
            Badge badge = new Badge();
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    // An absent value and the literal text "null" both end here, with an
                    // all-default Badge and nothing cached.
                    if(data==null || data.equals("null")){
                        return badge;
                    }
                    // cache the whole raw response
                    PreferenceStore.getInstance().putString2("last_badge_data_cache", content);
                    // The cache is written before data is parsed, so a data string that then fails
                    // to parse still replaces the previous cache entry.
                    JSONObject obj = new JSONObject(data);
                    badge.setBadgeVip(getBoolean(obj, "badgeVip"));
                    badge.setBadgeTime(getBoolean(obj, "badgeTime"));
                    badge.setBadgeFocus(getBoolean(obj, "badgeFocus"));
                    badge.setBadgeTomato(getBoolean(obj, "badgeTomato"));
                    badge.setBadgeInspiration(getBoolean(obj, "badgeInspiration"));
                    badge.setBadgeNight(getBoolean(obj, "badgeNight"));
                    badge.setBadgeConditionVip(getString(obj, "badgeConditionVip"));
                    badge.setBadgeConditionTime(getString(obj, "badgeConditionTime"));
                    badge.setBadgeConditionFocus(getString(obj, "badgeConditionFocus"));
                    badge.setBadgeConditionTomato(getString(obj, "badgeConditionTomato"));
                    badge.setBadgeConditionInspiration(getString(obj, "badgeConditionInspiration"));
                    badge.setBadgeConditionNight(getString(obj, "badgeConditionNight"));
                }
            } catch (Exception e) {
                // A failure part-way keeps the flags already set and leaves the rest at Badge
                // defaults; the partly filled Badge is still returned.
                e.printStackTrace();
            }
            return badge;
        }
    }
}
