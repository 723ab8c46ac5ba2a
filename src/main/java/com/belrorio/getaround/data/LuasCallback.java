package com.belrorio.getaround.data;

import android.util.Log;

import com.belrorio.getaround.model.TramStopsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records the Luas result and checks overall progress after each success.
 */
public final class LuasCallback implements Callback<TramStopsResponse>
{
    final SyncManager manager;

    public LuasCallback(SyncManager manager)
    {
        this.manager = manager;
    }

    /**
     * Marks the failure and reports it at once, as it may be the last answer to come.
     */
    @Override
    public final void onFailure(Call<TramStopsResponse> call, Throwable t)
    {
        Log.e(manager.TAG, "LUAS sync failure", t);
        manager.luasDone = false;
        manager.hasFailed = true;
        this.manager.listener.onPartialSync(this.manager.bikesDone, this.manager.busDone, this.manager.busRoutesDone, this.manager.luasDone, this.manager.trainDone);
    }

    @Override
    public final void onResponse(Call<TramStopsResponse> call, Response<TramStopsResponse> response)
    {
        Log.d(manager.TAG, "LUAS sync success");
        // An error status counts as a failure; for it Retrofit gives a null body().
        manager.luasDone = response.isSuccessful();
        manager.hasFailed |= !manager.luasDone;
        manager.luasData = response.body();

        //Check if all other resources are complete
        Log.d(manager.TAG, "Status check...");
        // After a failure, each later success calls onPartialSync again, so reports can repeat.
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
