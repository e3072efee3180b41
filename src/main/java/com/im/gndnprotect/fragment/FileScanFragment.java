/*
 * Builds the file scan screen as a ScanFragment whose arguments carry the FILE_SCAN feature, the
 * key "file_scan" and the given background resource.
 */
package com.im.gndnprotect.fragment;

import com.im.gndnprotect.activities.FeaturesContainer;

/**
 * File scan: the files under external storage against the known signatures.
 */
public class FileScanFragment extends ScanFragment {
    public static FileScanFragment newInstance(int bgColor) {
        return init(new FileScanFragment(), bgColor, FeaturesContainer.FILE_SCAN, "file_scan");
    }
}
