package com.belrorio.getaround.data;

import android.util.Log;

import com.belrorio.getaround.model.BusStopsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the Dublin Bikes result in SyncManager. Whichever callback finishes last makes the
 * listener call.
 */
public final class DublinBikesCallback implements Callback<BusStopsResponse>
{
    final SyncManager manager;

    public DublinBikesCallback(SyncManager manager)
    {
        this.manager = manager;
    }

    /**
     * Marks the failure and reports it at once, as it may be the last answer to come.
     */
    @Override
    public final void onFailure(Call<BusStopsResponse> call, Throwable t)
    {
        Log.e(this.manager.TAG, "Dublin Bikes sync failure", t);
        this.manager.bikesDone = false;
        this.manager.hasFailed = true;
        this.manager.listener.onPartialSync(this.manager.bikesDone, this.manager.busDone, this.manager.busRoutesDone, this.manager.luasDone, this.manager.trainDone);
    }

    @Override
    public final void onResponse(Call<BusStopsResponse> call, Response<BusStopsResponse> response)
    {
        Log.d(this.manager.TAG, "Dublin Bikes sync success");
        // Retrofit also calls onResponse for HTTP error codes, where body() is null; such a
        // source counts as failed.
        this.manager.bikesDone = response.isSuccessful();
        this.manager.hasFailed |= !this.manager.bikesDone;
        this.manager.bikesData = response.body();

        //Check if all other resources are complete
        Log.d(this.manager.TAG, "Status check...");
        // Every success after a failure reports onPartialSync again, so the listener may receive
        // several reports.
        if(this.manager.hasFailed) //if we've failed, stop waiting and notify error
        {
            this.manager.listener.onPartialSync(this.manager.bikesDone, this.manager.busDone, this.manager.busRoutesDone, this.manager.luasDone, this.manager.trainDone);
        }
        else
        {
            if(this.manager.bikesDone && this.manager.busDone && this.manager.busRoutesDone && this.manager.luasDone && this.manager.trainDone)
            {
                //Everything done and returned without error
                Log.d(this.manager.TAG, "Sync complete. Returning...");
                this.manager.listener.onSyncComplete(this.manager.bikesData, this.manager.busData, this.manager.busRoutesData, this.manager.luasData, this.manager.trainData);
            }
            else
            {
                //Keep waiting
                Log.d(this.manager.TAG, "Sync not complete");
            }
        }
    }
}
