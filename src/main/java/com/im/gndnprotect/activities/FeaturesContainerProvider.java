package com.im.gndnprotect.activities;

/**
 * An activity that hands its feature fragments the container that runs their features.
 */
public interface FeaturesContainerProvider {
    /**
     * @return the container, or null while the activity is paused
     */
    FeaturesContainer getContainer();
}
