/*
 * Forwards the tapped item's index, 0 for the first terminus name, to the route dialog's
 * choiceListener, which must be set.
 */
package com.belrorio.getaround.dialog;

import android.content.DialogInterface;

final class RouteChoiceListener implements DialogInterface.OnClickListener {

    final RouteChoiceDialog dialog;
    RouteChoiceListener(RouteChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.choiceListener.onRouteChosen(which);
    }

}
