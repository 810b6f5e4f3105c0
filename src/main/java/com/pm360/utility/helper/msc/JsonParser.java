/*
 * Joins dictation results from a JSON object into one string: for each entry of the ws array, in
 * order, it takes the w text of the first cw candidate.
 */
package com.pm360.utility.helper.msc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析讯飞听写结果的JSON：取每个词的第一个候选拼成一句
 */
public class JsonParser {

    /**
     * 如 {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} 得 "你好。"；无法解析时为空串
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is used; an empty cw array throws and ends
                // parsing.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (JSONException e) {
            // Text gathered before a JSONException is kept and returned, so a failure after the
            // first word yields the words read so far.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
