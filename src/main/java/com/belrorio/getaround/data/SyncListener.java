/*
 * Receives sync results: onSyncComplete with all five responses once every source has succeeded,
 * or onPartialSync with each source's done flag whenever a source fails, possibly several times in
 * one sync.
 */
package com.belrorio.getaround.data;

import com.belrorio.getaround.model.BusStopsResponse;
import com.belrorio.getaround.model.StationsResponse;
import com.belrorio.getaround.model.StopsResponse;
import com.belrorio.getaround.model.TramStopsResponse;
import com.belrorio.getaround.model.bus.StopListResponse;

public interface SyncListener
{
    void onSyncComplete(BusStopsResponse bikesData, StopsResponse stopsData, StopListResponse busRoutesData, TramStopsResponse luasData, StationsResponse trainData);
    void onPartialSync(boolean bikesDone, boolean busDone, boolean busRoutesDone, boolean luasDone, boolean trainDone);
}
