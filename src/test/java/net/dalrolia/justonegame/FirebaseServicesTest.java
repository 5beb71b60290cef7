/*
 * Starts the two messaging services in Robolectric and checks their visible effects. A message
 * intent whose extras include "body" must post one notification that opens MainActivity, while one
 * without "body" posts none. Starting the instance ID service must log the current token under the
 * service's tag.
 */
package net.dalrolia.justonegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    @Test
    public void messagePostsANotificationThatOpensMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // The extras become the message: "from" is its sender, and the presence of "body" makes it
        // a notification message.
        Intent message = new Intent(context, MyFirebaseMessagingService.class)
                .putExtra("from", "tips").putExtra("body", "Today's tip is out");
        // startCommand hands the extras to onMessageReceived, so the notification is posted
        // synchronously here.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today's tip is out", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's pending intent is unwrapped to check that tapping it starts
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNoNotification() {
        Context context = RuntimeEnvironment.getApplication();
        // Without "body" the message has no notification part, and nothing may be posted.
        Intent message = new Intent(context, MyFirebaseMessagingService.class).putExtra("from", "tips");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        // getToken creates the token once and returns the same one afterwards, so this equals what
        // the service logged.
        String token = FirebaseInstanceId.getInstance().getToken();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseIIDService")) {
            // Any log line under the tag may match; the flag only accumulates.
            logged |= item.msg.equals("Refreshed token: " + token);
        }
        assertTrue(logged);
    }
}
