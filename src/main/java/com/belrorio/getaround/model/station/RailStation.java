package com.belrorio.getaround.model.station;

import com.google.gson.annotations.SerializedName;

/**
 * Data class to hold the data for an individual railway station
 */
public final class RailStation
{
    /**
     * This has both an id and a code; the coordinates are strings and must be parsed before use.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("alias")
    public String alias;

    @SerializedName("lat")
    public String lat;

    @SerializedName("lng")
    public String lng;

    @Override
    public final String toString()
    {
        return this.name;
    }
}
