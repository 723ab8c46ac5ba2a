package com.belrorio.getaround.model.live;

import com.google.a.a.c;

/**
 * Data class to hold an individual bus departure
 */
public final class Departure
{
    @c(a = "bus_num")
    public String busNumber;

    /**
     * Aimed and expected departures are both strings, so parse them before comparing.
     */
    @c(a = "aimed_dep")
    public String aimedDeparture;

    @c(a = "expected_dep")
    public String expectedDeparture;

    @c(a = "aimed_time")
    public String aimedTime;

    @c(a = "stop_id")
    public String stopId;

    @c(a = "description")
    public String description;
}
