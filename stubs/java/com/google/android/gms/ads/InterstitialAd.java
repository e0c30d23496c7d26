// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here). ShareActivity
// only declares a field of this type and never creates one, so it has no members.
package com.google.android.gms.ads;

public class InterstitialAd {
}
