/*
 * The stub's Builder has no setters, unlike the Mobile Ads SDK's.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request and its builder. No ad service is rebuilt: the request
 * carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
