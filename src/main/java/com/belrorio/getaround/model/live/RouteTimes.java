package com.belrorio.getaround.model.live;

import com.google.a.a.c;

import java.util.List;

/**
 * Data class to hold the inbound and outbound entries for a route
 */
public final class RouteTimes
{
    /**
     * Either list may be null, so check before iterating.
     */
    @c(a = "Inbound")
    public List<TimeEntry> inbound;

    @c(a = "Outbound")
    public List<TimeEntry> outbound;
}
