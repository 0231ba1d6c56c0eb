package com.ralrilix.framework.platform.network;

import retrofit.Callback;

/**
 * An abstract interface to implement dedicated network Entity
 * providing Callback to easily update your Data instance when
 * an HTTP request provide an http response.
 *
 */
public abstract class PzNetworkEntity {

    // ** FLAGS
    //
    protected boolean REQUEST_INSERT = false;
    /**
     * Subclasses set these flags to declare which requests the entity supports. All of them start
     * disabled.
     */
    protected boolean REQUEST_CHANGE_STATE = false;
    protected boolean REQUEST_DELETE = false;

    // ** CALLBACKS
    //

    /**
     * Callback called when request is successfully sent
     */
    protected Callback insertCallback = null;

    /**
     * Callback called when request for enabling/disabling entity is successfully sent
     */
    protected Callback changeStateCallback = null;

    /**
     * Callback called when request to delete entity is successfully sent
     */
    protected Callback deleteCallback = null;

    // ** LIFECYCLE
    //
    public PzNetworkEntity() {
        // This is called from the base constructor, before subclass field initializers run.
        // Callbacks must therefore be assigned inside configureCallbacks, not in subclass field
        // declarations.
        configureCallbacks();
    }

    // ** HELPERS
    //
    protected abstract void configureCallbacks();


    /**
     * Returns null when the subclass leaves this callback unset.
     */
    public Callback getInsertCallback() {
        return insertCallback;
    }

    public Callback getChangeStateCallback() {
        return changeStateCallback;
    }

    public Callback getDeleteCallback() {
        return deleteCallback;
    }

    // ** GETTERS
    //
    public boolean isInsertEnabled() {
        return REQUEST_INSERT;
    }

    public boolean isStateChangeEnabled() {
        return REQUEST_CHANGE_STATE;
    }

    public boolean isDeleteEnabled() {
        return REQUEST_DELETE;
    }
}
