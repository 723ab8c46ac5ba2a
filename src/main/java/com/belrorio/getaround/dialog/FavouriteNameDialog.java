package com.belrorio.getaround.dialog;

import android.app.Dialog;
import android.support.v4.app.t;
import android.support.v7.a.ad;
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

/**
 * Asks for a display name before the favourite is saved through saveCallback.
 */
public class FavouriteNameDialog extends t implements TextView.OnEditorActionListener {

    private final String TAG = FavouriteNameDialog.class.getSimpleName();

    /**
     * favourite and saveCallback must both be set before the dialog is built or submitted.
     */
    public Favourite favourite;
    public FavouriteSaveCallback saveCallback;

    private FavouriteSaveCallback retainedCallback;

    private EditText nameField;

    /**
     * Only called once the dialog is built, since nameField is assigned there.
     */
    final void submitName() {

        // The name is trimmed, so input made only of spaces counts as empty.
        String name = nameField.getText().toString().trim();

        // An empty name shows a toast and saves nothing.
        if (name.isEmpty()) {
            Toast.makeText(g(), "Enter a stop name", Toast.LENGTH_SHORT).show();
        }
        else {
            Log.d(TAG, "You have entered: " + name);
            // The trimmed name replaces the displayName on the shared favourite object before it
            // is handed on.
            favourite.displayName = name;
            saveCallback.addFavourite(favourite);

            a(false);
        }
    }



    @Override
    public final void a() {
        super.a();
        retainedCallback = null;
    }

    @Override
    public final Dialog b() {

        // Create a Builder using the Activity context
        ad builder = new ad(g());

        // set dialog title
        builder.a(R.string.favourites_set_display_name_dialog_title);

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(g());
        View inflatedView = inflater.inflate(R.layout.dialog_favourite_display_name, null);
        builder.a(inflatedView);

        // text (input) box
        nameField = (EditText)inflatedView.findViewById(R.id.favourite_dialog_text_box);
        // The field starts with the stop title, so confirming without editing saves the title as
        // the name.
        nameField.setText(favourite.title);

        // dialog cannot be cancelled
        builder.a.o = false;

        // Action on dialog submit and cancel
        builder.a(new NameSubmitListener(this)).b(new NameCancelListener(this));

        // Create the AlertDialog object and return it
        return builder.a();
    }

    // submit the name on the keyboard's done action
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the Done action is consumed; returning false lets other actions reach the default
        // handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitName();
            return true;
        }

        return false;
    }

}
