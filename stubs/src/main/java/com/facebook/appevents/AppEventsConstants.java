// Stand-in for the Facebook Android SDK: app event names.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";
    public static final String EVENT_NAME_ADDED_TO_CART = "fb_mobile_add_to_cart";
}
