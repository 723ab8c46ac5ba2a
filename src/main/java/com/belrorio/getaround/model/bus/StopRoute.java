package com.belrorio.getaround.model.bus;

import com.google.gson.annotations.SerializedName;

/**
 * Data class for a route with its number and end points
 */
public final class StopRoute
{
    /**
     * id is an int, unlike the string identifiers in the other model classes.
     */
    @SerializedName("_id")
    public int id;

    @SerializedName("number")
    public String number;

    @SerializedName("from")
    public String from;

    @SerializedName("to")
    public String to;
}
