/*
 * Holds the alert list it is given, without copying it; an empty list means nothing was found.
 */
package com.im.gndnprotect.antivirus;

import java.util.List;

/**
 * The alerts that a scan found.
 */
public class ProtectionSummary {
    private final List<ProtectionAlert> alerts;

    public ProtectionSummary(List<ProtectionAlert> alerts) {
        this.alerts = alerts;
    }

    public List<ProtectionAlert> getAlerts() {
        return alerts;
    }
}
