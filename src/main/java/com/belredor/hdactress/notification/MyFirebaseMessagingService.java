/*
 * Turns Firebase data messages into rich image notifications. onMessageReceived checks the user's
 * notification switch, parses the "message" JSON, and downloads the image it names. It then calls
 * sendNotification, which stores the item in preferences under "dataWall", writes a shareable JPEG
 * copy to external storage, and posts a notification that opens FullScreenImage. Sound, vibration
 * and the picture style each follow their own preference flag, read from the shared pref field set
 * on each message.
 */
package com.belredor.hdactress.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.belredor.hdactress.App;
import com.belredor.hdactress.R;
import com.belredor.hdactress.activitys.FullScreenImage;
import com.belredor.hdactress.dto.AlbumDTO;
import com.belredor.hdactress.dto.FavouriteDTO;
import com.belredor.hdactress.utils.Shared;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Created anew for every message in onMessageReceived and then used by sendNotification, so it
     * is never read before the first message arrives.
     */
    Shared pref;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("Notification", "Received");
        pref = new Shared(getApplicationContext());
        // Notifications are on by default; a false "isNotif" drops the message before any parsing
        // or network work.
        if (!pref.getBoolean("isNotif", true))
            return;

        JSONObject object = null;
        try {
            // The payload is expected under the "message" key as a JSON string; a malformed string
            // ends handling with no notification.
            object = new JSONObject(remoteMessage.getData().get("message").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Log.e("NotificationData", object.toString());
        try {
            // Downloads on this thread, which Firebase runs off the main thread; an unreachable
            // URL raises IOException, which is caught below.
            URL url = new URL(object.getString("img"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmapbig = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            // The 100 x 100 copy becomes the large icon, and the full bitmap is used for the
            // expanded picture and the shared file.
            Bitmap bitmapsmall = Bitmap.createScaledBitmap(bitmapbig, 100, 100, true);


            // Each of "imgid", "title", "desc" and "img" must be present, or getString throws
            // JSONException and nothing is shown.
            sendNotification(object.getString("imgid"), object.getString("title"), object.getString("desc"), object.getString("img"), bitmapsmall, bitmapbig);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Notification");
            App.mFirebaseAnalytics.logEvent("Crash", bundle);
        }
    }

    private void sendNotification(String id, String title, String desc, String img, Bitmap bitmapsmall, Bitmap bitmapbig) {

        try {
            List<AlbumDTO> albumDTOList = new ArrayList<>();
            // Replaces whatever list was stored under "dataWall" with a one-item list for this
            // image, with both counters set to 0.
            albumDTOList.add(0, new AlbumDTO(id, img, desc, 0, 0));
            pref.putString("dataWall", new Gson().toJson(albumDTOList));

            Intent intent = new Intent(getApplicationContext(), FullScreenImage.class);
            // Integer.parseInt throws for a non-numeric id; the outer catch then logs the error
            // and no notification is posted.
            FavouriteDTO favouriteDTO = new FavouriteDTO(Integer.parseInt(id), title, img);
            intent.putExtra("is_notif", "yes");

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // JPEG at quality 100, written to a fixed path below, so each new notification
            // overwrites the previous shared image.
            bitmapbig.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            File f = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Actresses" + File.separator
                    + "Image_shared.jpg");
            try {
                f.getParentFile().mkdirs();
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(desc)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            if (pref.getBoolean("isNotifSound", false)) {
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (pref.getBoolean("isNotifVib", false)) {
                // The first value is the delay and the rest alternate on and off, so this gives a
                // 1 s wait and then two 1 s buzzes with 1 s pauses.
                notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            }

            // The picture style defaults to on; when the flag is false, the share action is also
            // left out.
            if (pref.getBoolean("isNotifImg", true)) {
                if (bitmapbig != null) {
                    NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                    bigPicStyle.setBigContentTitle(title);
                    bigPicStyle.setSummaryText(desc);
                    bigPicStyle.bigPicture(bitmapbig);
                    notificationBuilder.setStyle(bigPicStyle);
                }
                notificationBuilder.addAction(android.R.drawable.ic_menu_share,
                        "Share", PendingIntent.getActivity(this, 0, sharingIntent, PendingIntent.FLAG_ONE_SHOT));

            }
            try {
                notificationBuilder.setLargeIcon(bitmapsmall);
            } catch (Exception e) {
                e.printStackTrace();
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            }

            // Sets the smallIcon on Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 makes each new notification replace the one before it rather than
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());


        } catch (Exception e) {
            // Any failure while building or posting is only logged, so a bad message never stops
            // the service.
            Log.e(this.getClass().getName(), e.getMessage(), e);

        }
    }


    /**
     * A text-only variant that always plays the default sound and uses a fixed title; it is not
     * called from onMessageReceived.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, FullScreenImage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Firebase Push Notification")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
