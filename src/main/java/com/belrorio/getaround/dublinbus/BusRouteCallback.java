/*
 * Handles the reply to a bus route request in route mode: a successful reply's stops are wrapped
 * in a StopLocationsWrapper and sent in a second request for live departures. The same wrapper
 * goes to LiveBusStopsCallback so those departures can be placed at the stops' positions. A failed
 * call is only logged, and an unsuccessful or empty reply is dropped without a log.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;

import com.belrorio.getaround.model.bus.StopLocation;
import com.belrorio.getaround.model.bus.StopLocationsResponse;
import com.belrorio.getaround.model.live.ArrivalsResponse;
import com.belrorio.getaround.model.live.StopLocationsWrapper;
import com.belrorio.getaround.network.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class BusRouteCallback implements Callback<StopLocationsResponse> {

    final CustomMapFragment fragment;

    BusRouteCallback(CustomMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<StopLocationsResponse> call, Throwable t) {
        Log.e(CustomMapFragment.TAG, "Error getting bus route", t);
    }

    @Override
    public final void onResponse(Call<StopLocationsResponse> call, Response<StopLocationsResponse> response) {
        if(response.isSuccessful() && response.body() != null) {
            List<StopLocation> stops = response.body().stops; // response contains stops, not markers
            StopLocationsWrapper wrapper = new StopLocationsWrapper();
            wrapper.stops = stops;
            // The wrapper is both the request body and the lookup source the next callback matches
            // departures against.
            Call<ArrivalsResponse> callDep = ApiClient.getApi().getLiveDublinBusList(wrapper);
            callDep.enqueue(new LiveBusStopsCallback(fragment, wrapper));
        }
    }
}
