/*
 * Cancel-button handler for the delete confirmation: it only dismisses the dialog, leaving the
 * favourite and the shown list unchanged.
 */
package com.belrorio.getaround.dublinbus;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    final FavouritesFragment fragment;
    DeleteCancelListener(FavouritesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
