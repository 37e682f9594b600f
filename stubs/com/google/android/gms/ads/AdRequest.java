// Stand-in for Google Mobile Ads: an ad request (no targeting is used here).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
