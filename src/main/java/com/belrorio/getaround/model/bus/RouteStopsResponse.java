package com.belrorio.getaround.model.bus;

import com.google.a.a.c;

import java.util.List;

/**
 * Data class to hold a list of stop addresses
 */
public final class RouteStopsResponse
{
    /**
     * Entries are StopAddress objects, whose stop number uses the stopNum annotation value.
     */
    @c(a = "stops")
    public List<StopAddress> stops;
}
