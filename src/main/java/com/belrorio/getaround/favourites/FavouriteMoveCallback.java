package com.belrorio.getaround.favourites;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;

/**
 * Lets a favourite be dragged up or down the list by its handle; rows are not swiped away.
 */
public class FavouriteMoveCallback extends ItemTouchHelper.Callback
{
    private final FavouritesAdapter adapter;

    public FavouriteMoveCallback(FavouritesAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        // drags start from the handle through FavouriteTouchListener
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
    {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(adapter.items, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
    }
}
