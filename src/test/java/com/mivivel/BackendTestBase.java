package com.mivivel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivivel.net.NetWork;
import com.mivivel.stub.backend.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on a free port for a test class and points the app at it. */
public abstract class BackendTestBase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(NetWork.PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(NetWork.PROPERTY);
        backend.stop();
    }

    /** Runs the main looper until cond holds (answers arrive from OkHttp's threads); fails after 10 s. */
    protected static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(20);
        }
    }
}
