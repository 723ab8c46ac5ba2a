/*
 * Fragment for train stations that lets the user pick a station from a spinner and shows its live
 * arrivals. onCreateView fills the spinner with station names from the local train table, attaches
 * TrainSpinnerListener, and restores the station chosen last time. On each selection the spinner
 * listener swaps the live view for the progress bar and starts the request stored in liveRequest.
 * TrainLiveCallback fills liveTable and swaps the two views back. The menu opens a nearest-station
 * map or toggles the selected station as a favourite, and both the menu and the spinner listener
 * look stations up by their displayed name.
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.live.TrainStopsResponse;
import com.belrorio.getaround.model.station.RailStation;

import java.util.ArrayList;

import retrofit2.Call;

public class TrainFragment extends FavouriteStopFragment {
    /**
     * Package-visible so TrainSpinnerListener and TrainLiveCallback can log under this fragment's
     * tag.
     */
    final String TAG = TrainFragment.class.getSimpleName();

    private View rootView;
    /**
     * liveView, progressBar and liveTable are package-visible because the spinner listener and the
     * live callback show, hide and fill them.
     */
    View liveView;

    Spinner stopSpinner;
    ProgressBar progressBar;

    TableLayout liveTable;

    public static TrainFragment newInstance() {
        return new TrainFragment();
    }

    /**
     * Replaced by TrainSpinnerListener on every selection.
     */
    Call<TrainStopsResponse> liveRequest;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_train, container, false);

        liveView = rootView.findViewById(R.id.train_live_main_view);
        stopSpinner = (Spinner) rootView.findViewById(R.id.train_spinner);

        progressBar = (ProgressBar) rootView.findViewById(R.id.train_progress);

        liveTable = (TableLayout) rootView.findViewById(R.id.train_live_table);

        DatabaseHelper helper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = helper.getReadableDatabase();
        // Sorting by name in ascending order fixes the spinner order, so adapter positions follow
        // alphabetical order.
        Cursor cursor = db.query("train", null, null, null, null, null,
                "name ASC");
        ArrayList<String> stopNames = new ArrayList<>();
        while (cursor.moveToNext()) {
            RailStation station = DatabaseHelper.cursorToTrainStation(cursor);
            // Rows that cursorToTrainStation turns into null are left out.
            if (station != null) {
                stopNames.add(station.name);
            }
        }
        cursor.close();
        db.close();

        // With an empty train table, for example before any sync, the spinner gets neither an
        // adapter nor a listener.
        if (stopNames.size() > 0) {
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item,
                            stopNames);

            stopSpinner.setAdapter(adapter);

            // The listener is attached before the saved station is selected below.
            stopSpinner.setOnItemSelectedListener(new TrainSpinnerListener(this));


            AppPreferences preferences = AppPreferences.getInstance(getActivity());
            String lastStop = preferences.preferences.getString(preferences.lastTrainStation, null);

            // A null or blank stored name leaves the spinner on its first station, which is the
            // first name in alphabetical order.
            if (lastStop != null && !lastStop.trim().equals("")) {
                RailStation station = helper.getTrainStationByName(lastStop);

                // getPosition gives -1 when the stored station's name is not in the adapter.
                int position = adapter.getPosition(station.name);

                Log.d(TAG, "Last selected Train position: " + position);

                stopSpinner.setSelection(position);
            }
        }

        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this fragment's options items show, so the nearest and favourite actions can be
        // chosen.
        setMenuVisibility(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_nearest: {
                showNearestMap(TransportType.TRAIN.label);
                break;
            }
            case R.id.action_favourite: {
                String selectedStop = stopSpinner.getSelectedItem().toString();
                DatabaseHelper helper = new DatabaseHelper(getActivity());
                RailStation station = helper.getTrainStationByName(selectedStop);

                // Train favourites are keyed by station id, where the Luas screen passes the stop
                // number; TrainSpinnerListener checks the icon with the same id and name.
                toggleFavourite(TransportType.TRAIN.label, station.id, station.name);
                break;
            }
            default: {
                // Other menu items go to super.onOptionsItemSelected(item).
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }
        return handled;
    }
}
