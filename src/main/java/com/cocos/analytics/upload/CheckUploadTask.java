package com.cocos.analytics.upload;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.Logger;

/**
 *  check the log upload in the database, process the file upload behavior
 */
final class CheckUploadTask implements Runnable {
    private EventUploader owner;

    /**
     * Keeps the owner so the task can flush its cache and share its upload executor.
     */
    CheckUploadTask(EventUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.debug("checkAndUploadLog");
        // Does nothing before the agent is initialised; cached events stay in memory until a later
        // run.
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
            // Submitted only when no earlier upload is pending or running, which keeps uploads
            // from piling up.
            owner.uploadFuture = owner.uploadExecutor.submit(new UploadTask(this.owner));
        }
    }
}
