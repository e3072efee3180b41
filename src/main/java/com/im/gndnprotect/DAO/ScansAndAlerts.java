/*
 * Holds the list it is given, without copying it, and hands out that same list.
 */
package com.im.gndnprotect.DAO;

import com.im.gndnprotect.DAO.model.Scanned;

import java.util.List;

/**
 * What ScanReader read from the database.
 */
public class ScansAndAlerts {
    private final List<Scanned> scanned;

    public ScansAndAlerts(List<Scanned> scanned) {
        this.scanned = scanned;
    }

    public List<Scanned> getScanned() {
        return scanned;
    }
}
