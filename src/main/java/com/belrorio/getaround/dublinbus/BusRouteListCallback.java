/*
 * Handles the network reply for a route's stop list. On a good reply it turns each stop into a
 * two-line list row and wires taps to open that stop. On any outcome it then swaps the owning
 * fragment's progress bar out for its live view. It reads progressBar and liveView straight from
 * the fragment, so those views must exist before the reply arrives.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belrorio.getaround.model.bus.StopLocation;
import com.belrorio.getaround.model.bus.StopLocationsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class BusRouteListCallback implements Callback<StopLocationsResponse> {

    final DublinBusRouteListFragment fragment;
    final ListView listView;

    BusRouteListCallback(DublinBusRouteListFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public final void onFailure(Call<StopLocationsResponse> call, Throwable throwable) {
        Log.e(DublinBusRouteListFragment.tag, "Error getting list of dublin bus routes", throwable);
        this.fragment.fadeIn(this.fragment.liveView);
        this.fragment.fadeOut(this.fragment.progressBar);
    }

    @Override
    public final void onResponse(Call<StopLocationsResponse> call, Response<StopLocationsResponse> response) {
        Log.d(DublinBusRouteListFragment.tag, "Response from getting bus route info list");
        StopLocationsResponse locations = response.body();
        // A null body or a non-success status leaves the list untouched, and the views are still
        // swapped below so the spinner does not stay up.
        if (locations != null && response.isSuccessful()) {
            List<StopLocation> entries = locations.stops;
            List<Map<String, String>> data = new ArrayList<>();
            for (StopLocation stop : entries) {
                Map<String, String> datum = new HashMap<>();
                datum.put("number", stop.stopNumber);
                // The second row line joins address and location with a comma, so "Main Street"
                // and "Dublin 2" give "Main Street, Dublin 2".
                datum.put("address", stop.address + ", " + stop.location);
                data.add(datum);
            }
            SimpleAdapter adapter = new SimpleAdapter(this.fragment.getActivity(), data,
                    android.R.layout.simple_list_item_2,
                    new String[]{"number", "address"},
                    new int[]{android.R.id.text1, android.R.id.text2}
            );
            this.listView.setAdapter(adapter);
            // The listener gets the same stops list the rows were built from, so row positions
            // match list indices.
            this.listView.setOnItemClickListener(new BusRouteClickListener(this, entries));
        }
        this.fragment.fadeIn(this.fragment.liveView);
        this.fragment.fadeOut(this.fragment.progressBar);
    }
}
