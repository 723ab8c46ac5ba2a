/*
 * Click handler for the green-line radio button that rebuilds the Luas stop spinner. It records
 * green as the chosen line, reads the luas table rows whose line column equals "green" (the
 * lower-cased GREEN enum name), and sets their names as the spinner's items. It then reads the
 * last chosen stop from preferences and selects it by its position in the new adapter.
 * LuasRedClickListener does the same for red.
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

final class LuasGreenClickListener implements View.OnClickListener {

    final LuasFragment fragment;
    final AppPreferences preferences;

    LuasGreenClickListener(LuasFragment fragment,
                           AppPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        // Saved first so that LuasFragment.onCreateView replays the green button the next time it
        // is created.
        preferences.setGreenLineChecked(true);

        String line = LightColor.GREEN.name();
        ArrayList<String> stopNames = new ArrayList<>();

        DatabaseHelper helper = new DatabaseHelper(fragment.getActivity());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("luas", null,
        "line=?",
        new String[]{line.toLowerCase()}, null, null, null);

        while (cursor.moveToNext()) {
            TramStop stop = DatabaseHelper.cursorToLuasStation(cursor);
            // Rows that cursorToLuasStation turns into null are left out of the list.
            if (stop != null) {
                stopNames.add(stop.name);
            }
        }
        // The names have already been copied into stopNames, so the cursor and database can be
        // closed before the adapter is built.
        cursor.close();
        db.close();

        Log.d(fragment.TAG, "Number of luas stops returned from DB: " + stopNames.size());

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(fragment.getActivity(),
                        android.R.layout.simple_spinner_dropdown_item,
                        stopNames);

        fragment.stopSpinner.setAdapter(adapter);

        AppPreferences appPreferences = AppPreferences.getInstance(fragment.getActivity());
        String lastStop = appPreferences.preferences.getString(appPreferences.lastLuasStop, null);

        Log.d(fragment.TAG, "Last selected LUAS stop: " + lastStop);

        // A null, empty or whitespace-only stored name skips the restore, and the spinner keeps
        // its first item.
        if (lastStop != null && !lastStop.trim().equals("")) {
            TramStop station = helper.getLuasByName(lastStop);
            if (station == null) {
                Log.e(fragment.TAG, "Cannot get LUAS stop: " + lastStop);
            } else {
                Log.d(fragment.TAG, "Last selected LUAS name: " + station.name);

                // getPosition gives -1 when the stop is not among this line's names, for example a
                // stop that was saved while the red line was shown.
                int position = adapter.getPosition(station.name);

                Log.d(fragment.TAG, "Last selected LUAS position: " + position);

                fragment.stopSpinner.setSelection(position);
            }
        }
    }
}
