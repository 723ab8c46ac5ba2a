/*
 * Converts a train station's live arrivals into popup rows and registers them for the station's
 * map marker. A usable response adds the marker, appends a header and one row per arrival to the
 * caller's rows list, and stores that list in markers. Failed responses, responses with no body
 * and those arriving once the fragment has no activity are only logged.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.live.TrainArrival;
import com.belrorio.getaround.model.live.TrainStopsResponse;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Builds a three-column popup table (destination, due, service) for one train station. Unlike the
 * Luas table, markers is keyed by stationCode, which is also passed to addLiveMarker.
 */
final class TrainStationCallback implements Callback<TrainStopsResponse> {

    /**
     * rows is supplied by the caller and only appended to; the same list object becomes the value
     * stored in markers.
     */
    final List rows;
    final String stationName;
    final String stationCode;
    final String latitude;
    final String longitude;
    final CustomMapFragment fragment;
    final Map markers;

    TrainStationCallback(CustomMapFragment fragment, String stationName, String latitude, String longitude, String stationCode, List rows, Map markers) {
        this.fragment = fragment;
        this.stationName = stationName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.stationCode = stationCode;
        this.rows = rows;
        this.markers = markers;
    }

    @Override
    public void onResponse(Call<TrainStopsResponse> call, Response<TrainStopsResponse> response) {
        // Every view below uses fragment.getActivity() as its context, so a fragment without an
        // activity skips all of the building.
        if (response.isSuccessful() && response.body() != null && fragment.getActivity() != null) {
            Log.d(CustomMapFragment.TAG, "Response from: " + stationName);
            Log.d(CustomMapFragment.TAG, "Setting train marker: " + latitude + "/" + longitude + "/" + stationName + "/" + stationCode);
            // The coordinates are parsed from strings; a non-numeric value makes Double.valueOf
            // throw NumberFormatException before any row is added.
            fragment.addLiveMarker(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), stationName, stationCode);
            List<TrainArrival> stops = response.body().stops;
            Log.d(CustomMapFragment.TAG, "Num stops found with title " + stationName + ":" + stops.size());
            // Weight 1 on every cell gives each of the three columns an equal share of the row.
            TableRow.LayoutParams params = new TableRow.LayoutParams(WRAP_CONTENT, MATCH_PARENT, 1F);
            //add header
            TableRow headerRow = new TableRow(fragment.getActivity());
            TextView headerLabel1 = new TextView(fragment.getActivity());
            headerLabel1.setText(R.string.map_screen_live_marker_train_header_destination);
            headerLabel1.setLayoutParams(params);
            headerRow.addView(headerLabel1);
            TextView headerLabel2 = new TextView(fragment.getActivity());
            headerLabel2.setText(R.string.map_screen_live_marker_train_header_due);
            headerLabel2.setLayoutParams(params);
            headerRow.addView(headerLabel2);
            TextView headerLabel3 = new TextView(fragment.getActivity());
            headerLabel3.setText(R.string.map_screen_live_marker_train_header_service);
            headerLabel3.setLayoutParams(params);
            headerRow.addView(headerLabel3);
            rows.add(headerRow);

            // Arrivals are added in response order, each row filled from the to, dueIn and
            // trainType fields.
            for (TrainArrival stop : stops) {
                TableRow infoRow = new TableRow(fragment.getActivity());
                TextView dest = new TextView(fragment.getActivity());
                dest.setText(stop.to);
                dest.setLayoutParams(params);
                infoRow.addView(dest);
                TextView due = new TextView(fragment.getActivity());
                due.setText(stop.dueIn);
                due.setLayoutParams(params);
                infoRow.addView(due);
                TextView type = new TextView(fragment.getActivity());
                type.setText(stop.trainType);
                type.setLayoutParams(params);
                infoRow.addView(type);

                rows.add(infoRow);
                // This is repeated for each arrival with the same list, so the entry ends up
                // holding every row. When stops is empty, no entry is put and rows holds only the
                // header.
                markers.put(stationCode, rows);
            }
        } else {
            Log.e(CustomMapFragment.TAG, stationName + ":Error getting live Train station:" + response.message());
        }
    }

    @Override
    public void onFailure(Call<TrainStopsResponse> call, Throwable t) {
        // A failed call adds no marker and no rows.
        Log.e(CustomMapFragment.TAG, "Error getting live Train station", t);
    }
}
