/*
 * Base for reply parsers. parse reads a JSON text into json and then fills success from ret,
 * message from msg and code from code, in that order. ApiClient reads isSuccess, getMessage and
 * getCode after parse to choose between success and failure. The typed getters read either the
 * parsed json or a given object, and they fall back to a default instead of throwing when a key is
 * missing or its value can't be converted.
 */
package app.core.net;

import android.text.TextUtils;

import app.lib.value.common.constant.NumberDefaults;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    private boolean success;
    private String message;
    private int code;
    /**
     * Replaced by each parse and set to null by clear; the single-key getters read it, so parse
     * must run again after a clear before they are used.
     */
    public JSONObject json = new JSONObject();
    public String dataKey = "data";

    /**
     * Like the other getters, returns a fallback when the key is absent or can't be converted:
     * false for booleans, 0 or 0L for numbers, null for strings and NumberDefaults.DOUBLE_VALUE
     * for doubles.
     */
    public boolean getBoolean(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.getBoolean(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public boolean getBoolean(JSONObject jSONObject, String str) {
        if (jSONObject.has(str)) {
            try {
                return jSONObject.getBoolean(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public int getCode() {
        return this.code;
    }

    public double getDouble(JSONObject jSONObject, String str) {
        if (jSONObject.has(str)) {
            try {
                return jSONObject.getDouble(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return NumberDefaults.DOUBLE_VALUE;
    }

    public int getInt(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.getInt(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public int getInt(JSONObject jSONObject, String str) {
        if (jSONObject.has(str)) {
            try {
                return jSONObject.getInt(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public long getLong(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.getLong(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0L;
    }

    public long getLong(JSONObject jSONObject, String str) {
        if (jSONObject.has(str)) {
            try {
                return jSONObject.getLong(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0L;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getString(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.getString(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public String readString(String str) {
        return getString(str);
    }

    public String getString(JSONObject jSONObject, String str) {
        if (jSONObject.has(str)) {
            try {
                return jSONObject.getString(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Invalid JSON is caught before any field is updated, so success, message and code keep their
     * earlier values, which are false, null and 0 on a new instance. The base class always returns
     * null as the parsed result.
     */
    public Object parse(String str) {
        try {
            this.json = new JSONObject(str);
            this.parseSuccess();
            this.parseMessage();
            this.parseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses a reply cached as text; the same as parse.
     */
    public Object fromJson(String str) {
        return parse(str);
    }

    /**
     * Starts from -1, so a reply without code reports -1.
     */
    public int parseCode() {
        this.code = -1;

        try {
            if (this.json.has("code")) {
                this.code = this.getInt("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.code;
    }

    /**
     * The fixed default message stays whenever msg is absent or empty; for example,
     * {"ret":false,"msg":""} reports the default text.
     */
    public String parseMessage() {
        this.message = "服务器开了个小差";

        try {
            if (this.json.has("msg") && !TextUtils.isEmpty(this.json.getString("msg"))) {
                this.message = this.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.message;
    }

    /**
     * A missing or non-boolean ret counts as failure; for example, {"code":0} parses as
     * unsuccessful.
     */
    public boolean parseSuccess() {
        try {
            this.success = this.getBoolean("ret");
        } catch (Exception e) {
            e.printStackTrace();
            this.success = false;
        }

        return this.success;
    }

    public void clear() {
        this.json = null;
    }
}
