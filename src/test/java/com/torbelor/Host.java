package com.torbelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * The host's part in tests: the back-end stand-in on the port base_url names, and waiting for
 * work that finishes on other threads and reports back through the main looper.
 */
public final class Host {

    private Host() {
    }

    /**
     * Once a JVM: each Robolectric sandbox (e.g. another graphics mode) loads this class anew, so
     * the flag is a system property.
     */
    public static synchronized void startServer() throws IOException {
        if (System.getProperty("standin.started") == null) {
            BackendServer.start(BackendServer.PORT, Path.of("stubs/server/data"));
            System.setProperty("standin.started", "true");
        }
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds. The host's clock
     * moves on with each step, so delayed work (such as queued preference writes) runs too.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
