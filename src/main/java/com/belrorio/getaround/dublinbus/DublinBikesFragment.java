/*
 * Shows the Dublin Bikes screen: a spinner of station addresses read from the dublinbikes table,
 * with a live panel for the selected station. Picking an item is handled by
 * DublinBikesSelectionListener, which stores its request in liveRequest.
 * DublinBikesStationCallback then fills the panel and calls resetLiveViews to hide the progress
 * view again. The listener and callback reach the package-private fields rootView, stopSpinner,
 * liveView and progressView directly, so onCreateView must have run before either is used. The
 * last chosen address is kept in AppPreferences and restored as the spinner selection each time
 * the view is created.
 */
package com.belrorio.getaround.dublinbus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.live.ParkingResponse;
import com.belrorio.getaround.model.station.AddressStop;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DublinBikesFragment extends FavouriteStopFragment {

    final String TAG = DublinBikesFragment.class.getSimpleName();
    Spinner stopSpinner;
    View rootView;
    View liveView;
    View progressView;
    Call<ParkingResponse> liveRequest;

    public static DublinBikesFragment newInstance() {
        return new DublinBikesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dublin_bikes, container, false);
        stopSpinner = (Spinner) rootView.findViewById(R.id.dublin_bikes_spinner);
        progressView = rootView.findViewById(R.id.dublin_bikes_live_progress_view);
        liveView = rootView.findViewById(R.id.dublin_bikes_live_main_view);

        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Reads every row of the table. Rows for which cursorToBikeStation returns null are
        // skipped, so the spinner lists the remaining addresses in cursor order.
        Cursor cursor = db.query("dublinbikes", null, null, null, null, null, null);
        final List<String> stopNames = new ArrayList<>();
        while (cursor.moveToNext()) {
            AddressStop bikeStation = DatabaseHelper.cursorToBikeStation(cursor);
            if (bikeStation != null) {
                stopNames.add(bikeStation.address);
            }
        }
        cursor.close();
        db.close();
        // With no stations the spinner gets no adapter or listener, so no live request is ever
        // made from this screen.
        if (stopNames.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, stopNames);
            stopSpinner.setAdapter(adapter);
            // The listener indexes the same stopNames list the adapter shows, so a spinner
            // position maps straight to an address.
            stopSpinner.setOnItemSelectedListener(new DublinBikesSelectionListener(this, stopNames, dbHelper));

            AppPreferences prefs = AppPreferences.getInstance(getActivity());
            String lastSelected = prefs.preferences.getString(prefs.lastBikeStation, null);
            if (lastSelected != null) {
                // A blank saved address is ignored and the spinner keeps its initial selection.
                if (!lastSelected.trim().equals("")) {
                    AddressStop bikeStation = dbHelper.getBikeStationByAddress(lastSelected);
                    // The saved address is looked up in the database and that station's address is
                    // then located in the adapter; for example, an address at index 3 of stopNames
                    // gives pos 3.
                    int pos = adapter.getPosition(bikeStation.address);
                    Log.d(TAG, "Last selected Bikes position: " + pos);
                    stopSpinner.setSelection(pos);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuVisibility(true);
    }

    /**
     * Called by DublinBikesStationCallback on success, on an error response and on failure alike,
     * so the progress view is replaced by the panel whenever a request ends.
     */
    final void resetLiveViews() {
        fadeOut(progressView);
        fadeIn(liveView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.action_nearest:
                showNearestMap(TransportType.DUBLINBIKE.label);
                break;
            case R.id.action_favourite:
                // The current spinner address is saved as the last station before toggling, so the
                // favourite and the selection restored later refer to the same station.
                String station = stopSpinner.getSelectedItem().toString();
                DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
                AddressStop bikeStation = dbHelper.getBikeStationByAddress(station);
                AppPreferences prefs = AppPreferences.getInstance(getActivity());
                prefs.setLastBikeStation(bikeStation.address);
                toggleFavourite(TransportType.DUBLINBIKE.label, bikeStation.number, bikeStation.address);
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }
}
