/*
 * STAND-IN for Google Mobile Ads' AdRequest (no ad service here): an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * an empty request; the real Builder has more setters
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
