package com.cocos.analytics;

import android.content.Context;

/** Holds the app context and the collection server's address once the agent is initialised. */
public final class CAAgent {
    private static final CAAgent INSTANCE = new CAAgent();

    private volatile Context context = null;
    private volatile String serverUrl = null;

    private CAAgent() {
    }

    public static CAAgent sharedInstance() {
        return INSTANCE;
    }

    /** Starts the agent; events are written and uploaded only after this call. */
    public static void init(Context context, String serverUrl) {
        // serverUrl is set before context. isInited tests context, so a thread that sees the agent
        // initialised also sees its URL.
        INSTANCE.serverUrl = serverUrl;
        INSTANCE.context = context.getApplicationContext();
    }

    public static boolean isInited() {
        return INSTANCE.context != null;
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
