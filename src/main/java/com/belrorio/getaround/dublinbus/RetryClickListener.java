/*
 * Click handler that calls MainFragment.performSync again; MainFragment attaches it to the sync
 * error image so the user can retry.
 */
package com.belrorio.getaround.dublinbus;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RetryClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.performSync();
    }
}
