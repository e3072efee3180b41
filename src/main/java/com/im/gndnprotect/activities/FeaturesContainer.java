/*
 * Contract between the feature fragments and the object that runs their work: runFeature takes one
 * of the feature type constants, and its listener later receives either a summary or an error.
 */
package com.im.gndnprotect.activities;

import com.im.gndnprotect.antivirus.ProtectionSummaryListener;

/**
 * Runs the feature of a fragment off the UI thread and hands back its summary on the UI thread.
 */
public interface FeaturesContainer {
    int FULL_SCAN = 22;
    int FILE_SCAN = 23;
    int APP_SCAN = 24;
    int BOOST = 25;
    int COOL = 26;

    void runFeature(int featureType, FeatureListener listener);

    /**
     * gets the summary of a finished feature, or the message of the error that ended it
     */
    interface FeatureListener extends ProtectionSummaryListener {
        void onError(String msg);
    }
}
