package com.belrorio.getaround.favourites;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrorio.getaround.R;

/**
 * ViewHolder to hold the Favourites entries
 */
public class FavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    // The TextView containing the entry's text
    public final TextView text;

    // The drag handle for changing the order
    public final ImageView handle;

    // Click listener
    FavouriteListener listener;

    private final String tag = FavouriteViewHolder.class.getSimpleName();

    public FavouriteViewHolder(View view)
    {
        super(view);

        // The layout must contain the text and handle views; if one is missing, its field is left
        // null.
        this.text = (TextView)view.findViewById(R.id.text);
        this.handle = (ImageView)view.findViewById(R.id.handle);

        // Set listener for clicks on an entire entry
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        int position = getAdapterPosition();

        // The name passed on is the displayed text, not a value read from the adapter's list.
        String location = this.text.getText().toString();

        listener.onItemClick(position, location);
    }

    @Override
    public boolean onLongClick(View view)
    {
        int position = getAdapterPosition();

        String location = this.text.getText().toString();

        listener.onItemLongClick(position);

        // Returning false leaves the long press unconsumed, so onClick can still fire afterwards.
        return false;
    }
}
