/*
 * Builds and posts system notifications from the fields of an AgentSession, choosing what a tap
 * opens and whether to show a big picture. showNotification downloads the optional image and
 * builds a pending intent for a URL, a named activity from activityRoutes, or the caller's intent.
 * It then registers its notification channels on API 26 and later and posts with an id taken from
 * a rotating counter. playSound separately plays a sound from the app's raw resources.
 */
package app.prefs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NotificationHelper {
    /**
     * Maps the key sent with an "activity" notification to the screen it opens; both known keys
     * lead to SplashscreenActivity.
     */
    Map<String, Class> activityRoutes = new HashMap<>();
    private Context context;
    /**
     * Shared across instances: starts at a random value from 0 to 60 and advances by one per
     * notification, wrapping at 61.
     */
    private static int notificationIdOffset = new Random().nextInt(61);

    public NotificationHelper(Context context) {
        this.context = context;
        activityRoutes.put("MainActivitys", SplashscreenActivity.class);
        activityRoutes.put("SecondActivity", SplashscreenActivity.class);
    }
    /**
     * Registers a low-importance channel with no badge and public lock-screen visibility. Creating
     * an existing channel id again only updates its name and description.
     */
    private void createChannel(Context context) {
        // create android channel
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "MyApp events";
            String description = "MyApp event controls";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", name, importance);
            mChannel.setDescription(description);
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Blocks the calling thread, and Android rejects network access on the main thread, so
     * showNotification must run off it when an image URL is given. Returns null on an IOException
     * or when the stream cannot be decoded; the connection is disconnected in every case.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL urlConnection = new URL(url);
            connection = (HttpURLConnection) urlConnection
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns an id from 20 to 80: the offset plus 20, after which the offset steps forward modulo
     * 61. For example, offset 60 gives id 80 and the next call gives 20. It is synchronized so
     * concurrent callers do not get the same id; after 61 notifications the ids repeat and replace
     * older ones still shown.
     */
    private static synchronized int nextNotificationId() {
        int id = notificationIdOffset + 20;
        notificationIdOffset = (notificationIdOffset + 1) % 61;
        return id;
    }

    /**
     * Display the notification
     * @param data notification content and the target to open
     * @param inCallingIntent intent used when no activity matches the target key
     */
    public void showNotification(AgentSession data, Intent inCallingIntent) {
        Notification buildedNotification = null;
        PendingIntent pendingIntent;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "myChannel");
       String CHANNEL_ID = "quartermaster";

        String message = data.getTerminalId();// msg
        String title = data.getAgentId(); // title
        String imageUrl = data.getUserName(); // either null or an image url
        String notifType = data.getSequenceId(); // 2 types "url" and "activity" -- activity included open by name, url opens a link
        String notifKey = data.getIpAddress(); // key for either
        Bitmap bigProfilePic = null;
        Intent i;


        // A non-null image URL triggers a blocking download; if it yields no bitmap, the text
        // layout is used.
        if (imageUrl != null) {
            bigProfilePic = downloadBitmap(imageUrl);
        }

        // Open URL section
        if ("url".equals(notifType)) {
            // Views the key as a URI; intents that differ only in data still get distinct pending
            // intents under request code 0.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(notifKey));
            pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Open Activity section
            if ("activity".equals(notifType) && activityRoutes.containsKey(notifKey)) {
                i = new Intent(context, activityRoutes.get(notifKey));// activityRoutes is a Map<String, Class>
            } else {
                // The caller's intent is modified in place and must not be null here, since its
                // flags are set directly. CLEAR_TOP with SINGLE_TOP brings back an existing
                // instance of the target instead of stacking a new one.
                i = inCallingIntent;// no activity matches the key, reuse the calling intent
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // FLAG_UPDATE_CURRENT updates any earlier pending intent with the same request code
            // 0, so older notifications open the newest target.
            pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }


        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registers a high-importance channel with red lights and a vibration pattern.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Without a picture, the message shows as expandable big text. With one, the picture
        // expands and the message, stripped of HTML markup, becomes its summary.
        if (bigProfilePic == null) {
            //text notification
            String titleHeader = title;
            String detailNotification = message;

            new NotificationCompat.InboxStyle().addLine(detailNotification);


            // The later setSmallIcon call overrides the first, so the news drawable is the small
            // icon.
            buildedNotification = mBuilder.setSmallIcon(R.drawable.ic_riya_logo).setTicker(titleHeader).setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle(titleHeader)
                .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(detailNotification))
                        .setSmallIcon(R.drawable.news).setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_riya_logo))
                        .setColor(ContextCompat.getColor(context, R.color.top_color1))
                    .setContentText(message)
                    .build();

        } else {
            //image notification
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.setBigContentTitle(title);
            s.setSummaryText(Html.fromHtml(message).toString());

            s.bigPicture(bigProfilePic);

            buildedNotification = mBuilder.setSmallIcon(R.drawable.ic_riya_logo).setTicker(title).setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(s)
                    .setSmallIcon(R.drawable.news).setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_riya_logo))
                    .setColor(ContextCompat.getColor(context, R.color.top_color1))
                    .setContentText(message)
                    .build();
        }

        // Channels are created here, after building but before notify, which is the point that
        // needs them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_IDS = "myChannel";// The id of the channel.
            CharSequence nameTitle = "Simplified Coding Notification";
            String description = "www.simplifiedcoding.net";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_IDS, nameTitle, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notifManager.createNotificationChannel(mChannel);
        }

        // Notify with an id that cycles through the same range from a random start
        int notificationId = nextNotificationId();
        // Posting with an id already in use replaces that notification.
        mNotificationManager.notify(notificationId, buildedNotification);

    }

    /**
     * Plays the raw resource sms_notification as a ringtone; any failure, including a null
     * ringtone, is caught and printed.
     */
    public void playSound() {
        try {
            Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/sms_notification");

            Ringtone r = RingtoneManager.getRingtone(context, notificationSound);
            r.play();
        } catch (Exception e) { e.printStackTrace(); }
    }

}
