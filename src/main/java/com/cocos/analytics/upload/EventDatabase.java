/*
 * Keeps records that wait for upload in one SQLite table, reached through static methods that
 * share a single connection. open reads the context from CAAgent, so it must run after
 * CAAgent.init. If opening fails, the exception is logged, the connection is left null and isOpen
 * reports false. The other methods use the connection as it is, so they need a successful open
 * first.
 */
package com.cocos.analytics.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.Logger;

/** Records waiting for upload, in the app's databases folder. */
final class EventDatabase {
    private static final String TABLE = "events";
    private static SQLiteDatabase db = null;

    static void open() {
        try {
            db = SQLiteDatabase.openOrCreateDatabase(
                    CAAgent.sharedInstance().getContext().getDatabasePath("cocos_analytics.db"), null);
            // The AUTOINCREMENT id grows with each insert. queryRecords orders by it and
            // deleteUpTo compares against it.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, log_id TEXT, content BLOB)");
        } catch (RuntimeException e) {
            Logger.logException(e);
            db = null;
        }
    }

    static boolean isOpen() {
        return db != null && db.isOpen();
    }

    static void insert(String logId, byte[] content) {
        ContentValues values = new ContentValues();
        values.put("log_id", logId);
        values.put("content", content);
        db.insert(TABLE, null, values);
    }

    static long getRecordCount() {
        return DatabaseUtils.queryNumEntries(db, TABLE);
    }

    /** The waiting records, oldest first: id and content. */
    static Cursor queryRecords() {
        return db.query(TABLE, new String[] {"id", "content"}, null, null, null, null, "id");
    }

    /** Deletes the records up to the last one uploaded. */
    static void deleteUpTo(long lastId) {
        // Rows inserted after a batch was read get larger ids, so they survive. For example,
        // lastId 5 deletes ids 1 to 5 and keeps 6.
        db.delete(TABLE, "id <= ?", new String[] {String.valueOf(lastId)});
    }
}
