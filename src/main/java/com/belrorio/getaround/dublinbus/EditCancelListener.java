/*
 * Cancel-button handler for the rename dialog: it only dismisses it, so the typed name is
 * discarded and the database untouched.
 */
package com.belrorio.getaround.dublinbus;

import android.content.DialogInterface;

final class EditCancelListener implements DialogInterface.OnClickListener {

    final FavouritesFragment fragment;
    EditCancelListener(FavouritesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
