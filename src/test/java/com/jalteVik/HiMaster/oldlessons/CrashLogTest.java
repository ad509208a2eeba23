/*
 * Lets an exception escape a worker thread and checks that exactly one new .log file appears in
 * Master/crash on external storage. The file must hold the app's version name, the thread's name
 * and the exception's message. Files present beforehand are excluded so logs from earlier runs
 * don't count.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.os.Environment;


import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An exception nobody catches leaves a crash log in the app's crash folder (CrashHandler, set up by MasterApp). */
public class CrashLogTest extends OldScreenTest {

    @Test
    public void uncaughtExceptionWritesACrashLog() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Master/crash");
        java.util.List<File> before = folder.exists() ? java.util.Arrays.asList(folder.listFiles()) : java.util.Collections.emptyList();
        // The thread is given a name so the log's thread= entry can be matched.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("lost the course list");
        }, "course-loader");
        worker.start();
        // join waits until the thread, including its uncaught-exception handling, has ended before
        // the folder is read.
        worker.join();

        // Only .log files are listed, and removing the earlier ones leaves those this crash
        // produced.
        java.util.List<File> logs = new java.util.ArrayList<>(java.util.Arrays.asList(folder.listFiles((dir, name) -> name.endsWith(".log"))));
        logs.removeAll(before);
        assertEquals(1, logs.size());
        String log = new String(Files.readAllBytes(logs.get(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("versionName=2.2.6"));
        assertTrue(log, log.contains("thread=course-loader"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: lost the course list"));
    }
}
