/*
 * Immutable pair of a feature type and the end time of one scan; the start time kept in the table
 * is not carried over.
 */
package com.im.gndnprotect.DAO.model;

/**
 * A finished scan of one feature.
 */
public class Scanned {
    private final int featureType;
    private final long endTime;

    public Scanned(int featureType, long endTime) {
        this.featureType = featureType;
        this.endTime = endTime;
    }

    public int getFeatureType() {
        return featureType;
    }

    public long getEndTime() {
        return endTime;
    }
}
