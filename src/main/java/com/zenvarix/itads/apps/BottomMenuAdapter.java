/*
 * Adapter for the horizontal strip. Each row shows an app name and its icon, which Picasso loads
 * from the assets base URL plus the relative icon path. Tapping anywhere on a row opens that app's
 * store page through a market URI, and falls back to the web store page when no app handles market
 * links. The list belongs to the controller, which refills it and then calls notifyDataSetChanged.
 */
package com.zenvarix.itads.apps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarix.itads.R;
import com.zenvarix.itads.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BottomMenuAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * This is the same list instance the controller mutates, so changes appear after
     * notifyDataSetChanged.
     */
    private ArrayList<AppInfo> apps;

    //Constructor
    public BottomMenuAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    public BottomMenuHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_app_recycle, parent, false);
        return new BottomMenuHolder(view);
    }

    public void bindHolder(BottomMenuHolder holder, final int position) {
        AppInfo app = apps.get(position);
        holder.title.setText(app.getName());
        Picasso.with(context).load(Constants.assetsUrl + app.getIconUrl()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with its app when the list changes.
        return position;
    }

    public class BottomMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView icon;

        public BottomMenuHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txt_title);
            icon = itemView.findViewById(R.id.img_lg);

            // The whole row is the click target here, whereas the vertical list reacts only to its
            // button.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Reads the app at the holder's current adapter position at tap time, not the position
            // it was bound at.
            Uri url = Uri.parse("market://details?id=" + apps.get(getAdapterPosition()).getPackageName());
            Intent playStore = new Intent(Intent.ACTION_VIEW, url);
            // The new-document and multiple-task flags open the store in its own task, and
            // no-history drops it from the back stack once the user leaves.
            playStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                context.startActivity(playStore);
            } catch (ActivityNotFoundException e) {
                // Reached only when no activity handles market URIs; it opens the same package's
                // page over the web.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(getAdapterPosition()).getPackageName())));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((BottomMenuHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
