/*
 * Two separate paths: logUserEvent writes a row through DbHelper.insertEvent and nothing else,
 * while logFireBaseEvent sends an event to Firebase Analytics only.
 */
package com.im.gndnprotect.utilities.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.im.gndnprotect.DAO.DbHelper;

/**
 * Keeps user events in the app's database and passes events on to Firebase Analytics.
 */
public class AnalyticsLogger {

    public static void logUserEvent(String action, String category, String label,
                                    Context context) {
        logUserEvent(action, category, label, null, context);
    }

    public static void logUserEvent(String action, String category, String label,
                                    String network, Context context) {
        // Opens a new DbHelper on every call; nothing is kept between events.
        new DbHelper(context).insertEvent(action, category, label, network);
    }

    public static void logFireBaseEvent(String event, String itemName, String value,
                                        Context context) {
        // The keys match Firebase's predefined item_name and value parameter names.
        Bundle params = new Bundle();
        params.putString("item_name", itemName);
        params.putString("value", value);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
