package com.pelrelio.android;

import android.view.animation.Interpolator;

/**
 * An Interpolator that outputs a cosine wave that decays with time.
 */
class DampedCosineInterpolator implements Interpolator {

    /**
     * How much the wave decays. Values close to 0 have fast decay.
     */
    private double damping;
    /**
     * How frequent the wave is.
     */
    private double frequency;


    DampedCosineInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // Output is 1 - e^(-t/damping)·cos(frequency·t): it starts at 0 and settles toward 1, e.g.
        // damping 0.5 gives e^-2 ≈ 0.14 amplitude at t = 1.
        return (float) (-1 * Math.pow(Math.E, -input / damping) * Math.cos(frequency * input) + 1);
    }
}
