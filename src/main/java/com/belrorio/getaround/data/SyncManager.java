package com.belrorio.getaround.data;

import com.belrorio.getaround.model.BusStopsResponse;
import com.belrorio.getaround.model.StationsResponse;
import com.belrorio.getaround.model.StopsResponse;
import com.belrorio.getaround.model.TramStopsResponse;
import com.belrorio.getaround.model.bus.StopListResponse;

public class SyncManager
{
    public final String TAG = SyncManager.class.getSimpleName();

    /**
     * 86,400,000 ms per day, so staleThreshold is 5 days, or 432,000,000 ms, well within int
     * range.
     */
    private int dayMillis = 86400000;
    public int staleThreshold = dayMillis * 5;

    //Flags/collectors
    boolean bikesDone;
    boolean busDone;
    boolean busRoutesDone;
    boolean luasDone;
    boolean trainDone;
    /**
     * Once any failure sets it, it stays set for the rest of this sync; each sync gets a new
     * SyncManager.
     */
    boolean hasFailed;

    //Data from responses
    BusStopsResponse bikesData;
    StopsResponse busData;
    StopListResponse busRoutesData;
    TramStopsResponse luasData;
    StationsResponse trainData;

    //Consumers
    public SyncListener listener;

}
