package com.belrorio.getaround.data;

import android.util.Log;

import com.belrorio.getaround.model.bus.StopListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records the Dublin Bus routes result and checks overall progress after each success.
 */
public final class DublinBusRoutesCallback implements Callback<StopListResponse>
{
    final SyncManager manager;

    public DublinBusRoutesCallback(SyncManager manager)
    {
        this.manager = manager;
    }

    /**
     * Marks the failure and reports it at once, as it may be the last answer to come.
     */
    @Override
    public final void onFailure(Call<StopListResponse> call, Throwable t)
    {
        manager.busRoutesDone = false;
        manager.hasFailed = true;
        this.manager.listener.onPartialSync(this.manager.bikesDone, this.manager.busDone, this.manager.busRoutesDone, this.manager.luasDone, this.manager.trainDone);
    }

    @Override
    public final void onResponse(Call<StopListResponse> call, Response<StopListResponse> response)
    {
        Log.d(manager.TAG, "Dublin Bus Routes sync success");
        // Marked done only for a successful status; body() is null when the status was an error.
        manager.busRoutesDone = response.isSuccessful();
        manager.hasFailed |= !manager.busRoutesDone;
        manager.busRoutesData = response.body();

        //Check if all other resources are complete
        Log.d(manager.TAG, "Status check...");
        // Once hasFailed is set, every later success sends another onPartialSync.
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
