/*
 * Click handler for the red-line radio button that rebuilds the Luas stop spinner. It records that
 * green is not chosen, reads the luas table rows whose line column equals "red" (the lower-cased
 * RED enum name), and sets their names as the spinner's items. It then restores the last chosen
 * stop from preferences by its position in the new adapter. LuasGreenClickListener mirrors it for
 * green.
 */
package com.belrorio.getaround.dublinbus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.model.LightColor;
import com.belrorio.getaround.model.station.TramStop;

import java.util.ArrayList;

final class LuasRedClickListener implements View.OnClickListener {
    final LuasFragment fragment;
    final AppPreferences preferences;

    LuasRedClickListener(LuasFragment fragment,
                         AppPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        // Storing false makes LuasFragment.onCreateView replay the red button next time.
        preferences.setGreenLineChecked(false);

        String line = LightColor.RED.name();
        ArrayList<String> stopNames = new ArrayList<>();

        DatabaseHelper helper = new DatabaseHelper(fragment.getActivity());
        SQLiteDatabase db = helper.getReadableDatabase();
        // Every column is read for each row of the red line; cursorToLuasStation turns each row
        // into a TramStop.
        Cursor cursor = db.query("luas", null, "line=?",
                new String[] {line.toLowerCase()}, null, null, null);

        while (cursor.moveToNext()) {
            TramStop stop = DatabaseHelper.cursorToLuasStation(cursor);
            if (stop != null) {
                stopNames.add(stop.name);
            }
        }
        // The names are already copied into stopNames, so the cursor and database can be closed
        // here.
        cursor.close();
        db.close();

        Log.d(fragment.TAG, "Number of luas stops returned from DB: " + stopNames.size());

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(fragment.getActivity(),
                        android.R.layout.simple_spinner_dropdown_item,
                        stopNames);

        fragment.stopSpinner.setAdapter(adapter);

        // This local hides the preferences field, so the reads below go through the instance
        // returned by getInstance.
        AppPreferences preferences = AppPreferences.getInstance(fragment.getActivity());
        String lastStop = preferences.preferences.getString(preferences.lastLuasStop, null);

        Log.d(fragment.TAG, "Last selected LUAS stop: " + lastStop);

        // A null or blank stored name skips the restore, and the spinner keeps its first item.
        if (lastStop != null && !lastStop.trim().equals("")) {
            TramStop station = helper.getLuasByName(lastStop);
            if (station == null) {
                Log.e(fragment.TAG, "Cannot get LUAS stop: " + lastStop);
            } else {
                Log.d(fragment.TAG, "Last selected LUAS name: " + station.name);

                // getPosition gives -1 when the saved stop belongs to the green line and so is not
                // in this adapter.
                int position = adapter.getPosition(station.name);

                Log.d(fragment.TAG, "Last selected LUAS position: " + position);

                fragment.stopSpinner.setSelection(position);
            }
        }
    }
}
