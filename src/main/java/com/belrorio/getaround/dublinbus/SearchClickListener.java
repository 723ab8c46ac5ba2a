/*
 * Runs a stop search from the bus screen's button: it hides the keyboard, loads live data for the
 * typed text exactly as entered, and makes the favourite action visible.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

final class SearchClickListener implements View.OnClickListener {
    final DublinBusFragment fragment;
    final EditText searchText;

    SearchClickListener(DublinBusFragment fragment, EditText searchText) {
        this.fragment = fragment;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(searchText);
        fragment.loadStop(searchText.getText().toString());
        Log.d(DublinBusFragment.TAG, "Showing fave item menu");
        // The favourite action is shown as soon as the search starts, before any response arrives.
        fragment.setFavouriteMenuVisible(true);
    }
}
