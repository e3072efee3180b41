/*
 * Builds the full scan screen as a ScanFragment whose arguments carry the FULL_SCAN feature, the
 * key "full_scan" and the given background resource.
 */
package com.im.gndnprotect.fragment;

import com.im.gndnprotect.activities.FeaturesContainer;

/**
 * Full scan: the device's security settings and the installed user apps.
 */
public class FullScanFragment extends ScanFragment {
    public static FullScanFragment newInstance(int bgColor) {
        return init(new FullScanFragment(), bgColor, FeaturesContainer.FULL_SCAN, "full_scan");
    }
}
