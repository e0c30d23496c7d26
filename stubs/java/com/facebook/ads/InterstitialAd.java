// Stand-in for the Facebook Audience Network SDK's InterstitialAd (an ad service, not rebuilt
// here): only the members ShareActivity calls. It never loads an ad, so isAdLoaded() stays false
// and show() is never reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    /**
     * Always false here, unlike the SDK's once an ad has loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
