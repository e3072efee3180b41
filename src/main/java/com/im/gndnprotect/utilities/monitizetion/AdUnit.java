/*
 * An immutable pair of an ad network name and a unit id, as AdmobManager builds it and
 * AdFactory.makeInterstitial takes it.
 */
package com.im.gndnprotect.utilities.monitizetion;

/**
 * An ad network and the id of an ad unit on it.
 */
public class AdUnit {
    private final String network, id;

    public AdUnit(String network, String id) {
        this.network = network;
        this.id = id;
    }

    public String getNetwork() {
        return network;
    }

    public String getId() {
        return id;
    }
}
