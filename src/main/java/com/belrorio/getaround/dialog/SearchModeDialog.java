package com.belrorio.getaround.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.t;
import android.support.v7.a.ad;

import com.belrorio.getaround.R;

/**
 * Asks for a search mode; the host fragment receives the chosen index.
 */
public final class SearchModeDialog extends t {

    // receives the chosen search mode; must be implemented by the calling fragment
    SearchModeCallback modeListener;

    /**
     * Binding here means a host without SearchModeCallback fails as soon as the dialog attaches,
     * not when an option is tapped.
     */
    @Override
    public final void a(Activity activity) {
        super.a(activity);

        // If the calling fragment has implemented the Callback, assign it
        try
        {
            // A null value passes this cast, and the failure then appears only on click.
            modeListener = (SearchModeCallback) s;
        }
        catch (ClassCastException classCastException)
        {
            // The calling fragment doesn't implement SearchModeCallback
            throw new ClassCastException("Calling fragment must implement " +
                    SearchModeCallback.class.getSimpleName() + " interface");
        }
    }

    @Override
    public final Dialog b() {

        // Create a Builder using the Activity context
        ad builder = new ad(g());

        // set dialog title and choices
        builder.a(R.string.dublin_bus_dialog_search_title).a(new CharSequence[] {
                g().getString(R.string.dublin_bus_dialog_search_by_address),
                g().getString(R.string.dublin_bus_dialog_search_by_route)}, new SearchModeListener(this));

        // Create the AlertDialog object and return it
        return builder.a();
    }
}
