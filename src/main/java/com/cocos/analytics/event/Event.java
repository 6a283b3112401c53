package com.cocos.analytics.event;

import com.cocos.analytics.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** A user behaviour event, named and stamped with the time it was made. */
public class Event {
    private final JSONObject json = new JSONObject();

    public Event(String name) {
        put("event", name);
        put("ts", System.currentTimeMillis());
    }

    /**
     * A value JSONObject rejects is logged and dropped, so making an event never throws here.
     */
    protected final void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    /**
     * The live object, not a copy: later puts show in it.
     */
    public JSONObject toJson() {
        return json;
    }
}
