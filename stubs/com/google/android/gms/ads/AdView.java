// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt): serves a blank ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A blank banner: the space the layout gives it. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads nothing, unlike the SDK, where loadAd fetches a banner and shows it in the view.
     */
    public void loadAd(AdRequest request) {
    }
}
