/*
 * Feeds a RecyclerView with a list of albums, showing each as a thumbnail row with its
 * description, like count and download count, and turning entries whose id is "0" into native ad
 * rows. getItemViewType maps each position to type 0 or 1, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the holder back by that same type and
 * fills it. Album thumbnails load through Picasso, and tapping one bumps a counter in the Shared
 * store and opens the full-screen image screen. Ad rows start a fresh ad request on every bind,
 * and all ad rows share the one nativeAd field.
 */
package com.belredor.hdactress.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;
import com.belredor.hdactress.R;
import com.belredor.hdactress.activitys.FullScreenImage;
import com.belredor.hdactress.dto.AlbumDTO;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.utils.Shared;

import java.util.List;

public class AdapterAlbum extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the click counter that each thumbnail tap increments.
     */
    private Shared pref;
    private Context mContext;
    private List<AlbumDTO> albumList;
    /**
     * Always the most recently requested ad, replaced on every ad-row bind; load callbacks compare
     * against it to drop results from older requests.
     */
    private NativeAd nativeAd;

    /**
     * Holder for a normal album row; it caches the row's views so binding does not look them up
     * again.
     */
    public class MyViewHolder0 extends RecyclerView.ViewHolder {
        public TextView title, count, txtLikes,txtDwnld;
        public ImageView thumbnail, overflow;

        public MyViewHolder0(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            count = view.findViewById(R.id.txt_count);
            txtLikes = view.findViewById(R.id.txt_likes);
            txtDwnld = view.findViewById(R.id.txt_download);
            thumbnail = view.findViewById(R.id.img_thumbnail);
            overflow = view.findViewById(R.id.img_overflow);
        }
    }

    /**
     * Holder for a native ad row: the ad title goes into the txt_likes view, the ad icon into logo
     * and the cover image into banner.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView banner,logo;

        public MyViewHolder1(View view) {
            super(view);
            title = view.findViewById(R.id.txt_likes);
            logo = view.findViewById(R.id.img_ad_app_icon);
            banner = view.findViewById(R.id.img_thumbnail);
        }
    }

    public AdapterAlbum(Context mContext, List<AlbumDTO> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        pref= new Shared(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lst_album_row, parent, false);
                return new MyViewHolder0(itemView);

            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lst_album_ad_fb_row, parent, false);
                return new MyViewHolder1(itemView);

            // Any other view type value falls back to a normal album row.
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lst_album_row, parent, false);
                return new MyViewHolder0(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // an album with id "0" is a placeholder for a native ad
        if (albumList.get(position).getId().contentEquals("0")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's own type is used for the cast, so it always matches the layout chosen in
        // onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 0:

                final MyViewHolder0 albumHolder = (MyViewHolder0) holder;
                AlbumDTO albumDTO = albumList.get(position);

                albumHolder.title.setText(albumDTO.getDescription()); // title
                // Prefixing "" builds a String, so setText shows the count as text and is not
                // handed a bare number.
                albumHolder.txtLikes.setText(""+albumDTO.getTotalLikes()); // like count
                albumHolder.txtDwnld.setText(""+albumDTO.getTotalDwnlds()); // download count

                // The image path goes through Constant_method.getCorrectUrl first; img_load shows
                // until the download finishes, and the bitmap is resized to 250 by 200 pixels
                // before it goes into the view.
                Picasso.with(mContext)
                        .load(Constant_method.getCorrectUrl(albumDTO.getImg()))
                        .placeholder(R.drawable.img_load).resize(250, 200)
                        .into(albumHolder.thumbnail);

                albumHolder.thumbnail.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reads the stored counter (0 if absent) and writes it back plus one, so
                        // the first tap stores 1 and the second stores 2.
                        pref.putInt("isFullScreenVmax",pref.getInt("isFullScreenVmax",0)+1);
                        // The position is the index into albumList, which includes ad placeholder
                        // entries, so the opened screen gets the same index space.
                        mContext.startActivity(new Intent(mContext, FullScreenImage.class)
                                .putExtra("position", position));
                    }
                });

                break;

            case 1:
                showNativeAd(holder);
                break;
        }
    }

    private void showNativeAd(RecyclerView.ViewHolder holder) {

        Log.e("FB Call", "Native Ad");

        final MyViewHolder1 adHolder = (MyViewHolder1) holder;
        // A new ad object is created and loaded on each bind, so scrolling an ad row back into
        // view requests another ad.
        nativeAd = new NativeAd(mContext, "YOUR_PLACEMENT_ID");

        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("FB","onError");
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // If a second ad row was bound after this request, nativeAd now points to the
                // newer ad, and this older result is ignored instead of filling a holder.
                if (ad != nativeAd)
                {
                    return;
                }
                String adTitle = nativeAd.getAdTitle();
                NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon,adHolder.logo);
                NativeAd.downloadAndDisplayImage(adCoverImage, adHolder.banner);
                adHolder.title.setText(adTitle);
                // Registering the banner makes taps on it count as clicks on this ad.
                nativeAd.registerViewForInteraction(adHolder.banner);
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                Log.e("FB","onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                Log.e("FB","onLoggingImpression");
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public int getItemCount() {
        // Ad placeholders are entries in albumList, so they count as rows here.
        return albumList.size();
    }
}
