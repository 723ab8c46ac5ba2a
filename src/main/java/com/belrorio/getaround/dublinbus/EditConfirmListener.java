/*
 * OK-button handler for the rename dialog: it reads the text box, rewrites the matching row of the
 * favourites table with the new display name, then rebuilds the fragment's list so the new name
 * shows.
 */
package com.belrorio.getaround.dublinbus;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.model.Favourite;

final class EditConfirmListener implements DialogInterface.OnClickListener {

    final EditText nameField;
    final FavouritesFragment fragment;

    final Favourite favourite;
    EditConfirmListener(FavouritesFragment fragment, EditText editText, Favourite favourite) {
        this.fragment = fragment;
        this.nameField = editText;
        this.favourite = favourite;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Unlike the add dialog, the text is taken as typed, without trimming.
        String newDisplayName = nameField.getText().toString();

        DatabaseHelper databaseHelper = new DatabaseHelper(fragment.getContext());

        final String type = favourite.type;
        final String title = favourite.title;
        final String idStr = favourite.stopNum;
        final String displayName = favourite.displayName;

        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("displayName", newDisplayName);

        // Rows are matched on the old display name as well as type and stop number, so any row
        // with the same three values is renamed.
        String selection = "type=? and stopNum=? and displayName=?";
        String[] selectionArgs = new String[] {type , idStr, displayName };

        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.update("favourites", values, selection, selectionArgs);
        database.close();

        fragment.loadFavourites(fragment.spinner.getSelectedItemPosition());
        dialog.dismiss();
    }
}
