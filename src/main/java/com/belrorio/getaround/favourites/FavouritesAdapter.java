/*
 * Binds a list of strings to rows inflated from the favourite list item layout, with each string
 * shown as the row's text. Both items and listener must be set before the list is shown:
 * getItemCount reads items, and each new holder copies the listener only once, when it is created.
 */
package com.belrorio.getaround.favourites;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrorio.getaround.R;

import java.util.List;

/**
 * RecyclerView adapter for the Favourites list
 */
public class FavouritesAdapter extends RecyclerView.Adapter
{
    // List to store items
    public List<String> items;

    // Click listener
    public FavouriteListener listener;

    // Drag listener
    final DragStartListener dragStartListener;

    private final String tag = FavouritesAdapter.class.getSimpleName();

    public FavouritesAdapter(DragStartListener dragStartListener)
    {
        this.dragStartListener = dragStartListener;
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = inflater.inflate(R.layout.favourite_list_item, parent, false);
        FavouriteViewHolder viewHolder = new FavouriteViewHolder(view);

        // Propagate click listener to ViewHolder
        viewHolder.listener = this.listener;

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final FavouriteViewHolder viewHolder = (FavouriteViewHolder) holder;

        // The position indexes items directly, so it must lie between 0 and items.size() minus
        // one.
        final String progress = this.items.get(position);
        viewHolder.text.setText(progress);

        // Set listeners
        viewHolder.handle.setOnTouchListener(new FavouriteTouchListener(this, viewHolder));
    }
}
