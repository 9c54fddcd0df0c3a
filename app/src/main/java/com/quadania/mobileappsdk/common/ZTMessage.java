package com.quadania.mobileappsdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message for the game's listener: errcode and the JSON that put fills.
 */
public class ZTMessage {
    public int errcode;
    private JSONObject json_obj;

    public void put(String key, Object value) {
        try {
            if (json_obj == null) {
                json_obj = new JSONObject();
            }
            json_obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJson_obj() {
        return json_obj;
    }

    public void setJson_obj(JSONObject json_obj) {
        this.json_obj = json_obj;
    }
}
