/* Stand-in for Facebook's app event names and parameters. */
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_PARAM_NUM_ITEMS = "fb_num_items";
}
