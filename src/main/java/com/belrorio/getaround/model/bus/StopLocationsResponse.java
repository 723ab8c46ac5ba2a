package com.belrorio.getaround.model.bus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of stop locations
 */
public final class StopLocationsResponse
{
    /**
     * This uses the same entry type as StopLocationsWrapper in the live package.
     */
    @SerializedName("stops")
    public List<StopLocation> stops;
}
