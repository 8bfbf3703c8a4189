package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.model.LoveComment;
import app.core.model.PagedResult;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class OtherNoteListRequest extends RequestConfig {
    public int currentNoteId;

    public OtherNoteListRequest(int currentNoteId) {
        this.currentNoteId = currentNoteId;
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
        // The int goes out as decimal text, so 42 becomes "42".
        params.add("currentNoteId", "" + currentNoteId);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new OtherNoteListResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/getOtherNoteList";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }


    @Override
    public boolean isJsonRequest() {
        return false;
    }


    public class OtherNoteListResponse extends BaseResponse {

        /**
         * Fields are filled in the order listed. If one read throws, the exception is printed and
         * the comment comes back with only the earlier fields set.
         */
        private LoveComment parseLoveComment(JSONObject json) {
            LoveComment loveComment = new LoveComment();
            try {
                loveComment.setId(getInt(json, "id"));
                loveComment.setLoveUserId(getInt(json, "loveUserId"));
                loveComment.setLoveUserName(getString(json, "loveUserName"));
                loveComment.setLoveUserHead(getString(json, "loveUserHead"));
                loveComment.setTime(getLong(json, "time"));
                loveComment.setNoteId(getInt(json, "noteId"));
                loveComment.setAuthorUserId(getInt(json, "authorUserId"));
                loveComment.setAuthorUserName(getString(json, "authorUserName"));
                loveComment.setAuthorUserHead(getString(json, "authorUserHead"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return loveComment;
        }


        /**
         * The JSON keys do not match the setter names. noteId goes to pageNo, userId to pageSize
         * and loveNum to total, and the delete, share and shareDoor flags go to ready, expanded
         * and selected.
         */
        private PagedResult parseNote(JSONObject json) {
            PagedResult item = new PagedResult();
            try {
                item.setPageNo(getInt(json, "noteId"));
                item.setPageSize(getInt(json, "userId"));
                item.setTimestamp(getLong(json, "time"));
                item.setMessage(getString(json, "noteContent"));
                item.setTotal(getInt(json, "loveNum"));
                item.setReady(getBoolean(json, "delete"));
                item.setExpanded(getBoolean(json, "share"));
                item.setSelected(getBoolean(json, "shareDoor"));

                // noteLoveList arrives as a string and is parsed again as an array. Each element
                // is cast to JSONObject, so a non-object element throws and ends the loop.
                String noteList = getString(json, "noteLoveList");
                List<LoveComment> loveCommentList = new ArrayList<>();
                JSONArray array = new JSONArray(noteList);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    loveCommentList.add(parseLoveComment((JSONObject) array.get(i)));
                }
                // Reached only if the whole array parsed. On any failure the scalar fields stay
                // set, but the list is never assigned.
                item.setList(loveCommentList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

        @Override
        public Object parse(String response) {
            super.parse(response);
            // Stays null when the data key is absent, holds JSON null or cannot be parsed as an
            // object, so a null result means no usable note.
            PagedResult item = null;
            try {
                if (json.has(dataKey)) {
                    JSONObject object;
                    String value = getString(dataKey);
                    if ((value != null) && !(value.equals("null"))) {
                        object = new JSONObject(value);
                        item = parseNote(object);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }
}
