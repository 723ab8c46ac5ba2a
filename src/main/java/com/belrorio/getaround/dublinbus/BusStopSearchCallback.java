/*
 * Receives the reply to an address search and fills the fragment's results list with one two-line
 * row per matching stop: the number above, and "address, location" below. It then hooks taps to
 * open that stop. Every outcome, including a network failure, ends by showing the results list and
 * hiding the progress bar that the search button turned on.
 */
package com.belrorio.getaround.dublinbus;

import android.widget.SimpleAdapter;

import com.belrorio.getaround.model.bus.RouteStopsResponse;
import com.belrorio.getaround.model.bus.StopAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class BusStopSearchCallback implements Callback<RouteStopsResponse> {

    final DublinBusAddressSearchFragment fragment;

    BusStopSearchCallback(DublinBusAddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<RouteStopsResponse> call, Throwable throwable) {
        // Failure keeps whatever adapter the list already had, so earlier results stay visible.
        this.fragment.fadeIn(this.fragment.resultsList);
        this.fragment.fadeOut(this.fragment.progressBar);
    }

    @Override
    public final void onResponse(Call<RouteStopsResponse> call, Response<RouteStopsResponse> response) {
        RouteStopsResponse stopsResponse = response.body();

        // Both a null body and a non-success status skip the rebuild and go straight to the view
        // swap.
        if (stopsResponse != null && response.isSuccessful()) {
            List<StopAddress> stops = stopsResponse.stops;
            List<Map<String, String>> data = new ArrayList<>();
            for (StopAddress stop : stops) {
                Map<String, String> datum = new HashMap<>();
                datum.put("number", stop.stopNumber);
                datum.put("address", stop.address + ", " + stop.location);
                data.add(datum);
            }
            SimpleAdapter adapter = new SimpleAdapter(this.fragment.getActivity(), data,
                    android.R.layout.simple_list_item_2,
                    new String[]{"number", "address"},
                    new int[]{android.R.id.text1, android.R.id.text2}
            );
            this.fragment.resultsList.setAdapter(adapter);
            // stops is passed as-is, so tap positions index the same list the rows came from.
            this.fragment.resultsList.setOnItemClickListener(new BusStopClickListener(this, stops));
        }
        this.fragment.fadeIn(this.fragment.resultsList);
        this.fragment.fadeOut(this.fragment.progressBar);
    }
}
