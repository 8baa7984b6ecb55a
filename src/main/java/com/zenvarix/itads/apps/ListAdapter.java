/*
 * Adapter for the vertical list. Each row shows an app's name, description and icon, which Picasso
 * fetches from the assets base URL plus the relative path. Only the row's "get" button reacts to
 * taps. It forwards the adapter position to a listener set by the controller, which opens the
 * store. The list belongs to the controller and is refilled in place.
 */
package com.zenvarix.itads.apps;

import android.content.Context;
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

public class ListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<AppInfo> apps;
    /**
     * Optional; while none is set, taps on the button do nothing.
     */
    private ListViewController.ItemClickListener listener;

    //Constructor
    public ListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    public ListHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_app, parent, false);
        return new ListHolder(view);
    }

    /**
     * Can be set after holders exist, because onClick reads this field at tap time.
     */
    public void setClickListener(ListViewController.ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(ListHolder holder, final int position) {
        AppInfo app = apps.get(position);
        holder.title.setText(app.getName());
        holder.description.setText(app.getDescription());
        Picasso.with(context).load(Constants.assetsUrl + app.getIconUrl()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay with their items when the list changes.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ListHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView title, description;
        TextView actionButton;
        ImageView icon;

        public ListHolder(View view) {
            super(view);

            title = view.findViewById(R.id.txt_title);
            description = view.findViewById(R.id.txt_desc);
            actionButton = view.findViewById(R.id.txt_get);
            icon = view.findViewById(R.id.img_lg);

            // Only the button is clickable, not the whole row.
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the position in the adapter at tap time, which may differ from the position
            // at bind time after updates.
            if (listener != null) listener.onItemClick(view, getAdapterPosition());

        }
    }
}
