/*
 * Maps animation progress t to 1 − e^(−t/amplitude)·cos(frequency·t), so it starts at 0 and swings
 * around 1 with shrinking overshoots.
 */
package com.pelrelio.android;

import android.view.animation.Interpolator;

class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
           mFrequency = frequency;
        }

        /**
         * At t=0 this gives −1·1·1+1 = 0; larger amplitude slows the decay, larger frequency adds
         * swings.
         */
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }



}
