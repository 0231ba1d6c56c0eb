package com.ralrilix.framework.platform.network;

/**
 * Abstract class which must be override in each App created with PzFramework.
 *
 */
public abstract class PzNetworkHandler {

    /**
     * This method must execute all requests to provides the whole Data for this App.
     */
    public abstract void updateAll();
}
