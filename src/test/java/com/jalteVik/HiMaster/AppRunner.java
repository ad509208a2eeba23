package com.jalteVik.HiMaster;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;

import stubserver.TestServer;

/**
 * Robolectric with the server replacement answering: the server starts once per JVM, before any
 * application is created, and its classes stay outside the sandbox so tests and app share one store.
 * Each test's requests are answered before it ends: a reply left in flight would be dropped with the
 * test's looper and hold up every later wait for the network.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        TestServer.ensureStarted();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(Await.class.getName())
                    .getMethod("network").invoke(null);
        } catch (ReflectiveOperationException e) {
            // a failed test may leave a request unanswered: its own failure is the one reported
        }
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
