/*
 * Handles a spinner pick on the bikes screen. It maps the position to an address and looks up that
 * station's number in the dublinbikes table. It then starts the live request, remembers the
 * address and refreshes the favourite icon for that station.
 */
package com.belrorio.getaround.dublinbus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.network.ApiClient;

import java.util.List;

final class DublinBikesSelectionListener implements AdapterView.OnItemSelectedListener {

    final List stops;
    final DublinBikesFragment fragment;
    final DatabaseHelper dbHelper;

    DublinBikesSelectionListener(DublinBikesFragment fragment, List stops, DatabaseHelper dbHelper) {
        this.fragment = fragment;
        this.stops = stops;
        this.dbHelper = dbHelper;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // stops is the list backing the spinner's adapter, so pos indexes it directly.
        String address = (String) stops.get(pos);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "address=?";
        String[] selectionArgs = {address};
        String[] columns = {"number"};
        Cursor cursor = db.query("dublinbikes", columns, selection, selectionArgs, null, null, null);
        String stopNumber = null;
        // If several rows share the address, the last number read wins. With no match, stopNumber
        // stays null and is still passed to the API and the favourite check.
        while (cursor.moveToNext()) {
            stopNumber = cursor.getString(0);
        }
        cursor.close();
        db.close();

        // The panel is hidden and the progress view shown before the call is queued;
        // DublinBikesStationCallback reverses this when the call ends.
        fragment.fadeOut(fragment.liveView);
        fragment.fadeIn(fragment.progressView);
        fragment.liveRequest = ApiClient.getApi().getLiveBikes(stopNumber);
        fragment.liveRequest.enqueue(new DublinBikesStationCallback(fragment, stopNumber));
        AppPreferences prefs = AppPreferences.getInstance(fragment.getActivity());
        // Storing the address here lets onCreateView restore this selection the next time the view
        // is built.
        prefs.setLastBikeStation(address);
        boolean isFave = dbHelper.hasFavourite(TransportType.DUBLINBIKE.label, stopNumber, address);
        Log.d(fragment.TAG, "Is Bike station " + stopNumber + " a favourite? " + isFave);
        fragment.updateFavouriteIcon(isFave);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
