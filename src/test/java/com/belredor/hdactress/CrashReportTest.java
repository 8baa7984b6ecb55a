/*
 * Checks that App.onCreate installs an uncaught-exception handler. That handler writes the
 * exception's trace to Actresses/htactress.txt under external storage and then passes the same
 * exception to the handler that was set before it. The lambda plays that earlier handler. It
 * asserts that the file already exists when it is called, which shows the write comes first.
 */
package com.belredor.hdactress;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An uncaught exception writes its trace to Actresses/htactress.txt, then reaches the old handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionIsWrittenThenForwarded() throws Exception {
        // Saved so the finally block can restore it and later tests keep the usual handler.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> forwarded = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                File report = new File(Environment.getExternalStorageDirectory(), "Actresses/htactress.txt");
                assertTrue("report written before forwarding", report.exists());
                forwarded.add(e);
            });
            ((App) RuntimeEnvironment.getApplication()).onCreate();
            IllegalStateException crash = new IllegalStateException("boom in test");
            // Calling the handler directly runs it on this thread straight away, with no real
            // crash.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            String report = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                    "Actresses/htactress.txt").toPath()), StandardCharsets.UTF_8);
            assertTrue(report, report.startsWith("java.lang.IllegalStateException: boom in test"));
            // The trace must include the frame of this test method.
            assertTrue(report, report.contains("at " + getClass().getName() + ".uncaughtExceptionIsWrittenThenForwarded"));
            // The exception reached the earlier handler exactly once, and it is the same object.
            assertEquals(1, forwarded.size());
            assertEquals(crash, forwarded.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
