// Stand-in for the Facebook Android SDK's app events: prints what it was given.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        System.out.println("Facebook event " + eventName);
    }

    /**
     * Ignores the parameters and only prints, where the SDK sends the event to Facebook.
     */
    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        System.out.println("Facebook event " + eventName + " " + valueToSum);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        System.out.println("Facebook purchase " + amount + " " + currency);
    }
}
