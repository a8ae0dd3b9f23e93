/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity. onMessageReceived reads the text, notify type and image URL, and broadcasts a
 * GCM_RECEIVED intent. It then picks one of four builders by platform level (channel-based from
 * Android O) and by whether the notify type is "010", which selects the image variants. Each
 * builder cleans the body the same way, attaches a PendingIntent carrying the notify type, and
 * posts under an id taken from the current time. The picture comes from downloadBitmap and is kept
 * in the image field between messages.
 */
package com.mivolio.android.bharanikkavu.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.MainActivity;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set from each data message's download, and null when that download fails; it persists across
     * onMessageReceived calls on this service instance.
     */
    Bitmap image;

    /**
     * Pre-Oreo text notification: normalises the body, builds a MainActivity PendingIntent keyed
     * by notificationId, and posts a high-priority, auto-cancelling notification titled with the
     * app name.
     */
    private void showNotification(int notificationId, String notifyType, String messageBody) {
        // Strip escape sequences and turn literal \n markers into line breaks
        messageBody=messageBody.replace("\\t","");
        messageBody=messageBody.replace("\\r","");
        messageBody=messageBody.replace("\\c","");
        messageBody=messageBody.replace("\\p","");
        // Example: "Hi" + backslash + "n" + "there" becomes Hi~there, splits into Hi and there,
        // and is rejoined with a newline between them; a ~ already present in the text splits the
        // same way.
        messageBody=messageBody.replace("\\n","~");
        // String.split drops trailing empty pieces, so a body ending in the marker gets no blank
        // last line; an empty body yields one empty piece and stays empty.
        String lines[]=messageBody.split("~");
        StringBuilder joined = new StringBuilder();
        // Appends a newline after every piece but the last, so no trailing line break is added.
        for (int k=0;k<lines.length;k++)
        {
            String line=lines[k];
            if(k!=(lines.length-1)){
                joined.append(line).append("\n");
            }else{
                joined.append(line);
            }
        }
        messageBody = joined.toString();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity already sits in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppConstants.EXTRA_NOTIFY_TYPE, notifyType);
        // Using notificationId as the request code keeps each notification's PendingIntent
        // distinct, so one message's extras do not overwrite another's; FLAG_ONE_SHOT lets the
        // intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // setStyle replaces any earlier style, so of the three calls only the last one shows when
        // expanded: the body text with a "#View More" summary.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.app_name)))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody).setSummaryText("#View More"))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id comes from the clock, each message normally posts a new notification
        // rather than replacing an earlier one.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }


    /**
     * Same steps as showNotification except for a final BigPictureStyle, which replaces the text
     * style. The expanded view therefore shows the image, and the collapsed view keeps the text.
     */
    private void showImageNotification(int notificationId, String notifyType, String messageBody, Bitmap image) {
        messageBody=messageBody.replace("\\t","");
        messageBody=messageBody.replace("\\r","");
        messageBody=messageBody.replace("\\c","");
        messageBody=messageBody.replace("\\p","");
        messageBody=messageBody.replace("\\n","~");
        String lines[]=messageBody.split("~");
        StringBuilder joined = new StringBuilder();
        for (int k=0;k<lines.length;k++)
        {
            String line=lines[k];
            if(k!=(lines.length-1)){
                joined.append(line).append("\n");
            }else{
                joined.append(line);
            }
        }
        messageBody = joined.toString();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppConstants.EXTRA_NOTIFY_TYPE, notifyType);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.app_name)))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody).setSummaryText("#View More"))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Android O and later: same content, but bound to channel my_channel_01. On those versions the
     * channel's default importance, not setPriority, decides how the notification alerts.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void showChannelNotification(int notificationId, String notifyType, String messageBody) {
        messageBody=messageBody.replace("\\t","");
        messageBody=messageBody.replace("\\r","");
        messageBody=messageBody.replace("\\c","");
        messageBody=messageBody.replace("\\p","");
        messageBody=messageBody.replace("\\n","~");
        String lines[]=messageBody.split("~");
        StringBuilder joined = new StringBuilder();
        for (int k=0;k<lines.length;k++)
        {
            String line=lines[k];
            if(k!=(lines.length-1)){
                joined.append(line).append("\n");
            }else{
                joined.append(line);
            }
        }
        messageBody = joined.toString();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppConstants.EXTRA_NOTIFY_TYPE, notifyType);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The notification can be built before the channel exists because the channel id is only
        // resolved when notify posts it.
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.app_name)))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody).setSummaryText("#View More"))
                .setAutoCancel(true)
                .setChannelId("my_channel_01")
                .setOnlyAlertOnce(true)
                .build();

        // Create a NotificationChannel
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists does not reset its importance, so calling
        // this for every message keeps the first-created settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }

        notificationManager.notify(notificationId, notification);
    }


    /**
     * O-and-later image variant: a channel notification whose last style is BigPictureStyle with
     * the given image.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void showChannelImageNotification(int notificationId, String notifyType, String messageBody, Bitmap image) {
        messageBody=messageBody.replace("\\t","");
        messageBody=messageBody.replace("\\r","");
        messageBody=messageBody.replace("\\c","");
        messageBody=messageBody.replace("\\p","");
        messageBody=messageBody.replace("\\n","~");
        String lines[]=messageBody.split("~");
        StringBuilder joined = new StringBuilder();
        for (int k=0;k<lines.length;k++)
        {
            String line=lines[k];
            if(k!=(lines.length-1)){
                joined.append(line).append("\n");
            }else{
                joined.append(line);
            }
        }
        messageBody = joined.toString();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppConstants.EXTRA_NOTIFY_TYPE, notifyType);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.app_name)))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody).setSummaryText("#View More"))
                .setAutoCancel(true)
                .setChannelId("my_channel_01")
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image))
                .setOnlyAlertOnce(true)
                .build();

        // Create a NotificationChannel
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("my_channel_01", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }

        notificationManager.notify(notificationId, notification);
    }


    /**
     * A message can carry both a data and a notification payload; both blocks then run with the
     * same notificationId, so the second notify replaces the first. Notification-payload messages
     * reach this method only while the app is in the foreground; otherwise the system tray shows
     * them directly.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Casting the millisecond clock to int keeps its low 32 bits, so the id may be negative,
        // but two messages one second apart still get ids 1000 apart.
        int notificationId = (int) System.currentTimeMillis();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The notification text is read from the data key "title"; this branch reads no
            // separate body key.
            String body = remoteMessage.getData().get("title");
            String notifytype = remoteMessage.getData().get("notifytype");
            String imageUrl = remoteMessage.getData().get("image-url");
            Intent it = new Intent();
            // Lets components registered for GCM_RECEIVED react to every incoming message,
            // whatever its type.
            it.setAction("GCM_RECEIVED");
            sendBroadcast(it);
            // Runs for every data message, image type or not, and this callback waits until the
            // download finishes or fails; a missing image-url gives null.
            image = downloadBitmap(imageUrl);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // API 26 and above
                if(notifytype.equalsIgnoreCase("010")){
                    showChannelImageNotification(notificationId, notifytype, body, image);
                } else {
                    showChannelNotification(notificationId, notifytype, body);
                }
            }else {
                // below API 26
                if(notifytype.equalsIgnoreCase("010")){
                    showImageNotification(notificationId, notifytype, body, image);
                }else {
                    showNotification(notificationId, notifytype, body);
                }
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            String body = remoteMessage.getNotification().getBody();
            // Notify type and image still come from the data side here, which a message without
            // data lacks (notifytype is then null). image is whatever the field last held from a
            // data-payload download in this or an earlier message.
            String notifytype = remoteMessage.getData().get("notifytype");
            String imageUrl = remoteMessage.getData().get("image-url");
            Intent it = new Intent();
            it.setAction("GCM_RECEIVED");
            sendBroadcast(it);
            // Same choice as in the data block, but the comparison starts from the literal "010",
            // so a null notifytype leads to the text variants.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // API 26 and above
                if("010".equalsIgnoreCase(notifytype)){
                    showChannelImageNotification(notificationId, notifytype, body, image);
                } else {
                    showChannelNotification(notificationId, notifytype, body);
                }
            }else {
                // below API 26
                if("010".equalsIgnoreCase(notifytype)){
                    showImageNotification(notificationId, notifytype, body, image);
                }else {
                    showNotification(notificationId, notifytype, body);
                }
            }
        }

    }


    /**
     * Fetches url over HttpURLConnection and decodes the response into a Bitmap. Any exception,
     * such as a null or malformed URL or an I/O error, is printed and null is returned;
     * decodeStream also returns null for data that is not an image.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        try {
            URL address = new URL(url);
            urlConnection = (HttpURLConnection) address.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on success and failure alike, releasing the connection once the stream has been
            // decoded or the attempt has failed.
            if (urlConnection != null) urlConnection.disconnect();
        }
        return bitmap;
    }

}
