package com.cocos.analytics.upload;

import com.cocos.analytics.event.Event;
import com.cocos.analytics.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/** internal class, local database event caching and upload management class */
public final class EventUploader {

    // guards the in-memory event cache
    private static final Object LOCK = new Object();

    // for reporting task management
    private ScheduledExecutorService scheduler = null;
    /**
     * Single worker thread, so at most one upload task runs at a time; uploadFuture is checked
     * before each submit.
     */
    ExecutorService uploadExecutor = null;
    Future uploadFuture = null;

    // events cached in memory until they are written to the database
    private JSONArray pendingEvents = new JSONArray();
    /**
     * Read by HeartbeatTask on the scheduler thread; false until enableHeartbeat is called.
     */
    boolean heartbeatEnabled = false;

    /**
     * Creating an uploader starts its periodic tasks at once; the first check runs after 30
     * seconds and the first heartbeat after 60.
     */
    public EventUploader() {
        // init scheduler
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // check and upload the database log every 30s, heartbeat every 60s
        scheduler.scheduleWithFixedDelay(new CheckUploadTask(this), 30, 30, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 60, 60, TimeUnit.SECONDS);

        // single thread worker for uploads
        uploadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Add record to database
     */
    private synchronized void addRecordToDatabase(String logId, String content) {
        // Records are dropped, not retried, when the database is closed; the caller still clears
        // the cache afterwards.
        if (!EventDatabase.isOpen()) {
            Logger.error("addRecordToDataBase, database init failed!");
            return;
        }
        EventDatabase.insert(logId, toUtf8Bytes(content));
    }

    /**
     * Returns null for a null string or when UTF-8 encoding is unavailable, so insert may receive
     * null.
     */
    private static byte[] toUtf8Bytes(String str) {
        byte[] byteStr = null;
        if (str != null) {
            try {
                byteStr = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                byteStr = null;
            }
        }
        return byteStr;
    }

    /**
     * Writes every cached event as a "userEvent" record, then replaces the cache with an empty
     * array while still holding LOCK, so no event enqueued meanwhile is lost.
     */
    final void flushToDatabase() {
        if (pendingEvents != null) {
            // Prevent multiple threads
            synchronized (LOCK) {
                for (int i = 0; i < pendingEvents.length(); i++) {
                    try {
                        addRecordToDatabase("userEvent", pendingEvents.get(i).toString());
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
                // empty the data in cache
                this.pendingEvents = new JSONArray();
            }
        }
    }

    /**
     * write the pending events before destruction, then stop the periodic tasks and threads
     */
    public final void shutdown() {
        Logger.debug("destroy...");
        // flush the last logs to the database
        flushToDatabase();
        scheduler.shutdown();
        uploadExecutor.shutdown();
    }

    /*
     * Caches the event in memory and schedules a flush and upload
     * 
     * @param event User behavior event
     */
    public final void enqueue(Event event) {
        // enqueue takes the same LOCK as flushToDatabase, so an event is never added while the
        // cache is being copied out and reset.
        if (pendingEvents != null) {
            synchronized (LOCK) {
                this.pendingEvents.put(event.toJson());
                // flush and upload on the scheduler thread
                scheduler.execute(new FlushTask(this));
            }
        }
    }

    public final void disableHeartbeat() {
        heartbeatEnabled = false;
    }

    public final void enableHeartbeat() {
        heartbeatEnabled = true;
    }
}
