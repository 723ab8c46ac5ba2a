package com.belrorio.getaround.data;

import android.util.Log;

import com.belrorio.getaround.model.StationsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records the train stations result and checks overall progress after each success.
 */
public final class TrainCallback implements Callback<StationsResponse>
{
    final SyncManager manager;

    public TrainCallback(SyncManager manager)
    {
        this.manager = manager;
    }

    /**
     * Marks the failure and reports it at once, as it may be the last answer to come.
     */
    @Override
    public final void onFailure(Call<StationsResponse> call, Throwable t)
    {
        Log.e(manager.TAG, "Train sync failure", t);
        manager.trainDone = false;
        manager.hasFailed = true;
        this.manager.listener.onPartialSync(this.manager.bikesDone, this.manager.busDone, this.manager.busRoutesDone, this.manager.luasDone, this.manager.trainDone);
    }

    @Override
    public final void onResponse(Call<StationsResponse> call, Response<StationsResponse> response)
    {
        Log.d(manager.TAG, "Train sync success");
        // An error status, whose body() is null, counts as a failure.
        manager.trainDone = response.isSuccessful();
        manager.hasFailed |= !manager.trainDone;
        manager.trainData = response.body();

        //Check if all other resources are complete
        Log.d(manager.TAG, "Status check...");
        // Each success after a failure sends another partial report.
        if(this.manager.hasFailed) //if we've failed, stop waiting and notify error
        {
            this.manager.listener.onPartialSync(this.manager.bikesDone, this.manager.busDone, this.manager.busRoutesDone, this.manager.luasDone, this.manager.trainDone);
        }
        else
        {
            if(this.manager.bikesDone && this.manager.busDone && this.manager.busRoutesDone && this.manager.luasDone && this.manager.trainDone)
            {
                //Everything done and returned without error
                Log.d(manager.TAG, "Sync complete. Returning...");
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
