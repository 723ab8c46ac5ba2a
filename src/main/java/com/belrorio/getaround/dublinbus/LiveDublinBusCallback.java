/*
 * Handles live departures for one nearby bus stop found by loadDublinBusStops. It appends a header
 * row, then one row per departure holding route, destination and due time, to the stop's own row
 * list. For each departure it also adds a marker at the stop's stored position, and it stores the
 * list in the shared markers map under the stop number. A failed call is logged with its cause; an
 * unsuccessful reply, an empty body or a detached fragment is logged with the stop name and
 * response message.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.live.ArrivalsResponse;
import com.belrorio.getaround.model.live.Departure;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LiveDublinBusCallback implements Callback<ArrivalsResponse> {

    final CustomMapFragment fragment;
    final String stopName;
    /**
     * Shared by all stops of one load and applied only to the header cells.
     */
    final TableRow.LayoutParams params;
    /**
     * This stop's rows, header first.
     */
    final List rows;
    final String latitude;
    final String longitude;
    final String stopNumber;
    /**
     * Shared by all stops of one load and keyed by stop number.
     */
    final Map markers;

    LiveDublinBusCallback(CustomMapFragment fragment, String stopName, TableRow.LayoutParams params,
                          List rows, String latitude, String longitude, String stopNumber, Map markers) {
        this.fragment = fragment;
        this.stopName = stopName;
        this.params = params;
        this.rows = rows;
        this.latitude = latitude;
        this.longitude = longitude;
        this.stopNumber = stopNumber;
        this.markers = markers;
    }

    @Override
    public final void onFailure(Call<ArrivalsResponse> call, Throwable t) {
        Log.e(CustomMapFragment.TAG, "Error getting live Dublin bus stop", t);
    }

    @Override
    public final void onResponse(Call<ArrivalsResponse> call, Response<ArrivalsResponse>
            response) {
        // The activity is the Context for the views below and is null once the fragment has
        // detached.
        if (response.isSuccessful() && response.body() != null && fragment.getActivity() != null) {
            Log.d(CustomMapFragment.TAG, "Response from: " + this.stopName);
            ArrivalsResponse busStation = response.body();
            List<Departure> stops = busStation.stops;
            // add the headers
            TableRow currentRow = new TableRow(this.fragment.getActivity());
            // make the table
            TextView tv2 = new TextView(this.fragment.getActivity());
            tv2.setText(R.string.map_screen_live_marker_bus_header_route);
            tv2.setLayoutParams(params);
            currentRow.addView(tv2);
            tv2 = new TextView(this.fragment.getActivity());
            tv2.setText(R.string.map_screen_live_marker_bus_header_destination);
            tv2.setGravity(Gravity.CENTER);
            tv2.setLayoutParams(params);
            currentRow.addView(tv2);
            tv2 = new TextView(this.fragment.getActivity());
            tv2.setText(R.string.map_screen_live_marker_bus_header_due);
            tv2.setLayoutParams(params);
            currentRow.addView(tv2);
            // The header is added even with no departures; then the loop never runs, so the stop
            // gets no marker and no markers entry.
            rows.add(currentRow);
            // add the actual rows
            for (Departure stop : stops) {
                // add marker to map
                MarkerOptions markerOptions = new MarkerOptions();
                // Double.valueOf parses the stored coordinates and throws NumberFormatException on
                // a non-numeric string.
                markerOptions.position(new LatLng(Double.valueOf(this.latitude), Double.valueOf(this
                        .longitude))); // lat, lng

                markerOptions.title(this.stopName);
                // A null or blank stop number leaves the marker without a snippet.
                if (this.stopNumber != null && !this.stopNumber.trim().equals("")) {
                    markerOptions.snippet(this.stopNumber);
                }
                fragment.map.addMarker(markerOptions);
                // make the table
                currentRow = new TableRow(this.fragment.getActivity());
                // set the fields and add to row
                TextView field = new TextView(this.fragment.getActivity());
                field.setText(stop.busNumber);
                // Data cells get no layout params and are centred horizontally, unlike the header
                // cells.
                field.setGravity(Gravity.CENTER_HORIZONTAL);
                currentRow.addView(field);
                field = new TextView(this.fragment.getActivity());
                field.setText(stop.description);
                field.setGravity(Gravity.CENTER_HORIZONTAL);
                currentRow.addView(field);
                field = new TextView(this.fragment.getActivity());
                field.setText(stop.expectedDeparture);
                field.setGravity(Gravity.CENTER_HORIZONTAL);
                currentRow.addView(field);
                Log.d(CustomMapFragment.TAG, "bus expected dep time: " + stop.expectedDeparture);
                Log.d(CustomMapFragment.TAG, "bus aimed dep time: " + stop.aimedDeparture);
                // add the row to the rows list
                rows.add(currentRow);
                // The stop number is the key as is; a null number becomes a null key in the
                // HashMap from loadDublinBusStops, unlike the bike callback's "null" string.
                this.markers.put(this.stopNumber, rows);
            }
        } else {
            Log.e(CustomMapFragment.TAG, this.stopName + ":Error getting live dublin bus:" +
                    response.message());
        }
    }
}
