/* Stand-in for Firebase Analytics: logs each event with its values instead of sending it. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Unlike Firebase, which checks event names and parameters against its limits, this stub logs
     * any name.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public static class Event {
        public static final String LOGIN = "login";
        public static final String LEVEL_UP = "level_up";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    public static class Param {
        public static final String METHOD = "method";
        public static final String LEVEL = "level";
        public static final String CURRENCY = "currency";
    }
}
