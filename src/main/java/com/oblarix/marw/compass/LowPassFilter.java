package com.oblarix.marw.compass;

public class LowPassFilter {
    //Adjust this alpha value for your own needs.
    //It should be a value between 0 and 1.
    private static final float ALPHA = 0.1f;

    private LowPassFilter() {
    }



    //Simple low pass filter

    public static float[] filter(float[] input, float[] prev ) {
        if ( input == null || prev == null) {
            throw new NullPointerException("input and prev float arrays must be non-NULL");
        }
        if (input.length != prev.length) {
            throw new IllegalArgumentException("input and prev must be the same length");
        }

        for ( int i=0; i<input.length; i++ ) {
            // Each step moves prev ten percent toward input, for example 0 and 10 give 1.0.
            prev[i] = prev[i] + ALPHA * (input[i] - prev[i]);
        }
        // The prev array is updated in place and returned.
        return prev;
    }
}
