/*
 * Finishes route mode: one reply carries live departures for every stop sent by BusRouteCallback.
 * It indexes the route's stops by stop number and strips leading zeros from each departure's stop
 * id to find its stop. For each match it adds a marker at that stop and a row with route,
 * destination and due time. Rows are grouped per stop in a markers map this callback creates, and
 * the info window adapter is set once all departures are handled.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.bus.StopLocation;
import com.belrorio.getaround.model.live.ArrivalsResponse;
import com.belrorio.getaround.model.live.Departure;
import com.belrorio.getaround.model.live.StopLocationsWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LiveBusStopsCallback implements Callback<ArrivalsResponse> {

    final CustomMapFragment fragment;
    /**
     * The same wrapper that was the request body; its stops supply positions, titles and snippets.
     */
    final StopLocationsWrapper routeData;

    LiveBusStopsCallback(CustomMapFragment fragment, StopLocationsWrapper routeData) {
        this.fragment = fragment;
        this.routeData = routeData;
    }

    @Override
    public final void onFailure(Call<ArrivalsResponse> call, Throwable t) {
        Log.e(CustomMapFragment.TAG, "Failed to get list of live bus stops", t);
    }

    @Override
    public final void onResponse(Call<ArrivalsResponse> call, Response<ArrivalsResponse> response) {
        // The activity is the Context for each view built below; a detached fragment falls through
        // to the error log.
        if (response.isSuccessful() && fragment.getActivity() != null) {
            // add markers to map
            List<Departure> stops = response.body().stops;
            Map<String, List> markers = new HashMap<>();
            TableRow.LayoutParams byWeightLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.MATCH_PARENT, 1);
            // add headers
            TableRow headerRow = new TableRow(fragment.getActivity());
            TextView headerCell = new TextView(fragment.getActivity());
            headerCell.setText(R.string.map_screen_live_marker_bus_header_route); // bus number/route number
            headerCell.setLayoutParams(byWeightLayoutParams);
            headerRow.addView(headerCell);
            headerCell = new TextView(fragment.getActivity());
            headerCell.setText(R.string.map_screen_live_marker_bus_header_destination); // bus description
            headerCell.setLayoutParams(byWeightLayoutParams);
            headerRow.addView(headerCell);
            headerCell = new TextView(fragment.getActivity());
            headerCell.setText(R.string.map_screen_live_marker_bus_header_due); // time due
            headerCell.setLayoutParams(byWeightLayoutParams);
            headerRow.addView(headerCell);
            List<StopLocation> locStops = routeData.stops;
            Map<String, StopLocation> mapLocStops = new HashMap<>();
            // When two route stops share a stop number, the one put last is kept.
            for(StopLocation stop : locStops) {
                Log.d(CustomMapFragment.TAG, "Putting map key: " + stop.stopNumber);
                mapLocStops.put(stop.stopNumber, stop);
            }
            for (Departure stop : stops) {
                String realTimeStopNumber = stop.stopId;
                // Removes leading zeros but keeps one digit: "0042" becomes "42" and "000" becomes
                // "0", because the lookahead stops the match before the end.
                String stopNumberAfterStripping = realTimeStopNumber.replaceFirst("^0+(?!$)", "");
                Log.d(CustomMapFragment.TAG, "Stop number after stripping: " + stopNumberAfterStripping);
                // A live stop id that is not a key of the index after stripping is not on the route,
                // and its departure is skipped.
                StopLocation matchedStop = mapLocStops.get(stopNumberAfterStripping);
                if (matchedStop == null) {
                    continue;
                }
                // Double.valueOf parses the route stop's stored coordinates and throws
                // NumberFormatException on a non-numeric string.
                double lat = Double.valueOf(matchedStop.lat);
                double lng = Double.valueOf(matchedStop.lng);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(lat, lng)); // lat, lng
                // Example: location A and address B give the title "A, B".
                markerOptions.title(matchedStop.location + ", " + matchedStop.address);
                if(matchedStop.stopNumber != null && !matchedStop.stopNumber.trim().equals("")) {
                    markerOptions.snippet(matchedStop.stopNumber);
                }
                // A marker is added per departure, so a stop with three departures gets three
                // markers at one position.
                fragment.map.addMarker(markerOptions);
                // Setup info rows
                TableRow infoRow = new TableRow(fragment.getActivity());
                TextView infoCell = new TextView(fragment.getActivity());
                infoCell.setText(stop.busNumber);
                infoCell.setLayoutParams(byWeightLayoutParams);
                infoRow.addView(infoCell);
                infoCell = new TextView(fragment.getActivity());
                infoCell.setText(stop.description);
                infoCell.setLayoutParams(byWeightLayoutParams);
                infoRow.addView(infoCell);
                infoCell = new TextView(fragment.getActivity());
                infoCell.setText(stop.expectedDeparture);
                infoCell.setLayoutParams(byWeightLayoutParams);
                infoRow.addView(infoCell);
                // Each stop has its own list, started with the header row.
                List<TableRow> rows = markers.get(stopNumberAfterStripping);
                // The first departure for a stop creates its list, and later ones append to it.
                if (rows == null) {
                    rows = new ArrayList<>();
                    rows.add(headerRow);
                }
                rows.add(infoRow);
                markers.put(stopNumberAfterStripping, rows);
            }
            // Set only after the loop, so the adapter receives a map already holding every stop's
            // rows; it replaces the adapter set before.
            fragment.setInfoAdapter(markers);
        } else {
            Log.e(CustomMapFragment.TAG, "Error getting list of live bus stops: " + response.message());
        }
    }
}
