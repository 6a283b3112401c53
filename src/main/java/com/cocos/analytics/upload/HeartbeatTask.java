/*
 * Runs every 60 seconds on the uploader's scheduler and adds a heartbeat event through the owner's
 * enqueue, so it takes the same flush-to-database and upload path as other events.
 */
package com.cocos.analytics.upload;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.log.Logger;

final class HeartbeatTask implements Runnable {
    private EventUploader owner;

    HeartbeatTask(EventUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The flag starts false, so nothing is sent until enableHeartbeat is called.
        if (owner.heartbeatEnabled) {
            Logger.debug("send heartbeat event");

            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                owner.enqueue(new HeartbeatEvent(context));
            }
        }
    }
}
