/*
 * An uncaught exception on another thread, once the app is started, appears in the test server's
 * recorded crashes and is also passed to the default handler that was installed before.
 */
package com.solvelix.eshop.util;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.activity.AboutUsActivity;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DefaultExceptionHandlerTest extends AppTest {

    @Test
    public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
        // The recorder is installed before the activity starts, so the handler set up during start
        // hands on to this recorder. The previous handler is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            start(AboutUsActivity.class);
            // The random mark lets only this test's crash match among those the server has
            // recorded.
            String mark = "crash-" + UUID.randomUUID();
            Thread worker = new Thread(() -> {
                throw new IllegalStateException(mark);
            });
            worker.start();
            // join returns only after the uncaught handler has run on the worker, so both checks
            // below see its effects.
            worker.join();
            synchronized (state()) {
                assertTrue(state().crashes.stream().anyMatch(c -> c.contains("IllegalStateException: " + mark)));
            }
            assertEquals(mark, handedOn[0].getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
