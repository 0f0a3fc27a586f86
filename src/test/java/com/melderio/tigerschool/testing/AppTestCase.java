package com.melderio.tigerschool.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowStatFs;

import app.startup.HostConfig;
import stubserver.RoomArea;
import stubserver.StubServer;

/**
 * Base of the app's tests: starts the stand-in backend on loopback and points the app's own host setting
 * (HostConfig, which AppInitializer hands to NetworkConfig, the "room" host to the room SDK) at it before
 * Robolectric creates BaseApplication, so the app starts as it does on a device; resets ARouter's process-wide
 * state after each test, since the host keeps one class loader for many tests while the app initialises ARouter
 * once per process.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server;
    protected static String baseUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = new StubServer();
            baseUrl = server.start();
        }
        // ARouter runs interceptors on its own pool and hands the result back to the main looper; the host runs
        // them in line, so a navigation has happened when the call that starts it returns, as with no interceptor
        com.alibaba.android.arouter.launcher.ARouter.setExecutor(new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        String loopback = java.net.URI.create(baseUrl).getHost();
        for (Map<String, Object> hosts : List.of(HostConfig.INSTANCE.getProdHosts(),
                HostConfig.INSTANCE.getPreHosts(), HostConfig.INSTANCE.getTestHosts())) {
            hosts.put("common", baseUrl);
            hosts.put("log_report", baseUrl);
            hosts.put("playback_bridge_host", loopback);
            hosts.put("iscp", server.getScoringUrl());
            hosts.put("room", server.getRoomUrl());
            // the served test pages are the app's web pages (its WebView whitelist)
            @SuppressWarnings("unchecked")
            List<String> pages = (List<String>) hosts.get("h5_host_list");
            if (!pages.contains(loopback)) {
                pages.add(loopback);
            }
        }
        trust(RoomArea.certificate());
    }

    /**
     * The host trusts the stand-in room host's certificate as a device trusts an authority its owner
     * installed: the platform's trust store (the JVM's, here) holds it; the app's clients keep their
     * default trust.
     */
    private static void trust(Certificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stub-room-host", certificate);
        File file = File.createTempFile("stub-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "stub-trust".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stub-trust");
    }

    /**
     * The host's file system reports no free space unless told; a device's storage has room for the app's
     * files (okdownload checks it before it writes a download).
     */
    @Before
    public void freeSpace() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void resetRouter() throws Exception {
        setStatic(Class.forName("router.Router"), "sInitialized", false);
        setStatic(Class.forName("com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        // app singletons that keep the previous test's Application
        setStatic(Class.forName("com.melderio.cyvonex.engine.account.AccountManager"), "sInstance", null);
        setStatic(Class.forName("com.melderio.cyvonex.engine.web.audiosupport.SpeechServices"), "instance", null);
        setStatic(Class.forName("com.liulishuo.okdownload.OkDownload"), "singleton", null);
        // the language module caches the previous test's preferences (and with them its chosen language)
        setStatic(Class.forName("com.melderio.cyvonex.engine.language.LanguageSp"), "sp", null);
        Object activities = com.melderio.cyvonex.engine.base.manager.CustomActivityManager.getInstance();
        Field list = activities.getClass().getDeclaredField("mActivities");
        list.setAccessible(true);
        ((java.util.List<?>) list.get(activities)).clear();
        Field lastClick = Class.forName("com.melderio.cyvonex.engine.utils.QuickClickUtil").getDeclaredField("sLastTime");
        lastClick.setAccessible(true);
        lastClick.set(null, -500L);
    }

    /** Runs the main looper until the app has started an activity of the given class; returns its intent. */
    protected static Intent nextStarted(Class<?> type) {
        return nextStarted(next -> next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()));
    }

    /** Runs the main looper until the app has started an intent that matches; returns the last such one. */
    protected static Intent nextStarted(Predicate<Intent> wanted) {
        Application app = ApplicationProvider.getApplicationContext();
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (wanted.test(next)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no call of the app's clients (engine.network.utils.RequestUtil) is running,
     * so a request the app sent and did not wait for cannot answer into the next test.
     */
    protected static void idleUntilNoRequests() {
        idleUntil(() -> {
            try {
                Class<?> type = Class.forName("com.melderio.cyvonex.engine.network.utils.RequestUtil");
                Field hosts = type.getDeclaredField("hostMap");
                Field retrofit = type.getDeclaredField("retrofit");
                hosts.setAccessible(true);
                retrofit.setAccessible(true);
                synchronized (type) {
                    for (Object client : ((Map<?, ?>) hosts.get(null)).values()) {
                        okhttp3.OkHttpClient http = (okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(client)).callFactory();
                        if (http.dispatcher().runningCallsCount() > 0) {
                            return false;
                        }
                    }
                }
                return true;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
