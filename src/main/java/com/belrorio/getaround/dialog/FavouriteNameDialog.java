/*
 * Asks for a display name for a favourite in a non-cancellable alert dialog, prefilled with the
 * favourite's title. The caller must set favourite and saveCallback before show(), since
 * onCreateDialog reads favourite.title and submitName hands the named favourite to saveCallback.
 * The OK button, through NameSubmitListener, and the keyboard's done action both end in
 * submitName.
 */
package com.belrorio.getaround.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.Favourite;

public class FavouriteNameDialog extends DialogFragment implements TextView.OnEditorActionListener {

    private final String TAG = FavouriteNameDialog.class.getSimpleName();

    public Favourite favourite;
    public FavouriteSaveCallback saveCallback;

    private FavouriteSaveCallback retainedCallback;

    private EditText nameField;

    final void submitName() {

        // Surrounding whitespace is dropped, so "  Home " is saved as "Home" and a name of only
        // spaces counts as empty.
        String name = nameField.getText().toString().trim();

        // An empty name only shows a toast; nothing is saved and the dialog is not dismissed here.
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), "Enter a stop name", Toast.LENGTH_SHORT).show();
        }
        else {
            Log.d(TAG, "You have entered: " + name);
            favourite.displayName = name;
            // The callback receives the same Favourite object, now carrying the entered name.
            saveCallback.addFavourite(favourite);

            dismiss();
        }
    }



    @Override
    public final void onDetach() {
        super.onDetach();
        retainedCallback = null;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // Create a Builder using the Activity context
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set dialog title
        builder.setTitle(R.string.favourites_set_display_name_dialog_title);

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View inflatedView = inflater.inflate(R.layout.dialog_favourite_display_name, null);
        builder.setView(inflatedView);

        // text (input) box
        nameField = (EditText)inflatedView.findViewById(R.id.favourite_dialog_text_box);
        // Prefills the box with the stop title, so pressing OK unchanged saves the title as the
        // name.
        nameField.setText(favourite.title);
        nameField.setOnEditorActionListener(this);

        // dialog cannot be cancelled
        builder.setCancelable(false);

        // Action on dialog submit and cancel
        builder.setPositiveButton(android.R.string.ok, new NameSubmitListener(this)).setNegativeButton(android.R.string.cancel, new NameCancelListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }

    // submit the name on the keyboard's done action
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitName();
            // Returning true marks the done action as consumed; other actions return false and
            // keep their default handling.
            return true;
        }

        return false;
    }

}
