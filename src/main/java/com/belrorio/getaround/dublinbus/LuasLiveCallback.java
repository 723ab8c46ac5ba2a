/*
 * Retrofit callback that puts live Luas times for one stop into the fragment's two tables. On a
 * successful response that has at least one stop, the first stop's inbound entries fill the
 * towards-city table and its outbound entries fill the from-city table. Each entry becomes one row
 * with its location and its time. Whatever the outcome, setLoading(false) runs at the end, so the
 * progress view gives way to the live view.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.live.RouteResponse;
import com.belrorio.getaround.model.live.TimeEntry;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LuasLiveCallback implements Callback<RouteResponse> {
    final LuasFragment fragment;
    /**
     * Used only in the failure log message.
     */
    final String stopId;

    LuasLiveCallback(LuasFragment fragment, String stopId) {
        this.fragment = fragment;
        this.stopId = stopId;
    }

    @Override
    public final void onFailure(Call<RouteResponse> call, Throwable t) {
        Log.e(fragment.TAG, "Failed to get Live LUAS data for " + stopId, t);
        // Ends the loading state on failure too, so the progress view is not left showing.
        fragment.setLoading(false);
    }

    @Override
    public final void onResponse(Call<RouteResponse> call, Response<RouteResponse> response) {
        // A successful status with an empty body, or with no stop in it, goes to the error log
        // branch.
        if (response.isSuccessful() && response.body() != null && !response.body().stops.isEmpty()) {
            RouteResponse routeResponse = response.body();

            // Only the first entry of stops is read.
            List<TimeEntry> inbound = routeResponse.stops.get(0).inbound;
            List<TimeEntry> outbound = routeResponse.stops.get(0).outbound;

            TableLayout towardsCity = (TableLayout) fragment.rootView.findViewById(R
            .id.luas_live_list_towards_city);

            // Clearing the table first keeps the rows of a previously chosen stop from mixing with
            // the new ones.
            towardsCity.removeAllViews();


            for (TimeEntry time : inbound) {
                // One row per inbound entry: the location text first, then the time.
                TableRow row = new TableRow(fragment.getActivity());

                TextView l = new TextView(fragment.getActivity());
                l.setText(time.location);
                row.addView(l);

                TextView t = new TextView(fragment.getActivity());
                t.setText(time.time);

                row.addView(t);

                towardsCity.addView(row);
            }

            TableLayout fromCity = (TableLayout) fragment.rootView.findViewById(R
            .id.luas_live_list_from_city);

            // Cleared for the same reason as the towards-city table, and then filled from the
            // outbound entries.
            fromCity.removeAllViews();

            for (TimeEntry time : outbound) {
                TableRow row = new TableRow(fragment.getActivity());

                TextView l = new TextView(fragment.getActivity());
                l.setText(time.location);
                row.addView(l);

                TextView t = new TextView(fragment.getActivity());
                t.setText(time.time);

                row.addView(t);

                fromCity.addView(row);
            }

        } else {
            Log.e(fragment.TAG, "Unsuccessful retrieval of Live LUAS data: " + response.message());
        }
        // Placed after both branches, so the loading state ends whether the data was shown or only
        // logged.
        fragment.setLoading(false);
    }
}
