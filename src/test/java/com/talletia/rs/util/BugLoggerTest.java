package com.talletia.rs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BugLoggerTest {

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** The feedback screen attaches ZTE-EPMS/log/0.txt to 9.txt: each save writes the next one. */
    @Test
    public void savedLinesGoToTheLogFilesTheFeedbackAttaches() throws Exception {
        BugLogger.init(RuntimeEnvironment.getApplication());
        File dir = BugLogger.getLogDir();
        BugLogger.logWithTag("Login", "project login onSuccess");
        BugLogger.logException("Upload", new IllegalStateException("boom"));
        BugLogger.saveLog();
        File first = new File(dir, "0.txt");
        assertTrue(read(first).contains("Login: project login onSuccess"));
        assertTrue(read(first).contains("IllegalStateException: boom"));

        BugLogger.reportBug("not found in DB");
        BugLogger.saveLog();
        String second = read(new File(dir, "1.txt"));
        assertTrue(second.contains("not found in DB"));
        assertFalse(second.contains("project login"));
        assertEquals(2, dir.list().length);
    }
}
