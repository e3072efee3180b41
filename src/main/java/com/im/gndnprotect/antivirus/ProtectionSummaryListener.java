/*
 * Called once a scan finishes, with its alerts and the title and subtitle chosen for them.
 */
package com.im.gndnprotect.antivirus;

/**
 * Receives the summary of a finished scan with the titles to show it under.
 */
public interface ProtectionSummaryListener {
    void onSummary(ProtectionSummary summary, String finalMessageTitle, String finalSubTitle);
}
