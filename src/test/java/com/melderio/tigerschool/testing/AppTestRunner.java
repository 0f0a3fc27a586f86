package com.melderio.tigerschool.testing;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, with the manifest's content providers created before the Application's onCreate as a
 * device's ActivityThread creates them. Robolectric's host leaves that step off unless its test environment is
 * told to install them; the app's libraries take their context from their provider (okdownload's
 * OkDownloadProvider).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // the environment's class is the sandbox's copy, so it is reached by name
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // This is set before super.beforeTest creates the Application, so the providers exist
        // before its onCreate.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
