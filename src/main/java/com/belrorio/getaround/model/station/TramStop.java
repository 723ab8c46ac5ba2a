/*
 * Tram stop record that Gson fills from the annotated JSON keys, with coordinates and ids kept as
 * strings.
 */
package com.belrorio.getaround.model.station;

import com.google.gson.annotations.SerializedName;

public final class TramStop {

    @SerializedName("name")
    public String name;

    @SerializedName("lat")
    public String lat;

    @SerializedName("lng")
    public String lng;

    @SerializedName("number")
    public String number;

    @SerializedName("id")
    public String id;

    @SerializedName("line")
    public String line;

    /**
     * Returns only the name, so any string rendering of the stop shows its name.
     */
    @Override
    public final String toString() {
        return this.name;
    }
}
