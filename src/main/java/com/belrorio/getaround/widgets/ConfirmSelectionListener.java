/*
 * Confirms a multi-selection dialog: the pending choices are copied over the confirmed ones, then
 * the callback gets the spinner's selected strings.
 */
package com.belrorio.getaround.widgets;

import android.content.DialogInterface;

final class ConfirmSelectionListener implements DialogInterface.OnClickListener {
    final MultiSelectionSpinner spinner;

    ConfirmSelectionListener(MultiSelectionSpinner multiSelectionSpinner) {
        this.spinner = multiSelectionSpinner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The copy uses the pending length, so a shorter confirmed array throws
        // IndexOutOfBoundsException.
        System.arraycopy(this.spinner.mPendingSelection, 0, this.spinner.mConfirmedSelection, 0, this.spinner.mPendingSelection.length);
        this.spinner.getSelectedIndices();
        this.spinner.mCallback.onItemsSelected(this.spinner.getSelectedStrings());
    }
}
