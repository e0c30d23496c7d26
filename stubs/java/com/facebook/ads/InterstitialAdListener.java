// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (an ad service, not
// rebuilt here): the callbacks ShareActivity implements. The stand-in ad never calls them.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
