/*
 * Holds the single Logger, a LogcatLogger created at class load, and returns it.
 */
package com.talletia.rs.util;

public final class LoggerHolder {

    private static Logger logger = new LogcatLogger();

    public static Logger getLogger() {
        return logger;
    }

}
