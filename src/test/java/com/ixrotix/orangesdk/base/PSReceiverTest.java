/*
 * Tests PSReceiver. A notify broadcast is turned into a posted notification whose title, text,
 * ticker and small icon come from the intent's extras, and whose tap opens the activity named in
 * activityName. Empty or missing title and ticker fall back to appName. An unknown icon, absent
 * extras or another action post nothing.
 */
package com.ixrotix.orangesdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixrotix.palace.AppActivity;
import com.ixrotix.palace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PSReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private static Intent notifyIntent(String title, String ticker, String iconName) {
        // The id extra 7 is the key the tests look the notification up by. iconName is resolved to
        // a drawable of the app, and "icon" is expected to match R.drawable.icon.
        return new Intent("tw.com.taomee.dywf.PS_NOTIFY")
                .putExtra("id", 7)
                .putExtra("ticker", ticker)
                .putExtra("title", title)
                .putExtra("text", "Your daily reward is ready")
                .putExtra("iconName", iconName)
                .putExtra("activityName", AppActivity.class.getName())
                .putExtra("appName", "Palace");
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric delivers broadcasts on the paused main looper, so the notification exists
        // only after idling it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastPostsNotificationThatOpensTheGame() {
        broadcast(notifyIntent("Daily reward", "Reward!", "icon"));

        Notification notification = notifications.getNotification(7);
        assertEquals("Daily reward", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your daily reward is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Reward!", notification.tickerText.toString());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // The intent saved in the content PendingIntent shows which activity a tap on the
        // notification would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void emptyTitleAndTickerFallBackToAppName() {
        // Both an empty title and a null ticker are expected to fall back to the appName extra,
        // "Palace".
        broadcast(notifyIntent("", null, "icon"));

        Notification notification = notifications.getNotification(7);
        assertEquals("Palace", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Palace", notification.tickerText.toString());
    }

    @Test
    public void unknownIconMissingExtrasOrOtherActionPostNothing() {
        // An icon name with no matching drawable must post nothing.
        broadcast(notifyIntent("Daily reward", "Reward!", "no_such_icon"));
        // A broadcast with the right action but no extras at all must post nothing either.
        broadcast(new Intent("tw.com.taomee.dywf.PS_NOTIFY"));
        // onReceive is called directly so the receiver itself sees the other action, while every
        // extra is still valid.
        new PSReceiver().onReceive(app, notifyIntent("Daily reward", "Reward!", "icon").setAction("tw.com.taomee.dywf.OTHER"));

        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
