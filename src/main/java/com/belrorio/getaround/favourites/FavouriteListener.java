/*
 * Callback that a list row's holder calls on a tap or long press.
 */
package com.belrorio.getaround.favourites;

public interface FavouriteListener
{
    void onItemClick(int position, String name);

    void onItemLongClick(int position);
}
