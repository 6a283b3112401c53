/*
 * Robolectric tests of the uploader against a local collection server. Enqueued events reach the
 * server in order and are then deleted from the table. Events cached before init wait, and
 * shutdown writes them. Records stay while the server refuses or is gone. Heartbeats are stored
 * only while enabled. Each test starts with the agent's context and the database connection
 * cleared by reflection, and it polls with await instead of waiting for the uploader's own timer.
 */
package com.cocos.analytics.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.Event;

import collectionserver.CollectionServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CollectionServer server;

    /** The agent and the database start closed, as in a new process. */
    @Before
    public void newProcess() throws Exception {
        server = new CollectionServer();
        // CAAgent keeps a single static instance, so without this reset a test would start already
        // initialised by the one before it.
        Field context = CAAgent.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(CAAgent.sharedInstance(), null);
        // A null static connection makes isOpen report false, as it would in a fresh process.
        Field db = EventDatabase.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for what the uploader's threads do; the periodic check stands in for its 30 s timer. */
    private static void await(EventUploader uploader, BooleanSupplier done) throws Exception {
        // Polls up to 200 times at 50 ms intervals, about 10 s in all, and fails if the condition
        // still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // A check runs only with an uploader and an initialised agent. Otherwise the loop just
            // waits for the uploader's own threads.
            if (uploader != null && CAAgent.isInited()) {
                new CheckUploadTask(uploader).run();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static void awaitUploadDone(EventUploader uploader) throws Exception {
        // This is done once an upload has been scheduled and has finished, whatever the server
        // answered. No check is triggered here.
        await(null, () -> uploader.uploadFuture != null && uploader.uploadFuture.isDone());
    }

    private static List<String> enqueue(EventUploader uploader, String... names) {
        List<String> sent = new ArrayList<>();
        for (String name : names) {
            Event event = new Event(name);
            // The JSON text is captured before enqueueing so it can be compared with the server's
            // list. That list holds each event's toString in arrival order.
            sent.add(event.toJson().toString());
            uploader.enqueue(event);
        }
        return sent;
    }

    @Test
    public void enqueuedEventsAreUploadedThenDeleted() throws Exception {
        CAAgent.init(app, server.getUrl());
        EventUploader uploader = new EventUploader();
        List<String> sent = enqueue(uploader, "login", "level_up", "open_shop");

        // The test requires both that all three events arrived and that the table was emptied
        // after the successful upload.
        await(uploader, () -> server.getReceived().size() >= 3 && EventDatabase.getRecordCount() == 0);
        assertEquals(sent, server.getReceived());
    }

    @Test
    public void eventsStayCachedUntilInitAndShutdownWritesThem() throws Exception {
        EventUploader uploader = new EventUploader();
        List<String> sent = enqueue(uploader, "login", "open_shop");
        // Two entries under the agent's tag show that both flush attempts ran while the agent was
        // still uninitialised.
        await(null, () -> ShadowLog.getLogsForTag("CAAgent").size() >= 2);
        Thread.sleep(200); // each FlushTask logs, then returns before the agent is initialised
        // No database file proves that nothing was written before init.
        assertFalse(app.getDatabasePath("cocos_analytics.db").exists());
        assertTrue(server.getReceived().isEmpty());

        CAAgent.init(app, server.getUrl());
        EventDatabase.open();
        // shutdown writes the two cached events into the database opened just above.
        uploader.shutdown();
        assertEquals(2, EventDatabase.getRecordCount());

        // A fresh uploader finds the two stored records on its check and uploads them, as a new
        // process would.
        await(new EventUploader(), () -> server.getReceived().size() == 2);
        assertEquals(sent, server.getReceived());
    }

    @Test
    public void recordsStayWhenTheServerRefusesOrIsGone() throws Exception {
        server.setRefusing(true);
        CAAgent.init(app, server.getUrl());
        EventUploader uploader = new EventUploader();
        List<String> sent = enqueue(uploader, "purchase");
        awaitUploadDone(uploader);
        // The refusing server answers 503, so the record must stay.
        assertEquals(1, EventDatabase.getRecordCount());

        server.stop();
        // With the server stopped, the connection fails and the record again stays.
        new CheckUploadTask(uploader).run();
        awaitUploadDone(uploader);
        assertEquals(1, EventDatabase.getRecordCount());

        server = new CollectionServer();
        // Each server binds a free port, so the agent is pointed at the new URL before the stored
        // record can go out.
        CAAgent.init(app, server.getUrl());
        await(uploader, () -> EventDatabase.getRecordCount() == 0);
        assertEquals(sent, server.getReceived());
    }

    @Test
    public void heartbeatsOnlyWhileEnabled() throws Exception {
        CAAgent.init(app, server.getUrl());
        EventUploader uploader = new EventUploader();
        HeartbeatTask heartbeat = new HeartbeatTask(uploader);
        // This run comes before enableHeartbeat, so it must add nothing. The server's single
        // received event proves that only the second run stored a beat.
        heartbeat.run();
        uploader.enableHeartbeat();
        heartbeat.run();
        await(uploader, () -> !server.getReceived().isEmpty() && EventDatabase.getRecordCount() == 0);
        JSONObject beat = new JSONObject(server.getReceived().get(0));
        assertEquals(Arrays.asList("heartbeat", app.getPackageName()), Arrays.asList(beat.get("event"), beat.get("app")));
        assertEquals(1, server.getReceived().size());

        uploader.disableHeartbeat();
        heartbeat.run();
        // The flush after disableHeartbeat leaves the table empty, so the last run stored no beat.
        uploader.flushToDatabase();
        assertEquals(0, EventDatabase.getRecordCount());
    }
}
