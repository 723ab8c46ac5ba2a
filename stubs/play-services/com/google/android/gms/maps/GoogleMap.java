/*
 * Tapping a marker asks the adapter only for getInfoContents, never getInfoWindow, unlike Play
 * services, which tries getInfoWindow first; setMyLocationEnabled only records the flag, without
 * the permission check Play services makes.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Play services' GoogleMap (the renderer is not rebuilt here): each marker is a
 * small tappable label with its title on the map view, and tapping it shows the info window
 * adapter's contents over the map.
 */
public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final FrameLayout mapView;
    private final LinearLayout labels;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    boolean myLocationEnabled;
    CameraUpdate camera;

    GoogleMap(FrameLayout mapView) {
        this.mapView = mapView;
        labels = new LinearLayout(mapView.getContext());
        labels.setOrientation(LinearLayout.VERTICAL);
        mapView.addView(labels);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        TextView label = new TextView(mapView.getContext());
        label.setText(marker.getTitle());
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoWindow(marker);
            }
        });
        labels.addView(label);
        return marker;
    }

    private void showInfoWindow(Marker marker) {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
        if (infoWindow != null) {
            infoWindow.setBackgroundColor(Color.WHITE);
            mapView.addView(infoWindow);
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
