// Stand-in for the Umeng push SDK's UMessage: a push body's "extra" object.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads only "extra"; the real UMessage also parses title, text and other fields.
 */
public class UMessage {
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        if (json.has("extra")) {
            JSONObject e = json.getJSONObject("extra");
            extra = new LinkedHashMap<>();
            for (Iterator<String> keys = e.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, e.getString(key));
            }
        }
    }
}
