/*
 * Handles a dialog button that drops unconfirmed changes: the displayed items shrink to the single
 * display text, and the confirmed selection is copied back over the pending one.
 */
package com.belrorio.getaround.widgets;

import android.content.DialogInterface;

final class ResetSelectionListener implements DialogInterface.OnClickListener {
    final MultiSelectionSpinner spinner;

    ResetSelectionListener(MultiSelectionSpinner multiSelectionSpinner) {
        this.spinner = multiSelectionSpinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.spinner.mDisplayItems.clear();
        this.spinner.mDisplayItems.add(this.spinner.mDisplayText);
        System.arraycopy(this.spinner.mConfirmedSelection, 0, this.spinner.mPendingSelection, 0, this.spinner.mConfirmedSelection.length);
    }
}
