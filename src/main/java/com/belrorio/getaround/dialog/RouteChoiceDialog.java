package com.belrorio.getaround.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.belrorio.getaround.R;

/**
 * Single-choice dialog listing the entries of choices; the tapped index goes to choiceListener.
 */
public final class RouteChoiceDialog extends DialogFragment {

    // index for first terminus name
    private final int firstIndex = 0;

    // index for second terminus name
    private final int secondIndex = 1;

    // response from dialog
    public RouteChoiceCallback choiceListener;

    /**
     * Must be set before the dialog is built; its order decides the index passed back.
     */
    public CharSequence[] choices;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // A null or empty array fails here rather than showing a dialog with no options.
        if (choices == null || choices.length <= 0)
        {
            throw new RuntimeException("You must set the choices first");
        }

        // Create a Builder using the Activity context
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set dialog title and choices
        builder.setTitle(R.string.dublin_bus_dialog_route_search_title)
                .setItems(choices, new RouteChoiceListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
