/*
 * OK-button handler for the delete confirmation: removes the favourite by its type and stop
 * number, then rebuilds the fragment's list.
 */
package com.belrorio.getaround.dublinbus;

import android.content.DialogInterface;

import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.model.Favourite;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final FavouritesFragment fragment;
    final Favourite favourite;
    DeleteConfirmListener(FavouritesFragment fragment, Favourite favourite)
    {
        this.fragment = fragment;
        this.favourite = favourite;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        new DatabaseHelper(fragment.getContext()).deleteFavourite(favourite.type, favourite.stopNum);
        // Reloading at the spinner's current position redraws the list for the same transport type
        // without the removed row.
        fragment.loadFavourites(fragment.spinner.getSelectedItemPosition());
        dialog.dismiss();
    }

}
