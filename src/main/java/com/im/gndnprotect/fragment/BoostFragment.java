/*
 * Builds the boost screen as a ScanFragment whose arguments carry the BOOST feature, the key
 * "boost_scan" and the given background resource.
 */
package com.im.gndnprotect.fragment;

import com.im.gndnprotect.activities.FeaturesContainer;

/**
 * Boost: stops the background processes of the user apps and reports the memory freed.
 */
public class BoostFragment extends ScanFragment {
    public static BoostFragment newInstance(int bgColor) {
        return init(new BoostFragment(), bgColor, FeaturesContainer.BOOST, "boost_scan");
    }
}
