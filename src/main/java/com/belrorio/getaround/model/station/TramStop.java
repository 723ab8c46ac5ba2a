package com.belrorio.getaround.model.station;

import com.google.a.a.c;

/**
 * Data class for a tram stop; printing it shows its name, which may be null.
 */
public final class TramStop {

    @c(a = "name")
    public String name;

    @c(a = "lat")
    public String lat;

    @c(a = "lng")
    public String lng;

    @c(a = "number")
    public String number;

    @c(a = "id")
    public String id;

    @c(a = "line")
    public String line;

    @Override
    public final String toString() {
        return this.name;
    }
}
