/*
 * Handles the live availability reply for one bike station found by loadDublinBikes. For each
 * availability entry it adds a marker at the station's stored position and appends three label and
 * value rows, for bikes available, free stands and total, to the station's own row list. It then
 * stores that list in the shared markers map under the station number. A failed call is logged
 * with its cause; an unsuccessful reply, an empty body or a detached fragment is logged with the
 * response message.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.live.ParkingResponse;
import com.belrorio.getaround.model.station.ParkingAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LiveBikesCallback implements Callback<ParkingResponse> {

    final CustomMapFragment fragment;
    final String name;
    final String latitude;
    final String longitude;
    final String stationNumber;
    /**
     * This station's rows; every entry of the reply appends three more.
     */
    final List rows;
    /**
     * Shared by all stations of one load and keyed by station number.
     */
    final Map markers;

    LiveBikesCallback(CustomMapFragment fragment, String name, String latitude, String longitude, String
            stationNumber, List rows, Map markers) {
        this.fragment = fragment;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.stationNumber = stationNumber;
        this.rows = rows;
        this.markers = markers;
    }

    @Override
    public final void onFailure(Call<ParkingResponse> call, Throwable t) {
        Log.e(CustomMapFragment.TAG, "Error getting live Bikes data", t);
    }

    @Override
    public final void onResponse(Call<ParkingResponse> call, Response<ParkingResponse> response) {
        // The activity is the Context for every view built below, and it is null once the fragment
        // has detached before the reply.
        if(response.isSuccessful() && response.body() != null && fragment.getActivity() != null) {
            ParkingResponse parkingResponse = response.body();
            // Weights 7 and 1 give the label cells a larger share of spare row width than the
            // value cells.
            TableRow.LayoutParams byWeightLayoutParams = new TableRow.LayoutParams(ViewGroup
                    .LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7);
            TableRow.LayoutParams byWeightLayoutParams1 = new TableRow.LayoutParams(ViewGroup
                    .LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Each entry adds its own marker, so a reply with two entries puts two markers at the
            // same spot and six rows in the list.
            for (ParkingAvailability availability : parkingResponse.stops) {
                Log.d(CustomMapFragment.TAG, "Bikes available for " + this.name + ": " + availability
                        .available);
                MarkerOptions markerOptions = new MarkerOptions();
                // The stored strings are parsed here; Double.valueOf throws NumberFormatException
                // on a non-numeric one.
                markerOptions.position(new LatLng(Double.valueOf(this.latitude), Double.valueOf(this
                        .longitude))); // lat, lng
                markerOptions.title(this.name);
                // A null or blank station number leaves the marker without a snippet.
                if (this.stationNumber != null && !this.stationNumber.trim().equals("")) {
                    markerOptions.snippet(this.stationNumber);
                }
                fragment.map.addMarker(markerOptions);

                // make the table
                TableRow currentRow = new TableRow(fragment.getActivity());
                // set the fields and add to row
                TextView field = new TextView(this.fragment.getActivity());
                field.setText(R.string.map_screen_live_marker_bikes_header_available);
                field.setLayoutParams(byWeightLayoutParams);
                currentRow.addView(field);
                field = new TextView(this.fragment.getActivity());
                field.setText(availability.available);
                // Values are aligned to the end of their cells, opposite their labels.
                field.setGravity(Gravity.END);
                field.setLayoutParams(byWeightLayoutParams1);
                currentRow.addView(field);
                // add the row to the rows list
                this.rows.add(currentRow);

                // make the table
                currentRow = new TableRow(this.fragment.getActivity());
                // set the fields and add to row
                field = new TextView(this.fragment.getActivity());
                field.setText(R.string.map_screen_live_marker_bikes_header_free);
                field.setLayoutParams(byWeightLayoutParams);
                currentRow.addView(field);
                field = new TextView(this.fragment.getActivity());
                field.setText(availability.free);
                field.setGravity(Gravity.END);
                field.setLayoutParams(byWeightLayoutParams1);
                currentRow.addView(field);
                // add the row to the rows list
                this.rows.add(currentRow);

                // make the table
                currentRow = new TableRow(this.fragment.getActivity());
                // set the fields and add to row
                field = new TextView(fragment.getActivity());
                field.setText(R.string.map_screen_live_marker_bikes_header_total);
                field.setLayoutParams(byWeightLayoutParams);
                currentRow.addView(field);
                field = new TextView(fragment.getActivity());
                field.setText(availability.total);
                field.setGravity(Gravity.END);
                field.setLayoutParams(byWeightLayoutParams1);
                currentRow.addView(field);
                // add the row to the rows list
                this.rows.add(currentRow);
                // String.valueOf turns a null station number into the key "null"; putting the same
                // list again on later entries only repeats the entry.
                this.markers.put(String.valueOf(this.stationNumber), this.rows);
            }
        } else {
            Log.e(CustomMapFragment.TAG, "Error getting live dublin bikes:" + response.message());
        }
    }
}
