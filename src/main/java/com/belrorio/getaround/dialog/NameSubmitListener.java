/*
 * OK-button handler that passes the click to the dialog's submitName, which saves a non-empty
 * trimmed name through the callback.
 */
package com.belrorio.getaround.dialog;

import android.content.DialogInterface;

final class NameSubmitListener implements DialogInterface.OnClickListener {

    final FavouriteNameDialog dialog;
    NameSubmitListener(FavouriteNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.submitName();
    }

}
