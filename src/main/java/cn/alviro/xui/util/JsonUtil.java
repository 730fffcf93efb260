/*
 * Converts between JSON text and objects with one shared Gson instance. It also reads single
 * fields from a JSON object with org.json, logging and falling back to a default when reading
 * fails.
 */
package cn.alviro.xui.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonUtil {
    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
    /**
     * Gives an empty string when the key is missing or holds JSON null, and null when the text is
     * not a valid JSON object; any other value comes back as its text.
     */
    public static String getJsonString(String json, String key) {
        String ret = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.isNull(key)) {
                ret = "";
            } else {
                ret = jsonObj.getString(key);
            }
        } catch (Exception e) {
            LogUtil.logError("json getEntity String for key:", key);
        }
        return ret;
    }

    /**
     * Blank text, "[]" and "null" give an empty list. Each element is converted on its own, so one
     * that fails is logged and left out while the rest are kept.
     */
    public static <T> List<T> parseList(String jsonString, Class<T> clazz) {
        List<T> rtn = new ArrayList<T>();
        if (!TextUtils.isEmpty(jsonString)
                && !jsonString.equals("[]") && !jsonString.equals("null")) {
            JsonParser p = new JsonParser();
            JsonArray array = p.parse(jsonString).getAsJsonArray();
            for (JsonElement e : array) {
                try {
                    rtn.add(gson.fromJson(e, clazz));
                } catch (Exception ee) {
                    LogUtil.logError("json parse to object list", ee.getMessage());
                }
            }
        }
        return rtn;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Gives false when the key is missing, the value is not a boolean or the text is not valid
     * JSON.
     */
    public static boolean getJsonBoolean(String json, String key) {
        boolean ret = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            ret = jsonObj.getBoolean(key);
        } catch (Exception e) {
            LogUtil.logError("json getEntity boolean for key:", key);
        }

        return ret;
    }

    /**
     * Reads the value as text first, so 12 and "12" both give 12, and a missing key or JSON null
     * gives 0. Text that is not an integer throws NumberFormatException.
     */
    public static int getJsonInt(String json, String key) {
        String ret = getJsonString(json, key);
        return TextUtils.isEmpty(ret) ? 0 : Integer.parseInt(ret);
    }

    public static long getJsonLong(String json, String key) {
        String ret = getJsonString(json, key);
        return TextUtils.isEmpty(ret) ? 0 : Long.parseLong(ret);
    }
}
