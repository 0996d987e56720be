package com.qualetro.iot;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until the condition holds (replies arrive from worker threads), for a few seconds at most. */
public final class Idle {

    public static void until(BooleanSupplier condition) {
        // Fails after five seconds, so a reply that never comes can't hang the test.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs the main-thread work queued so far, including callbacks posted by worker
            // threads, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException notYet) {
                // a list whose adapter the reply has not set yet
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // A short sleep gives worker threads time to post their replies.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
