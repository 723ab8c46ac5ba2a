package com.belrorio.getaround.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.belrorio.getaround.R;

/**
 * Asks for a search mode; the host fragment receives the chosen index.
 */
public final class SearchModeDialog extends DialogFragment {

    // receives the chosen search mode; must be implemented by the calling fragment
    SearchModeCallback modeListener;

    /**
     * Binding here means a host without SearchModeCallback fails as soon as the dialog attaches,
     * not when an option is tapped.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the calling fragment has implemented the Callback, assign it
        try
        {
            // A null value passes this cast, and the failure then appears only on click.
            modeListener = (SearchModeCallback) getTargetFragment();
        }
        catch (ClassCastException classCastException)
        {
            // The calling fragment doesn't implement SearchModeCallback
            throw new ClassCastException("Calling fragment must implement " +
                    SearchModeCallback.class.getSimpleName() + " interface");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // Create a Builder using the Activity context
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set dialog title and choices
        builder.setTitle(R.string.dublin_bus_dialog_search_title).setItems(new CharSequence[] {
                getActivity().getString(R.string.dublin_bus_dialog_search_by_address),
                getActivity().getString(R.string.dublin_bus_dialog_search_by_route)}, new SearchModeListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
