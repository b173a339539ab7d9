package com.talletia.rs.adapter.task;

/**
 * Adapter field of TaskViewActivity. The screen adds its rows straight into its layout, so no
 * member of this adapter is called yet.
 */
public class TaskViewAdapter {
}
