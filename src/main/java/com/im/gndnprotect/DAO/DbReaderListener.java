/*
 * ScanReader calls onTaskStarted before its read and onTaskCompleted with the result afterwards,
 * both on the UI thread.
 */
package com.im.gndnprotect.DAO;

/**
 * Told when a database read starts and what it read.
 */
public interface DbReaderListener {
    void onTaskStarted();

    void onTaskCompleted(ScansAndAlerts result);
}
