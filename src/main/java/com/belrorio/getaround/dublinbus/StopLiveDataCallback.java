/*
 * Handles the live arrivals reply for one stop on behalf of the stop screen. A successful reply
 * with a body stores the departures on the host, shows them, and builds the route filter from
 * them. The live view is then shown on every path, including failures. On any successful reply it
 * also looks up the stop in the local database and, when found, sets the favourite icon from
 * whether that stop is saved.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;

import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.live.ArrivalsResponse;
import com.belrorio.getaround.model.live.Departure;
import com.belrorio.getaround.model.station.BusStop;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class StopLiveDataCallback implements Callback<ArrivalsResponse> {
    final String stopCode;
    final DublinBusFragment host;

    StopLiveDataCallback(DublinBusFragment host, String stopCode) {
        this.host = host;
        this.stopCode = stopCode;
    }

    @Override
    public final void onFailure(Call<ArrivalsResponse> call, Throwable throwable) {
        Log.e(DublinBusFragment.TAG, "Error getting live dublin bus data", throwable);
        this.host.showLiveView();
    }

    @Override
    public final void onResponse(Call<ArrivalsResponse> call, Response<ArrivalsResponse> response) {
        if (response.isSuccessful()) {
            final ArrivalsResponse responseBody = response.body();
            if (responseBody != null) {
                final List<Departure> departureList = responseBody.stops;
                // Stored before showStops and setRouteFilter run, so both see the same list the
                // host now holds.
                this.host.departures = departureList;
                this.host.showStops(departureList);
                this.host.setRouteFilter(departureList);
            }
            this.host.showLiveView();
            Log.d(DublinBusFragment.TAG, "After live view shown");

            // The favourite check runs even when the body was null, since it depends only on
            // stopCode.
            DatabaseHelper dbHelper = new DatabaseHelper(this.host.getActivity());
            BusStop busStop = dbHelper.getBusStopByNumber(this.stopCode);
            // A stop number missing from the local database leaves the favourite icon unchanged.
            if (busStop != null) {
                boolean hasFavourite = dbHelper.hasFavourite(TransportType.DUBLINBUS.label, this.stopCode, busStop.name);
                Log.d(DublinBusFragment.TAG, "Toggling fave icon on DBUS");
                this.host.updateFavouriteIcon(hasFavourite);
            }

        } else {
            Log.d(DublinBusFragment.TAG, "Cannot get live dublin bus for stop: " + this.stopCode + ": " + response.message());
            this.host.showLiveView();
        }
        Log.d(DublinBusFragment.TAG, "Finished refreshing live data");
    }
}
