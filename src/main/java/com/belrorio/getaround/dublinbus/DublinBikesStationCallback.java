/*
 * Fills the bikes live panel for one station from the response, then swaps the progress view back
 * for the panel. Whatever the outcome (data shown, error response or network failure),
 * resetLiveViews is called, so the panel always reappears, keeping whatever text it last held when
 * no new data arrived.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.live.ParkingResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class DublinBikesStationCallback implements Callback<ParkingResponse> {

    final String stopNumber;
    final DublinBikesFragment fragment;

    DublinBikesStationCallback(DublinBikesFragment fragment, String stopNumber) {
        this.fragment = fragment;
        this.stopNumber = stopNumber;
    }

    @Override
    public void onResponse(Call<ParkingResponse> call, Response<ParkingResponse> response) {
        // Only the first entry of stops is shown; an answer with none goes to the error branch.
        if (response.isSuccessful() && !response.body().stops.isEmpty()) {
            ParkingResponse parkingResponse = response.body();
            TextView stationNameText = (TextView) fragment.rootView.findViewById(R.id.dublin_bikes_live_stop_name);
            TextView totalText = (TextView) fragment.rootView.findViewById(R.id.dublin_bikes_live_total_text);
            TextView availableText = (TextView) fragment.rootView.findViewById(R.id.dublin_bikes_live_available_text);
            TextView spacesText = (TextView) fragment.rootView.findViewById(R.id.dublin_bikes_live_spaces_text);
            // The station name is taken from the spinner's current item, not from the response, so
            // it reflects the selection at the moment the answer arrives.
            String stationName = fragment.stopSpinner.getSelectedItem().toString();
            stationNameText.setText(stationName);
            totalText.setText(parkingResponse.stops.get(0).total);
            availableText.setText(parkingResponse.stops.get(0).available);
            spacesText.setText(parkingResponse.stops.get(0).free);
            fragment.resetLiveViews();
        } else {
            // Only the station number and the HTTP message are logged; the panel is not changed.
            Log.d(fragment.TAG, "Error getting live dublin bikes for station number: " + stopNumber + ": " + response.message());
            fragment.resetLiveViews();
        }
    }

    @Override
    public void onFailure(Call<ParkingResponse> call, Throwable t) {
        // Network failures only restore the views; nothing is logged or shown to the user.
        fragment.resetLiveViews();
    }
}
