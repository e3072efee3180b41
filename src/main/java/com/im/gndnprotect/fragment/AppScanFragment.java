/*
 * Creates the scan fragment for APP_SCAN, passing the background colour and the key "app_scan" to
 * ScanFragment's init.
 */
package com.im.gndnprotect.fragment;

import com.im.gndnprotect.activities.FeaturesContainer;

/**
 * App scan: where the installed user apps came from and what they ask for.
 */
public class AppScanFragment extends ScanFragment {
    public static AppScanFragment newInstance(int bgColor) {
        return init(new AppScanFragment(), bgColor, FeaturesContainer.APP_SCAN, "app_scan");
    }
}
