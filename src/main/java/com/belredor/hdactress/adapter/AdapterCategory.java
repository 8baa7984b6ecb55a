/*
 * Feeds a ListView with categories, each row showing an image, a name and an "N wallpapers" count,
 * and turns entries whose id is "0" into native ad rows. getViewTypeCount and getItemViewType
 * declare the two row kinds, and getView inflates a row once, caches its views in a Holder stored
 * as the view's tag, and then fills it on every call. An ad row requests a new ad each time
 * getView runs for it, and fills its holder when that ad loads. All ad rows share the one nativeAd
 * field.
 */
package com.belredor.hdactress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;
import com.belredor.hdactress.R;
import com.belredor.hdactress.dto.CategoryDTO;
import com.belredor.hdactress.services.Constant_method;

import java.util.ArrayList;

public class AdapterCategory extends BaseAdapter {
    Context context;
    ArrayList<CategoryDTO> data;
    LayoutInflater inflater;
    /**
     * Most recently requested ad; load callbacks ignore any ad that is no longer this one.
     */
    private NativeAd nativeAd;

    public AdapterCategory(Context context, ArrayList<CategoryDTO> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        // Returns null for every position, so row data is read straight from the data list.
        return null;
    }

    public long getItemId(int position) {
        // Row ids are the positions themselves.
        return position;
    }

    public int getViewTypeCount() {
        // Two types, normal category rows and ad rows, so the ListView keeps recycled views of
        // each kind apart.
        return 2;
    }

    public int getItemViewType(int position) {
        return this.data.get(position).getId().contentEquals("0") ? 1 : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Holder holder;
        // The layout is chosen only when a row is first inflated. ListView recycles a convertView
        // only into a row of the same view type, so its layout and holder still fit.
        if (rowView == null) {
            holder = new Holder();
            // a category with id "0" is a placeholder for a native ad
            if (this.data.get(position).getId().contentEquals("0")) {
                rowView = this.inflater.inflate(R.layout.lst_category_ad_fb_row, null);
                // Only the ad layout has the ad_choise container, so this field stays null for
                // normal rows.
                holder.ad_choiser = rowView.findViewById(R.id.ad_choise);
            } else {
                rowView = this.inflater.inflate(R.layout.lst_category_row, null);
            }
            // Both layouts must define img, txt_title and txt_desc, since the holder looks them up
            // for either row kind.
            holder.img = rowView.findViewById(R.id.img);
            holder.txtTitle = rowView.findViewById(R.id.txt_title);
            holder.txtDesc = rowView.findViewById(R.id.txt_desc);
            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (this.data.get(position).getId().contentEquals("0")) {
            // Final copies let the listener below reach this row's holder and view after getView
            // has returned.
            final Holder holder2 = holder;
            final View view = rowView;
            this.nativeAd = new NativeAd(this.context, "YOUR_PLACEMENT_ID");
            this.nativeAd.setAdListener(new AdListener() {
                public void onError(Ad ad, AdError error) {
                }

                public void onAdLoaded(Ad ad) {
                    // A newer ad row may have replaced nativeAd while this ad loaded; the older
                    // result is then dropped.
                    if (ad != AdapterCategory.this.nativeAd) {
                        return;
                    }
                    String adTitle = AdapterCategory.this.nativeAd.getAdTitle();
                    NativeAd.Image icon = AdapterCategory.this.nativeAd.getAdIcon();
                    String descript = AdapterCategory.this.nativeAd.getAdBody();
                    NativeAd.downloadAndDisplayImage(icon, holder2.img);
                    holder2.txtTitle.setText(adTitle);
                    holder2.txtDesc.setText(descript);
                    // The whole row, not just the image, becomes the area that counts as a click
                    // on the ad.
                    AdapterCategory.this.nativeAd.registerViewForInteraction(view);
                }

                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }
            });
            this.nativeAd.loadAd();
        } else {
            holder.txtTitle.setText(this.data.get(position).getName());
            // A total of 12 shows as "12 wallpapers".
            holder.txtDesc.setText(this.data.get(position).getTotal() + " wallpapers");
            Picasso.with(this.context).load(Constant_method.getCorrectUrl(this.data.get(position).getImg())).placeholder(R.drawable.img_load).resize(250, 200).into(holder.img);
        }
        return rowView;
    }

    class Holder {
        LinearLayout ad_choiser;
        ImageView img;
        TextView txtDesc;
        TextView txtTitle;

        Holder() {
        }
    }
}
