/*
 * Tests MyFirebaseMessagingService by calling onMessageReceived with a RemoteMessage whose message
 * field holds JSON. It then reads the posted notifications through the NotificationManager shadow.
 * The notification's content intent opens FullScreenImage, which must show the same bitmap as the
 * big picture and leave the pushed album as the only dataWall entry. Flags in Shared preferences
 * turn notifying off or choose sound, vibration and the big picture style.
 */
package com.belredor.hdactress;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.belredor.hdactress.activitys.FullScreenImage;
import com.belredor.hdactress.notification.MyFirebaseMessagingService;
import com.belredor.hdactress.utils.Shared;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification that opens the pushed image full screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends AppTestBase {

    /**
     * Preferences for the application context, written by the settings test and read through
     * RecentTest.ids.
     */
    private final Shared pref = new Shared(RuntimeEnvironment.getApplication());

    private List<Notification> push() {
        return push("{\"imgid\":\"7\",\"title\":\"New wallpaper\",\"desc\":\"Portrait 7\","
                + "\"img\":\"http://wallpapers.example/images/7.png\"}");
    }

    private List<Notification> push(String message) {
        // Builds and creates the service through Robolectric before delivering the message to it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", message)));
        Context ctx = RuntimeEnvironment.getApplication();
        // Returns every notification posted so far, so an empty list means this message posted
        // none.
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void messageBecomesNotificationThatOpensTheImage() throws Exception {
        List<Notification> all = push();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("New wallpaper", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Portrait 7", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        // With default settings the notification has no sound or vibration.
        assertNull(n.sound);
        assertNull(n.vibrate);

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FullScreenImage.class.getName(), open.getComponent().getClassName());
        assertEquals("yes", open.getStringExtra("is_notif"));
        FullScreenImage screen = Robolectric.buildActivity(FullScreenImage.class, open).setup().get();
        ImageView img = (ImageView) screen.findViewById(R.id.img_full);
        waitFor("image", () -> img.getDrawable() instanceof BitmapDrawable);
        Bitmap pushed = (Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE);
        // sameAs compares pixels, so the notification picture and the full screen bitmap must
        // match.
        assertTrue(pushed.sameAs(((BitmapDrawable) img.getDrawable()).getBitmap()));
        // Opening from the notification leaves dataWall holding only album 7.
        assertEquals("[7]", RecentTest.ids(pref).toString());

        // The first action shares a file: its stream is a file URI pointing at a non-empty saved
        // image.
        Uri shared = shadowOf(n.actions[0].actionIntent).getSavedIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", shared.getScheme());
        assertTrue(new File(shared.getPath()).length() > 0);
    }

    @Test
    public void messageThatIsNotJsonIsDropped() throws Exception {
        assertTrue(push("not json").isEmpty());
    }

    @Test
    public void settingsDecideWhetherAndHowItNotifies() throws Exception {
        pref.putBoolean("isNotif", false);
        // With isNotif false the message is dropped and nothing is posted.
        assertTrue(push().isEmpty());

        pref.putBoolean("isNotif", true);
        pref.putBoolean("isNotifSound", true);
        pref.putBoolean("isNotifVib", true);
        pref.putBoolean("isNotifImg", false);
        Notification n = push().get(0);
        assertNotNull(n.sound);
        assertNotNull(n.vibrate);
        // isNotifImg false leaves no template, so no big picture style is used, while the title is
        // still set.
        assertNull(n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("New wallpaper", n.extras.getString(Notification.EXTRA_TITLE));
    }
}
