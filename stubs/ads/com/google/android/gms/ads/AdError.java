/*
 * Stand-in for the ad SDK's error report.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }
}
