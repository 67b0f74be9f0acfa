// Stand-in for ViewAnimator (com.github.florent37:viewanimator, not served by Maven): the members this app calls.
package com.github.florent37.viewanimator;

/** Callbacks of a ViewAnimator run. */
public interface AnimationListener {

    /** Called when the animation starts. */
    interface Start {
        void onStart();
    }

    /** Called when the animation ends (also after cancel). */
    interface Stop {
        void onStop();
    }
}
