/*
 * Tests FullScreenImage: opening it from a Recent thumbnail, its Download, Like and Share buttons,
 * and the Shared preference flags that hide buttons or show counts. The open helper builds the
 * activity and waits for the image Picasso loads. It then checks that the pixel colour matches the
 * requested path, which ties each screen to the album it should show. Download writes a file,
 * posts one notification and raises the server's count, and Share then offers that same file
 * through a chooser.
 */
package com.belredor.hdactress;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredor.hdactress.activitys.FullScreenImage;
import com.belredor.hdactress.database.Favourite_DAO;
import com.belredor.hdactress.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full screen view of an album with Download, Like and Share, and its settings. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest extends AppTestBase {

    @Test
    public void thumbnailOpensAlbumThatCanBeDownloadedLikedAndShared() throws Exception {
        MainActivity main = startRecent();
        RecyclerView grid = main.findViewById(R.id.lst);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_thumbnail).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), intent.getComponent().getClassName());
        // The clicked grid position is passed on as the position extra, so the screen shows album
        // 24, second in the Recent list.
        assertEquals(1, intent.getIntExtra("position", -1));

        FullScreenImage screen = open(intent, "/images/24.png");
        // With default settings the likes count is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_likes).getVisibility());

        screen.findViewById(R.id.btn_download).performClick();
        // The download is saved as Image_<id>.jpg in an Actresses folder on external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Actresses/Image_24.jpg");
        assertTrue(file.length() > 0);
        // One download must raise album 24's server count to 14.
        waitFor("download counted", () -> server.downloadsOf("24") == 14);
        List<Notification> posted = shadowOf((NotificationManager)
                screen.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Download complete", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        screen.findViewById(R.id.btn_like).performClick();
        // Like stores album 24 locally in Favourite_DAO and also sends the like, raising the
        // server count to 8.
        assertTrue(new Favourite_DAO(screen).isAvailable("24"));
        waitFor("like counted", () -> server.likesOf("24") == 8);

        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the downloaded file itself: the stream's last path segment equals that
        // file's name.
        assertEquals(file.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void settingsHideButtonsAndShowCountsAndNoPositionMeansFirst() throws Exception {
        // The four flags are written before the screen is built, so the new screen sees them.
        Shared pref = new Shared(startRecent());
        pref.putBoolean("isBtnDwnld", false);
        pref.putBoolean("isBtnLike", false);
        pref.putBoolean("isBtnShare", false);
        pref.putBoolean("isNoLike", true);

        // An intent with no position extra shows the first album, 25, which open checks by its
        // path.
        FullScreenImage screen = open(new Intent(RuntimeEnvironment.getApplication(), FullScreenImage.class), "/images/25.png");
        for (int id : new int[] {R.id.btn_download, R.id.btn_like, R.id.btn_share, R.id.txt_download}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        TextView likes = screen.findViewById(R.id.txt_likes);
        assertEquals(View.VISIBLE, likes.getVisibility());
        // isNoLike turns the likes text on, and it reads 3 likes for album 25.
        assertEquals("3 likes", likes.getText().toString());

        // isNoDwnl shows the download count text even though the download button stays hidden.
        pref.putBoolean("isNoDwnl", true);
        screen = open(new Intent(RuntimeEnvironment.getApplication(), FullScreenImage.class), "/images/25.png");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_download).getVisibility());
    }

    /** Starts the screen and waits for Picasso's bitmap; the stand-in paints each image one colour from its path. */
    private FullScreenImage open(Intent intent, String imagePath) throws Exception {
        FullScreenImage screen = Robolectric.buildActivity(FullScreenImage.class, intent).setup().get();
        ImageView img = screen.findViewById(R.id.img_full);
        waitFor("image", () -> img.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Compares the low 24 bits (RGB without alpha) of the path's hashCode and of pixel (1,1).
        // A hashCode of 0x12ABCDEF, for example, must give a pixel ending in ABCDEF.
        assertEquals(Integer.toHexString(imagePath.hashCode() & 0xFFFFFF),
                Integer.toHexString(bitmap.getPixel(1, 1) & 0xFFFFFF));
        return screen;
    }
}
