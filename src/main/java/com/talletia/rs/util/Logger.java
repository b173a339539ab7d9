/*
 * Two-level logging contract: debug and info, each taking a tag and a message.
 */
package com.talletia.rs.util;

/**
 * 日志规范
 * 
 */
public interface Logger {
    int debug(String tag, String msg);

    int info(String tag, String msg);
}
