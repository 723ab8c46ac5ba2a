/*
 * Feeds each edit of the route search box into the shared route adapter's filter, so the list
 * narrows as the user types; the before and after hooks do nothing.
 */
package com.belrorio.getaround.dublinbus;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleAdapter;

final class RouteSearchTextWatcher implements TextWatcher {
    final DublinBusRouteSearchFragment fragment;
    final SimpleAdapter adapter;

    RouteSearchTextWatcher(DublinBusRouteSearchFragment fragment, SimpleAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Filtering runs asynchronously, so the list updates shortly after each keystroke rather
        // than during this call.
        this.adapter.getFilter().filter(charSequence);
    }
}
