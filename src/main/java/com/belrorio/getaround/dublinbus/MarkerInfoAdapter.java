/*
 * Supplies the content of map marker popups from the rows that the Luas and train callbacks store
 * in a shared map. Because getInfoWindow returns null, the map draws its default frame and asks
 * getInfoContents for the contents. getInfoContents inflates a fresh layout, creates a new table
 * and passes them to populateWindow through the scrollView and table fields. These fields are
 * overwritten on every call, so populateWindow relies on getInfoContents having just set them.
 * populateWindow sets the title and snippet text, then fills the table with the stored rows for
 * the marker, or a single no-data row when none are stored.
 */
package com.belrorio.getaround.dublinbus;

import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    final CustomMapFragment fragment;
    final Map stopRows;
    private ScrollView scrollView;
    private TableLayout table;

    MarkerInfoAdapter(CustomMapFragment fragment, Map stopRows) {
        this.fragment = fragment;
        this.stopRows = stopRows;
    }

    private void populateWindow(Marker marker, View view) {
        TextView titleText1 = (TextView) view.findViewById(R.id.map_screen_marker_title);
        String titleString = marker.getTitle();
        String snippet = marker.getSnippet();
        Log.d(CustomMapFragment.TAG, "TITLE: " + titleString);
        Log.d(CustomMapFragment.TAG, "SNIPPET: " + snippet);

        // A marker with a null or blank title gets the inflated layout unchanged: no text, rows or
        // table are added.
        if (titleString != null && !titleString.trim().equals("")) {
            SpannableString titleText = new SpannableString(titleString);
            titleText1.setText(titleText);
            TextView titleText2 = (TextView) view.findViewById(R.id.map_screen_marker_snippet);
            if (snippet != null) {
                titleText2.setText(new SpannableString(snippet));
            }
            // The scroll view is emptied before the new table is added, because a ScrollView can
            // hold only one direct child.
            scrollView.removeAllViews();
            table.removeAllViews();
            Set<String> keys = stopRows.keySet();
            Log.d(CustomMapFragment.TAG, "Number of stop names: " + stopRows.size());
            for (String key : keys) {
                Log.d(CustomMapFragment.TAG, "KEY: " + key);
            }
            //rows are looked up by the snippet if the marker has one, else by its title
            if (snippet != null) {
                titleString = snippet;
            }
            Log.d(CustomMapFragment.TAG, "Getting marker info for: " + titleString);
            // Train lists are stored under stationCode and Luas lists under the station name, so
            // this key must match whichever was used.
            List<TableRow> rows = (List<TableRow>) stopRows.get(titleString);
            if (rows != null && rows.size() > 0) {
                for (TableRow row : rows) {
                    // A stored TableRow is detached from any earlier parent first. The same row
                    // objects are reused each time a popup opens, and a view cannot be added while
                    // it still has a parent.
                    if (row.getParent() != null) {
                        ViewGroup vg = (ViewGroup) row.getParent();
                        vg.removeView(row);
                    }
                    table.addView(row);
                }
            } else {
                // Shown when nothing is stored under the key or the stored list is empty.
                TableRow row = new TableRow(fragment.getContext());
                TextView text = new TextView(fragment.getContext());
                text.setText(R.string.train_live_no_data_found);
                row.addView(text);
                table.addView(row);
            }
            scrollView.addView(table);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A fresh view and table are built for every popup, so rows moved into an earlier popup's
        // table are detached by populateWindow rather than shared.
        View view = fragment.getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        scrollView = (ScrollView) view.findViewById(R.id.map_screen_live_view_scroll_view);
        table = new TableLayout(fragment.getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        table.setLayoutParams(layoutParams);
        populateWindow(marker, view);
        return view;
    }
}
