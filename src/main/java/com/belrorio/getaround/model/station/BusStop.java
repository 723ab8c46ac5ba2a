package com.belrorio.getaround.model.station;

import com.google.a.a.c;

/**
 * Data class to hold the data for an individual stop
 */
public final class BusStop
{
    /**
     * The annotation values here are capitalised, such as Name and Lat, unlike those in
     * AddressStop.
     */
    @c(a = "Name")
    public String name;

    @c(a = "Route")
    public String route;

    @c(a = "Lat")
    public String lat;

    @c(a = "Lng")
    public String lng;

    @c(a = "StopNumber")
    public String stopNumber;

    @c(a = "Type")
    public String type;
}
