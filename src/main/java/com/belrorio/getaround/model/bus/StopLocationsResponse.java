package com.belrorio.getaround.model.bus;

import com.google.a.a.c;

import java.util.List;

/**
 * Data class to hold a list of stop locations
 */
public final class StopLocationsResponse
{
    /**
     * This uses the same entry type as StopLocationsWrapper in the live package.
     */
    @c(a = "stops")
    public List<StopLocation> stops;
}
