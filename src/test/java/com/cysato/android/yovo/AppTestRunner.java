/*
 * Starts the shared LocalServer in the constructor, keeps it in a static field, and has
 * Robolectric load both this class and LocalServer from the normal class loader, so every sandbox
 * sees that one field.
 */
package com.cysato.android.yovo;

import com.cysato.android.yovo.stubs.LocalServer;

import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with one local server replacement for the whole run: it and this runner stay outside
 * the sandboxes, so tests of every configuration reach the same server on yovo.test.port.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static LocalServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // up before any application starts, so the app's first clock sync reaches it
        try {
            server();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Without these exclusions each sandbox would load its own copy of both classes, each with its
     * own server field.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(LocalServer.class).doNotAcquireClass(AppTestRunner.class).build();
    }

    /**
     * synchronized so two first calls still start one server; Integer.getInteger returns null when
     * the property is unset.
     */
    public static synchronized LocalServer server() throws IOException {
        if (server == null) {
            server = LocalServer.start(Integer.getInteger("yovo.test.port"));
        }
        return server;
    }
}
