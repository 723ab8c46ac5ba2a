/*
 * Retrofit callback that shows live train arrivals for the chosen station. On a successful
 * response it clears liveTable and adds one row per arrival with the destination, the due time and
 * the train type. It then hides the progress bar and shows the live view. On failure or an
 * unsuccessful response only the view swap happens, so the table keeps whatever rows it had.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.model.live.TrainArrival;
import com.belrorio.getaround.model.live.TrainStopsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class TrainLiveCallback implements Callback<TrainStopsResponse> {
    final TrainFragment fragment;

    TrainLiveCallback(TrainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<TrainStopsResponse> call, Throwable t) {
        Log.e(fragment.TAG, "Error getting live train data", t);

        // The table is left as it was, and only the progress bar gives way to the live view.
        fragment.fadeOut(fragment.progressBar);
        fragment.fadeIn(fragment.liveView);
    }

    @Override
    public void onResponse(Call<TrainStopsResponse> call, Response<TrainStopsResponse> response) {
        if (response.isSuccessful()) {
            // stops holds the arrivals for the station named in the request.
            List<TrainArrival> arrivals = response.body().stops;

            // The table is cleared before the activity check, so with no activity the table ends
            // up empty.
            fragment.liveTable.removeAllViews();

            // Rows are built and the views swapped only when getActivity() returns non-null.
            if (fragment.getActivity() != null) {
                // Each row has three columns in a fixed order: destination, time until due, and
                // train type.
                for (TrainArrival arrival : arrivals) {
                    TableRow row = new TableRow(fragment.getActivity());

                    TextView toText = new TextView(fragment.getActivity());
                    toText.setText(arrival.to);
                    row.addView(toText);

                    TextView dueText = new TextView(fragment.getActivity());
                    dueText.setText(arrival.dueIn);
                    row.addView(dueText);

                    TextView trainText = new TextView(fragment.getActivity());
                    trainText.setText(arrival.trainType);
                    row.addView(trainText);

                    fragment.liveTable.addView(row);
                }

                fragment.fadeOut(fragment.progressBar);
                fragment.fadeIn(fragment.liveView);
            }
        } else {
            // An unsuccessful response is logged at debug level and the live view is shown again,
            // with its old rows, as on failure.
            Log.d(fragment.TAG, "Error getting train stops: " +
                    response.message());
            fragment.fadeOut(fragment.progressBar);
            fragment.fadeIn(fragment.liveView);
        }
    }
}
