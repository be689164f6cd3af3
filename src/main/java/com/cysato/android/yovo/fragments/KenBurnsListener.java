/*
 * Reacts to KenBurnsView transition ends using the fragment's paused flag and its kenBurnsIndex
 * counter; transition starts are ignored.
 */
package com.cysato.android.yovo.fragments;

import com.cysato.android.yovo.util2.Logger;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;

class KenBurnsListener implements KenBurnsView.TransitionListener {
    final SlideshowFragment fragment;

    KenBurnsListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // While paused, kenBurnsIndex counts onTransitionEnd callbacks. At 2 it calls
        // kenBurnsView.pause() and restarts the count from 0.
        if (fragment.paused) {
            fragment.kenBurnsIndex++;

            if (fragment.kenBurnsIndex >= 2) {
                Logger.wtf(SlideshowFragment.TAG, "Pausing Ken Burns");
                fragment.kenBurnsView.pause();
                fragment.kenBurnsIndex = 0;
            }
        } else {
            // When not paused, the counter is cleared so a later pause counts from zero, and
            // stopKenBurns is called after every transition.
            fragment.kenBurnsIndex = 0;
            fragment.stopKenBurns();
        }
    }
}
