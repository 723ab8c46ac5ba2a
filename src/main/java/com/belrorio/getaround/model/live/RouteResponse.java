package com.belrorio.getaround.model.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold a list of route timetables
 */
public final class RouteResponse
{
    /**
     * Each RouteTimes entry splits its times into Inbound and Outbound lists.
     */
    @SerializedName("stops")
    public List<RouteTimes> stops;
}
