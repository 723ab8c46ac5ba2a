/*
 * Animator listener that sets its view to GONE once an animation ends, so the view stops taking
 * layout space; it also keeps the fragment passed in.
 */
package com.belrorio.getaround.dublinbus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewOnAnimationEnd extends AnimatorListenerAdapter {

    final View view;
    final FavouriteStopFragment owner;

    HideViewOnAnimationEnd(FavouriteStopFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Hide the view once the animation has finished
        view.setVisibility(View.GONE);
    }
}
