package com.belrorio.getaround.model.bus;

import com.google.a.a.c;

/**
 * Data class for a route with its number and end points
 */
public final class StopRoute
{
    /**
     * id is an int, unlike the string identifiers in the other model classes.
     */
    @c(a = "_id")
    public int id;

    @c(a = "number")
    public String number;

    @c(a = "from")
    public String from;

    @c(a = "to")
    public String to;
}
