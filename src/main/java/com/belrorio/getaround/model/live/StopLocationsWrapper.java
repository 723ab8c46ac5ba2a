package com.belrorio.getaround.model.live;

import com.belrorio.getaround.model.bus.StopLocation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of stop locations
 */
public final class StopLocationsWrapper
{
    /**
     * This has the same shape as StopLocationsResponse in the bus package.
     */
    @SerializedName("stops")
    public List<StopLocation> stops;
}
