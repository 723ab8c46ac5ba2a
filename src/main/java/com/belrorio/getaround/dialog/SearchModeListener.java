/*
 * Forwards the tapped index to the dialog's modeListener: 0 for search by address, 1 for search by
 * route, as listed.
 */
package com.belrorio.getaround.dialog;

import android.content.DialogInterface;

final class SearchModeListener implements DialogInterface.OnClickListener {

    final SearchModeDialog dialog;
    SearchModeListener(SearchModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.modeListener.onModeChosen(which);
    }

}
