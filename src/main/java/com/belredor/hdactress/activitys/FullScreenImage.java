/*
 * Shows one wallpaper from the list ActivityAlbum last stored, and lets the user save, like or
 * share it. Download and share both take the bitmap Picasso has placed in the view and write it
 * with Constant_method.saveImage; share then points a send intent at the saved file. Download and
 * like each report the action to the server through reportAction without waiting for a reply. Like
 * also adds the album to the favourites table if it is not there yet.
 */
package com.belredor.hdactress.activitys;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.belredor.hdactress.R;
import com.belredor.hdactress.database.Favourite_DAO;
import com.belredor.hdactress.dto.AlbumDTO;
import com.belredor.hdactress.dto.MeProfile;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.Parse;
import com.belredor.hdactress.utils.Constant;
import com.belredor.hdactress.utils.Shared;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the album at extra "position" of the list stored as "dataWall" full screen. Download, Like
 * and Share, and the like and download counts, each show only when their setting is on.
 */
public class FullScreenImage extends AppCompatActivity implements View.OnClickListener {

    private Shared pref;
    private AlbumDTO album;
    private ImageView imgFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        // Read through Shared, not MainActivity.pref: this screen may open from a notification.
        pref = new Shared(this);
        // Falls back to "[]" when nothing has been stored under dataWall.
        List<AlbumDTO> albums = new Gson().fromJson(pref.getString("dataWall", "[]"),
                new TypeToken<List<AlbumDTO>>() {
                }.getType());
        // A missing position extra means the first album. The stored list includes ad placeholder
        // rows, so the position has to count them too.
        album = albums.get(getIntent().getIntExtra("position", 0));

        imgFull = findViewById(R.id.img_full);
        Picasso.with(this).load(Constant_method.getCorrectUrl(album.getImg())).into(imgFull);

        TextView txtLikes = findViewById(R.id.txt_likes);
        TextView txtDwnld = findViewById(R.id.txt_download);
        txtLikes.setText(album.getTotalLikes() + " likes");
        txtDwnld.setText(album.getTotalDwnlds() + " downloads");
        // When a setting was never saved, the counts default to hidden and the buttons to shown.
        showIf(txtLikes, Constant.IS_VIEW_NOF_LIKE, false);
        showIf(txtDwnld, Constant.IS_VIEW_NOF_DWNL, false);
        showIf(findViewById(R.id.btn_download), Constant.IS_VIEW_BTN_DWNLD, true);
        showIf(findViewById(R.id.btn_like), Constant.IS_VIEW_BTN_LIKE, true);
        showIf(findViewById(R.id.btn_share), Constant.IS_VIEW_BTN_SHARE, true);
    }

    /**
     * Also sets the click listener. onClick acts only for the three buttons; clicks on the count
     * texts fall to the default case.
     */
    private void showIf(View view, String key, boolean defval) {
        view.setVisibility(pref.getBoolean(key, defval) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                download();
                break;
            case R.id.btn_like:
                like();
                break;
            case R.id.btn_share:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * The bitmap Picasso put into the view, or null while the image is still loading.
     */
    private Bitmap loadedBitmap() {
        if (imgFull.getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) imgFull.getDrawable()).getBitmap();
        }
        Toast.makeText(this, "Please wait, the image is loading", Toast.LENGTH_SHORT).show();
        return null;
    }

    private void download() {
        Bitmap bitmap = loadedBitmap();
        if (bitmap == null)
            return;
        // The file name comes from the album id, so saving the same album again reuses that name.
        Constant_method.saveImage(this, bitmap, Constant_method.getImageName(album.getId()));
        reportAction("download");
        Toast.makeText(this, "Image saved in " + Constant.STORAGE_LOCATION, Toast.LENGTH_SHORT).show();

        // The notification shows unless the setting turns it off. Its fixed id 1 means a later
        // download replaces the earlier notice.
        if (pref.getBoolean(Constant.IS_VIEW_NOTIF_DWNL, true)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Download complete")
                    .setAutoCancel(true);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
        }
    }

    private void like() {
        Favourite_DAO favouriteDAO = new Favourite_DAO(this);
        // Checked first so that a second like adds no duplicate row. The like is still reported
        // and the toast shown either way.
        if (!favouriteDAO.isAvailable(album.getId()))
            favouriteDAO.Save(album);
        reportAction("like");
        Toast.makeText(this, "Added to your favourites", Toast.LENGTH_SHORT).show();
    }

    private void share() {
        Bitmap bitmap = loadedBitmap();
        if (bitmap == null)
            return;
        // The file is then looked up in the app folder on external storage, under the same name
        // just used for saving.
        String name = Constant_method.getImageName(album.getId());
        Constant_method.saveImage(this, bitmap, name);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator
                + Constant.STORAGE_LOCATION, name);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Request 107 for this album, with the logged-in user's id when there is one.
     */
    private void reportAction(String action) {
        // With no stored profile the parse gives null, and the user id is sent empty.
        MeProfile me = new Gson().fromJson(pref.getString(Constant.ME_PROFILE, ""), MeProfile.class);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", me == null ? "" : me.getId()));
        params.add(new BasicNameValuePair("image_id", album.getId()));
        params.add(new BasicNameValuePair("action", action));
        // No handler is passed, so the reply is not handled on this screen.
        new Parse(null, this).handleRequest(Constants.ImageAction_type, params, "POST");
    }
}
