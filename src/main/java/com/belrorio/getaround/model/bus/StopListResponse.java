package com.belrorio.getaround.model.bus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of route stops
 */
public final class StopListResponse
{
    /**
     * Each StopRoute gives a route number together with its from and to ends.
     */
    @SerializedName("stops")
    public List<StopRoute> stops;
}
