/*
 * Turns the live Luas times for one station into popup table rows and registers them for a map
 * marker. On a usable response it adds a marker at the station's coordinates. It then appends a
 * two-column header and one row per time slot to the caller's rows list, and stores that list in
 * markers under stationName. Failed responses, responses with no body and those arriving after the
 * fragment has lost its activity are only logged.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.live.RouteResponse;
import com.belrorio.getaround.model.live.RouteTimes;
import com.belrorio.getaround.model.live.TimeEntry;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

final class LuasStopCallback implements Callback<RouteResponse> {

    final String stationName;
    final String latitude;
    final String longitude;
    /**
     * rows is supplied by the caller and only appended to here; the same list object becomes the
     * value stored in markers.
     */
    final List rows;
    final Map markers;
    final CustomMapFragment fragment;

    LuasStopCallback(CustomMapFragment fragment, String stationName, String latitude, String longitude, List rows, Map markers) {
        this.fragment = fragment;
        this.stationName = stationName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.rows = rows;
        this.markers = markers;
    }

    @Override
    public void onResponse(Call<RouteResponse> call, Response<RouteResponse> response) {
        // The activity check matters because every view built below uses fragment.getActivity() as
        // its context.
        if (response.isSuccessful() && response.body() != null && fragment.getActivity() != null) {
            Log.d(CustomMapFragment.TAG, "Response from: " + stationName);
            // latitude and longitude arrive as strings; Double.valueOf throws
            // NumberFormatException if either is not numeric, before any row is built.
            fragment.addLiveMarker(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), stationName, null);
            List<RouteTimes> stops = response.body().stops;
            // Weight 1 on each cell splits the row width evenly between the towards-city and
            // from-city columns.
            TableRow.LayoutParams params = new TableRow.LayoutParams(WRAP_CONTENT, MATCH_PARENT, 1F);
            TableRow headerRow = new TableRow(fragment.getActivity());
            TextView headerLabel1 = new TextView(fragment.getActivity());
            headerLabel1.setText(R.string.map_screen_live_marker_luas_header_towards_city);
            headerLabel1.setLayoutParams(params);
            headerRow.addView(headerLabel1);
            TextView headerLabel2 = new TextView(fragment.getActivity());
            headerLabel2.setText(R.string.map_screen_live_marker_luas_header_from_city);
            headerLabel2.setLayoutParams(params);
            headerRow.addView(headerLabel2);
            rows.add(headerRow);

            for (RouteTimes info : stops) {
                //towards city
                List<TimeEntry> inbound = info.inbound;
                //from city
                List<TimeEntry> outbound = info.outbound;
                //size of largest list
                int inboundSize = inbound.size();
                int outboundSize = outbound.size();
                int size = Math.max(inboundSize, outboundSize);

                // Within each cell the location gets weight 3 and the time weight 1, so the
                // location takes about three quarters of the cell's width.
                LinearLayout.LayoutParams locationParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 3F);
                LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1F);
                // The rows are padded to the longer list. With 3 inbound and 1 outbound times,
                // three rows are made, and rows 2 and 3 leave their outbound cells blank.
                for (int i = 0; i < size; i++) {
                    TableRow infoRow = new TableRow(fragment.getActivity());
                    //inbound entries
                    LinearLayout inboundLabelLayout = new LinearLayout(fragment.getActivity());
                    TextView inboundLabel1 = new TextView(fragment.getActivity());
                    if (i < inboundSize) {
                        inboundLabel1.setText(inbound.get(i).location);
                    }
                    inboundLabel1.setLayoutParams(locationParams);
                    inboundLabelLayout.addView(inboundLabel1);
                    TextView inboundValue1 = new TextView(fragment.getActivity());
                    if (i < inboundSize) {
                        inboundValue1.setText(inbound.get(i).time);
                    }
                    inboundValue1.setLayoutParams(timeParams);
                    inboundLabelLayout.addView(inboundValue1);
                    inboundLabelLayout.setLayoutParams(params);
                    infoRow.addView(inboundLabelLayout);
                    //outbound entries
                    LinearLayout outboundLabelLayout = new LinearLayout(fragment.getActivity());
                    TextView outboundLabel2 = new TextView(fragment.getActivity());
                    if (i < outboundSize) {
                        outboundLabel2.setText(outbound.get(i).location);
                    }
                    outboundLabel2.setLayoutParams(locationParams);
                    outboundLabelLayout.addView(outboundLabel2);
                    TextView outboundValue2 = new TextView(fragment.getActivity());
                    if (i < outboundSize) {
                        outboundValue2.setText(outbound.get(i).time);
                    }
                    outboundValue2.setLayoutParams(timeParams);
                    outboundLabelLayout.addView(outboundValue2);
                    outboundLabelLayout.setLayoutParams(params);
                    infoRow.addView(outboundLabelLayout);

                    if (infoRow.getChildCount() > 0) {
                        rows.add(infoRow);
                    }
                }
                // This runs once per RouteTimes entry, putting the same rows list each time, so
                // the key ends up holding every row added so far. With no RouteTimes entries, no
                // key is put and rows holds only the header.
                markers.put(stationName, rows);
            }
        } else {
            Log.e(CustomMapFragment.TAG, stationName + ":Error getting live LUAS:" + response.message());
        }
    }

    @Override
    public void onFailure(Call<RouteResponse> call, Throwable t) {
        // A network failure adds no marker and no rows.
        Log.e(CustomMapFragment.TAG, "Error getting live LUAS stop", t);
    }
}
