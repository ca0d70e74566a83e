package com.welvoro.insthub.android;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.welvoro.insthub.android.manager.LocationManager;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.manager.StApiInterface;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs on 127.0.0.1 before the app's first request, and the
 * location setting puts the device in central Beijing unless a run sets it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Runs once per test class, before any test opens the app.
        server = StubServer.start();
        // The other three properties are set only together with lat. A run that sets only lat
        // leaves them unset.
        if (System.getProperty("insthub.location.lat") == null) {
            System.setProperty("insthub.location.lat", "39.9087");
            System.setProperty("insthub.location.lon", "116.3975");
            System.setProperty("insthub.location.city", "北京市");
            System.setProperty("insthub.location.address", "北京市东城区东长安街");
        }
    }

    /**
     * Each test is a new start of the app, but statics outlive it while the main looper's queue does not: the
     * location client is started again so that its scans reach this test.
     */
    @Before
    public void restartLocation() {
        // The old client is disposed before the field is cleared, because once it is null
        // getInstance can no longer reach it.
        LocationManager.getInstance().dispose();
        LocationManager.mLocationManager = null;
        LocationManager.initialize(RuntimeEnvironment.getApplication());
    }

    /** Lets the app's HTTP calls finish and runs what they post to the main thread. */
    protected static void settle() {
        // 20 rounds of 50 ms give background calls about one second. A call that takes longer
        // finishes after settle has returned.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // idle runs only what is due now. Posts that are delayed wait for waitFor.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's next call of this server API method fails on the main thread as a lost connection does; later calls reach the server. */
    protected static void failNext(final String method) throws Exception {
        final Field f = ServiceApi.class.getDeclaredField("mIConnection");
        f.setAccessible(true);
        final StApiInterface real = ServiceApi.getConnection();
        f.set(null, Proxy.newProxyInstance(StApiInterface.class.getClassLoader(), new Class<?>[] {StApiInterface.class},
                (proxy, m, args) -> {
                    // All other methods go to the real interface unchanged.
                    if (!m.getName().equals(method)) return m.invoke(real, args);
                    // The real connection is put back before failing, so only this one call fails.
                    f.set(null, real);
                    // The last argument is taken to be the Retrofit Callback. Posting makes the
                    // failure arrive on the main thread at the next idle, and null is returned as
                    // for a void method.
                    new Handler(Looper.getMainLooper()).post(() -> ((Callback<?>) args[args.length - 1]).failure(
                            RetrofitError.networkError("", new IOException("connection lost"))));
                    return null;
                }));
    }

    protected static void waitFor(long millis) {
        // Moves the looper clock forward, so posts delayed up to millis run, then settles.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    protected static String toast() {
        // Null if no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(android.app.Activity a, int id) {
        // The view must be a TextView, or a ClassCastException is thrown.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
