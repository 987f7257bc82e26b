// Stand-in for AdMob's AdRequest (play-services-ads is not available; this stand-in serves no ad):
// an empty request, made with AdRequest.Builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
