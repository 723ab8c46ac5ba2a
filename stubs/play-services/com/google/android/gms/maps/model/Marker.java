package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Marker: what was put on the map.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
