/*
 * Builds the cooler screen as a ScanFragment whose arguments carry the COOL feature, the key
 * "cool_scan" and the given background resource.
 */
package com.im.gndnprotect.fragment;

import com.im.gndnprotect.activities.FeaturesContainer;

/**
 * CPU cooler: reads the battery temperature and stops the background apps.
 */
public class CoolFragment extends ScanFragment {
    public static CoolFragment newInstance(int bgColor) {
        return init(new CoolFragment(), bgColor, FeaturesContainer.COOL, "cool_scan");
    }
}
