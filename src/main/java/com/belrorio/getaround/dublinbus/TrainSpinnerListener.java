/*
 * Spinner listener for the train screen that loads live arrivals whenever a station is chosen. It
 * looks up the RailStation by the selected name, shows the progress bar in place of the live view,
 * and starts a live request with TrainLiveCallback as its callback. It saves the name as the last
 * station and sets the favourite icon from the database. onNothingSelected does nothing.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.station.RailStation;
import com.belrorio.getaround.network.ApiClient;

final class TrainSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TrainFragment fragment;

    TrainSpinnerListener(TrainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // The name is read from the spinner's selected item rather than from pos or id.
        String selectedStop = fragment.stopSpinner.getSelectedItem().toString();

        DatabaseHelper helper = new DatabaseHelper(fragment.getActivity());
        RailStation station = helper.getTrainStationByName(selectedStop);

        Log.d(fragment.TAG, "Refreshing Train live data. station name: " + station.name);

        fragment.fadeOut(fragment.liveView);
        fragment.fadeIn(fragment.progressBar);

        // The live request is keyed by the station's name, not its id, and is kept on the fragment
        // as liveRequest.
        fragment.liveRequest = ApiClient.getApi().getLiveTrain(station.name);
        fragment.liveRequest.enqueue(new TrainLiveCallback(fragment));

        Log.d(fragment.TAG, "Setting last selected Train station: " + selectedStop);

        AppPreferences preferences = AppPreferences.getInstance(fragment.getActivity());
        // TrainFragment.onCreateView reads this name back to restore the selection.
        preferences.setLastTrainStation(selectedStop);

        // Checked by station id and name, the same pair that TrainFragment passes to
        // toggleFavourite.
        boolean isFav =
                helper.hasFavourite(TransportType.TRAIN.label, station.id, station.name);
        fragment.updateFavouriteIcon(isFav);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
