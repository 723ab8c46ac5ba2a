/*
 * Cancel-button handler: cancels the clicked dialog through the DialogInterface it is passed, so
 * no name is saved.
 */
package com.belrorio.getaround.dialog;

import android.content.DialogInterface;

final class NameCancelListener implements DialogInterface.OnClickListener {

    final FavouriteNameDialog dialog;
    NameCancelListener(FavouriteNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
