package com.belrorio.getaround.data;

import android.util.Log;

import com.belrorio.getaround.model.StopsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records the Dublin Bus stops result and reports to the listener from onResponse and onFailure.
 */
public final class DublinBusCallback implements Callback<StopsResponse>
{
    final SyncManager manager;

    public DublinBusCallback(SyncManager manager)
    {
        this.manager = manager;
    }

    /**
     * Marks the failure and reports it at once, as it may be the last answer to come.
     */
    @Override
    public final void onFailure(Call<StopsResponse> call, Throwable t)
    {
        Log.e(manager.TAG, "Dublin Bus sync failure", t);
        manager.busDone = false;
        manager.hasFailed = true;
        this.manager.listener.onPartialSync(this.manager.bikesDone, this.manager.busDone, this.manager.busRoutesDone, this.manager.luasDone, this.manager.trainDone);
    }

    @Override
    public final void onResponse(Call<StopsResponse> call, Response<StopsResponse> response)
    {
        Log.d(manager.TAG, "Dublin Bus sync success");
        // An HTTP error response, whose body() is null under Retrofit, counts as a failure.
        manager.busDone = response.isSuccessful();
        manager.hasFailed |= !manager.busDone;
        manager.busData = response.body();

        //Check if all other resources are complete
        Log.d(manager.TAG, "Status check...");
        // After any failure, each further success repeats the partial report.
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
