/*
 * Drives the app's messaging service with RemoteMessage objects built in the test and checks the
 * one notification it posts: its title, text, channel and the Intent a tap would start. Each test
 * starts from AppTestSupport.freshApp and then calls receive, which starts the service under
 * Robolectric, delivers the message and reads back what the shadow NotificationManager holds. Data
 * messages carry title and message as data, and action and action_destination choose where a tap
 * leads. The last test sends title and body as a notification payload instead.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The FCM server's part: it hands the app's messaging service a RemoteMessage. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
    }

    private android.app.Notification receive(RemoteMessage message) {
        // setupService creates the service and runs its creation lifecycle, and onMessageReceived
        // is then called directly, the way the platform hands a message over.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        List<android.app.Notification> posted =
                shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted per message. None, or a second one, fails here
        // before any field is read.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static String extra(android.app.Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null", so an absent title or text
        // fails as a mismatch rather than with a NullPointerException.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void dataMessageShowsANotificationThatOpensTheApp() {
        android.app.Notification n = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Fare drop").addData("message", "BOM-DEL from INR 2,499").build());
        assertEquals("Fare drop", extra(n, android.app.Notification.EXTRA_TITLE));
        assertEquals("BOM-DEL from INR 2,499", extra(n, android.app.Notification.EXTRA_TEXT));
        assertEquals("myChannel", n.getChannelId());
        // getSavedIntent gives the Intent wrapped in the content PendingIntent, which is what
        // tapping the notification would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashscreenActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void urlMessageOpensItsLink() {
        android.app.Notification n = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "New offers").addData("message", "See the offers page")
                .addData("action", "url").addData("action_destination", "https://offers.example/monsoon").build());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://offers.example/monsoon"), open.getData());
    }

    @Test
    public void activityMessageWithAKnownKeyOpensThatScreen() {
        android.app.Notification n = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Welcome").addData("message", "Open the app")
                .addData("action", "activity").addData("action_destination", "MainActivitys").build());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashscreenActivity.class.getName(), open.getComponent().getClassName());
        // The flag test is zero only when FLAG_ACTIVITY_CLEAR_TOP is not set on the Intent.
        assertEquals(0, open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void notificationMessageShowsItsTitleAndBodyInPlace() {
        Bundle push = new Bundle();
        // With these gcm.n. keys, RemoteMessage exposes a notification payload rather than data,
        // so the service's notification-message path is the one under test.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Fare drop");
        push.putString("gcm.n.body", "BOM-DEL from INR 2,499");
        android.app.Notification n = receive(new RemoteMessage(push));
        assertEquals("Fare drop", extra(n, android.app.Notification.EXTRA_TITLE));
        assertEquals("BOM-DEL from INR 2,499", extra(n, android.app.Notification.EXTRA_TEXT));
    }
}
