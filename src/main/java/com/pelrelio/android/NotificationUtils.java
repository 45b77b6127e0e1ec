/*
 * Builds and posts one status-bar notification from a NotificationVO, and separately plays a
 * bundled sound. displayNotification first picks what a tap opens: a link, an activity looked up
 * by name in activityMap, or the caller's own intent. It then fetches an optional remote image to
 * choose between an inbox style and a big-picture style. On Android 8+ it registers channels
 * before posting under a fixed id, so each call replaces the notification shown before.
 * getBitmapFromURL downloads on the calling thread.
 */
package com.pelrelio.android;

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

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {
    /**
     * Channel id used only by createNotifChannel, for a low-importance channel.
     */
    public static final String NOTIF_CHANNEL_ID = "my_channel_01";

    private static final String PUSH_NOTIFICATION = "pushNotification";
    /**
     * The builder posts to this channel id; displayNotification registers a channel with this id,
     * CHANNEL_NAME and CHANNEL_DESCRIPTION just before notify on Android 8+.
     */
    private static final String CHANNEL_ID = "myChannel";
    public static final String CHANNEL_NAME = "Simplified Coding Notification";
    public static final String CHANNEL_DESCRIPTION = "www.simplifiedcoding.net";
    /**
     * ACTIVITY and URL are the two action values displayNotification matches against
     * NotificationVO.getAction.
     */
    private static final String ACTIVITY = "activity";
    private static final String URL = "url";
    /**
     * One fixed id for every post, so a new notification replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 200;
    private Context mContext;
    /**
     * Maps an action destination name to the activity class opened for the "activity" action; both
     * keys here open the same class, and names not in the map fall back to the caller's intent.
     */
    Map<String, Class> activityMap = new HashMap<String, Class>();

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;

        activityMap.put("MainActivitys",SplashscreenActivity.class);
        activityMap.put("SecondActivity",SplashscreenActivity.class);
    }

    public void displayNotification(NotificationVO notificationVO, Intent intent) {
        String message = notificationVO.getMessage();
        String title = notificationVO.getTitle();
        String imageUrl = notificationVO.getIconUrl();
        String action = notificationVO.getAction();
        String actionDestination = notificationVO.getActionDestination();

        Bitmap bigPicture = null;

        // A null icon URL skips the network call; a failed or undecodable fetch also leaves
        // bigPicture null, which selects the inbox style below.
        if (imageUrl != null) {
            bigPicture = getBitmapFromURL(imageUrl);
        }

        PendingIntent resultPendingIntent = null;

        // Calling equals on the constant means a null action falls through to the default branch
        // instead of throwing.
        if(URL.equals(action)) {
            Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination));
            resultPendingIntent = PendingIntent.getActivity(mContext, 0, actionIntent, 0);
        }
        else if(ACTIVITY.equals(action) && activityMap.containsKey(actionDestination)) {
            Intent actionIntent = new Intent(mContext, activityMap.get(actionDestination));
            resultPendingIntent = PendingIntent.getActivity(mContext, 0, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        else {
            // Default target: the caller's intent, flagged to reuse an existing instance of its
            // activity at the top of the task rather than stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification notification;

        NotificationCompat.Builder builder=new NotificationCompat.Builder(mContext,CHANNEL_ID);
        NotificationManager notificationManager=(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // This channel has its own id, different from CHANNEL_ID, which is the channel the builder
        // posts to.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel=new NotificationChannel("quartermaster","quartermaster", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Without an image the message becomes the single line of an inbox style; both branches
        // use setWhen(0) and auto-cancel on tap.
        if (bigPicture == null) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.addLine(message);
            notification = builder.setSmallIcon(R.drawable.ic_riya_logo).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(style)
                    .setSmallIcon(R.drawable.ic_riya_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_riya_logo))
                    .setContentText(message)
                    .build();
        }
        else {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(title);
            // The summary strips HTML markup through Html.fromHtml, while setContentText below
            // still gets the raw message.
            style.setSummaryText(Html.fromHtml(message).toString());
            style.bigPicture(bigPicture);
            notification = builder.setSmallIcon(R.drawable.ic_riya_logo)
                    .setTicker(title)
                    .setWhen(0).setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(style)
                    .setSmallIcon(R.drawable.ic_riya_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_riya_logo))
                    .setContentText(message)
                    .build();
        }
        // Registers the NOTIF_CHANNEL_ID channel.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotifChannel(mContext); //Creating the notification channel

        }
        // Creates the channel the builder targets before notify. Calling createNotificationChannel
        // again with an existing id does not reset the importance or light settings a user may
        // have changed.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager channelManager=(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel=new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            channelManager.createNotificationChannel(notificationChannel);

        }

        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    /**
     * Opens an HTTP connection, decodes the body with BitmapFactory, and closes the stream and
     * disconnects in finally blocks. An IOException is printed and yields null; decodeStream also
     * gives null for bytes that are not an image. URL here names the java.net type, even though a
     * String field has the same name.
     */
    private Bitmap getBitmapFromURL(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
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
     * Builds an android.resource URI to raw/sms_notification inside this package and plays it as a
     * Ringtone. Any exception, including a null Ringtone, is printed and swallowed.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = Uri.parse("android.resource://"
                    + mContext.getPackageName() + "/raw/sms_notification");
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Create Notification Channel
    private void createNotifChannel(@NonNull Context context) {
        // Each setting has its own version guard; the channel has low importance, no launcher
        // badge and public lock-screen visibility. In the code shown it is called only from an
        // Android 8+ branch.
        NotificationChannel notifChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifChannel = new NotificationChannel(NOTIF_CHANNEL_ID,
                    "MyApp events",
                    NotificationManager.IMPORTANCE_LOW);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifChannel.setDescription("MyApp event controls");
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifChannel.setShowBadge(false);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
        NotificationManager notifManager = null;
        // getSystemService(Class) needs API 23, hence the M check; on 8+ this always sets
        // notifManager before it is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notifManager = context.getSystemService(NotificationManager.class);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifManager.createNotificationChannel(notifChannel);
        }
    }

}
