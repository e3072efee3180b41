/*
 * Starts an endless pulse on each view given: the view grows by a tenth about its centre over one
 * second, shrinks back over the next, and repeats.
 */
package com.im.gndnprotect.utilities.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Animations of the home screen.
 */
public class AnimUtils {

    /**
     * pulses each view with a repeating scale around its centre
     */
    public void scaleAnim(View... views) {
        for (View view : views) {
            ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(1000);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            view.startAnimation(pulse);
        }
    }
}
