package com.belrorio.getaround.model.station;

import com.google.a.a.c;

/**
 * Data class to hold the data for an individual railway station
 */
public final class RailStation
{
    /**
     * This has both an id and a code; the coordinates are strings and must be parsed before use.
     */
    @c(a = "id")
    public String id;

    @c(a = "code")
    public String code;

    @c(a = "name")
    public String name;

    @c(a = "alias")
    public String alias;

    @c(a = "lat")
    public String lat;

    @c(a = "lng")
    public String lng;

    @Override
    public final String toString()
    {
        return this.name;
    }
}
