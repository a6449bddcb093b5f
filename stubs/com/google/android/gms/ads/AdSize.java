// Stand-in for the ads library's AdSize: ads are not rebuilt in this project, so no banner is
// shown; this holds only the one member the mask screen calls, and it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores both arguments, unlike the library, which builds the banner size from the given
        // width.
        return new AdSize();
    }
}
