/*
 * Shows thumbnail items in a RecyclerView, each as a bare ImageView made in code, and passes the
 * tapped item's filter to the callback. The list is kept by reference, so changes to it show only
 * after the adapter is notified.
 */
package com.garrofen.technology.fencyphotosuit.maker.code.polifilter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class poliThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<poliThumbnailItem> ersdataSet;
    private final polThumbnailCallback ersthumbnailCallback;

    public poliThumbnailsAdapter(List<poliThumbnailItem> dataSet, polThumbnailCallback thumbnailCallback) {
        ersdataSet = dataSet;
        ersthumbnailCallback = thumbnailCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new ImageView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final poliThumbnailItem thumbnailItem = ersdataSet.get(position);
        ((ImageView) holder.itemView).setImageBitmap(thumbnailItem.image);
        // The listener is replaced on every bind, so a recycled view reports the filter of the
        // item it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ersthumbnailCallback.onThumbnailClick(thumbnailItem.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ersdataSet.size();
    }
}
