package com.cocos.analytics.event;

import android.content.Context;

/** Tells the server that the app is still running. */
public class HeartbeatEvent extends Event {
    public HeartbeatEvent(Context context) {
        super("heartbeat");
        // A null context throws NullPointerException here.
        put("app", context.getPackageName());
    }
}
