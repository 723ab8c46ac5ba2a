package com.belrorio.getaround.favourites;

import android.support.v7.widget.RecyclerView;

/**
 * Listener for manipulating items within a RecyclerView
 */
public interface DragStartListener {
    /**
     * Called when a holder's handle is being dragged.
     * @param holder The holder that was selected to be dragged.
     */
    void startDrag(RecyclerView.ViewHolder holder);
}
