package com.belrorio.getaround.model.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data class to hold the inbound and outbound entries for a route
 */
public final class RouteTimes
{
    /**
     * Either list may be null, so check before iterating.
     */
    @SerializedName("Inbound")
    public List<TimeEntry> inbound;

    @SerializedName("Outbound")
    public List<TimeEntry> outbound;
}
