/*
 * Starts a drag of the row whose handle is pressed, by handing that row's holder to the adapter's
 * drag listener as soon as a finger goes down on the handle.
 */
package com.belrorio.getaround.favourites;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for a favourite's drag handle
 */
final class FavouriteTouchListener implements View.OnTouchListener {
    final FavouritesAdapter adapter;
    final FavouriteViewHolder holder;

    FavouriteTouchListener(FavouritesAdapter adapter, FavouriteViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            this.adapter.dragStartListener.startDrag(holder);
        }

        // Returning false leaves the touch unconsumed, so the handle view still handles the event
        // itself.
        return false;
    }
}
