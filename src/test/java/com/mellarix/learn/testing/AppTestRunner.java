package com.mellarix.learn.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import stubserver.StubServer;

/**
 * Robolectric, the app's host here, with the server stand-in beside it. The server is started once
 * per JVM, before any app class is loaded, and the authentication setting is pointed at it, unless
 * mellarix.auth.url is already set (then a server started by hand is used). The server's classes and
 * this one stay outside Robolectric's sandbox, so every test sees the same running server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static StubServer sServer;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // The device's key store, where the app keeps the key of the stored password
        AndroidKeyStoreProvider.install();
        if (System.getProperty("mellarix.auth.url") == null) {
            server();
        }
    }

    /**
     * The in-process server; null when the app runs against a server started by hand.
     */
    public static synchronized StubServer server() {
        if (sServer == null && System.getProperty("mellarix.auth.url") == null) {
            try {
                sServer = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mellarix.auth.url", sServer.getUrl());
        }
        return sServer;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .doNotAcquirePackage("com.mellarix.learn.testing.")
                .build();
    }
}
