package com.cocos.analytics.upload;

import android.database.Cursor;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the waiting records to the collection server as one JSON array and deletes them once the
 * server has taken them; they stay for a later run when it refuses or can't be reached.
 */
final class UploadTask implements Runnable {
    /** The owner's single upload thread runs the task; it needs nothing else from it. */
    UploadTask(EventUploader owner) {
    }

    @Override
    public final void run() {
        JSONArray batch = new JSONArray();
        // -1 means no record was read; AUTOINCREMENT ids start at 1.
        long lastId = -1;
        try (Cursor cursor = EventDatabase.queryRecords()) {
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                // A record that does not parse ends the run, and nothing is posted or deleted.
                batch.put(new JSONObject(new String(cursor.getBlob(1), StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            Logger.logException(e);
            return;
        }
        if (lastId < 0) {
            return;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(CAAgent.sharedInstance().getServerUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(batch.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            // Only 200 counts as taken. Any other status, 2xx included, leaves the records.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.error("upload refused: " + code);
                return;
            }
        } catch (Exception e) {
            Logger.logException(e);
            return;
        }
        // Deletes only up to the last id read, so events inserted during the post wait for the
        // next run.
        EventDatabase.deleteUpTo(lastId);
        Logger.debug("uploaded " + batch.length() + " events");
    }
}
