package com.belrorio.getaround.model.bus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of stop addresses
 */
public final class RouteStopsResponse
{
    /**
     * Entries are StopAddress objects, whose stop number uses the stopNum annotation value.
     */
    @SerializedName("stops")
    public List<StopAddress> stops;
}
