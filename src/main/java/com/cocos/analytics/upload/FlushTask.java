package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.Logger;

/*
 * Flushes the memory cache of the EventUploader to the database and starts an upload
 */
final class FlushTask implements Runnable {
    /**
     * Same steps as CheckUploadTask, but run once per enqueued event instead of periodically.
     */
    private EventUploader owner;

    FlushTask(EventUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.debug("checkAndUploadLog");
        // Skipping here leaves events cached; the periodic CheckUploadTask flushes them later.
        if (!CAAgent.isInited()) {
            return;
        }

        if (!EventDatabase.isOpen()) {
            EventDatabase.open();
        }

        if (!EventDatabase.isOpen()) {
            Logger.error("checkAndUploadLog, database is not open!");
            return;
        }

        // move the cached events into the database
        this.owner.flushToDatabase();

        // start an upload when records are waiting and no upload is running
        if (EventDatabase.getRecordCount() != 0 && (owner.uploadFuture == null || owner.uploadFuture.isDone())) {
            // Shares uploadFuture with CheckUploadTask; both run on the single scheduler thread,
            // so the check and submit do not race each other.
            owner.uploadFuture = owner.uploadExecutor.submit(new UploadTask(this.owner));
        }
    }
}
