package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.TaskInfo;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnowNotesListRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/getSnowNotesList";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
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
        return false;
    }

    public class Response extends BaseResponse {

        /**
         * Copies one element into a TaskInfo: id, userId, type and notes as ints, vipDouble and
         * headDouble as booleans, taskId and tomatoId as strings, and time as a long. A failing
         * field is logged and the remaining fields keep defaults, but the note is still returned
         * and added.
         */
        private TaskInfo parseNote(JSONObject obj){
            TaskInfo note = new TaskInfo();
            try{
                note.setId(getInt(obj, "id"));
                note.setUserId(getInt(obj, "userId"));
                note.setType(getInt(obj, "type"));
                note.setVipDouble(getBoolean(obj, "vipDouble"));
                note.setHeadDouble(getBoolean(obj, "headDouble"));
                note.setTaskId(getString(obj, "taskId"));
                note.setTomatoId(getString(obj, "tomatoId"));
                note.setNotes(getInt(obj, "notes"));
                note.setTime(getLong(obj, "time"));
            }catch (Exception e){
                e.printStackTrace();
            }
            return note;
        }

        @Override
        public Object parse(String content) {
            super.parse(content);
            List<TaskInfo> mList = new ArrayList<>();
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    if(data==null || data.equals("null")){
                        return mList;
                    }
                    JSONObject obj = new JSONObject(data);
                    JSONArray array = new JSONArray(getString(obj, "list"));
                    for(int i=0,len=array.length();i<len;i++){
                        // Elements must be JSON objects. With two elements where the second is a
                        // string, the cast throws and the catch returns null rather than a
                        // one-item list.
                        obj = (JSONObject) array.get(i);
                        mList.add(parseNote(obj));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Callers must therefore handle null as well as an empty list.
                return null;
            }
            return mList;
        }
    }
}
