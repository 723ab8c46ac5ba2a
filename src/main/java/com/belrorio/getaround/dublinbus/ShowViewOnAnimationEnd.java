/*
 * Animator listener that sets the given view to VISIBLE when its animation ends, which Android
 * also calls after a cancel, so the view still shows.
 */
package com.belrorio.getaround.dublinbus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowViewOnAnimationEnd extends AnimatorListenerAdapter {
    final FavouriteStopFragment owner;
    final View view;

    ShowViewOnAnimationEnd(FavouriteStopFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
