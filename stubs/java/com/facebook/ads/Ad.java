// Stand-in for the Facebook Audience Network SDK's Ad type (an ad service, not rebuilt here):
// only what ShareActivity uses. No ad is ever loaded or shown.
package com.facebook.ads;

public interface Ad {
}
