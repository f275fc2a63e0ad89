// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here. With no ad network every
// load ends in a no-fill failure (code 3), told to the listener on the main looper after loadAd has
// returned, as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No network call and no check here, while the SDK throws IllegalStateException when the size
     * or ad unit ID is unset.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill for " + adUnitId + " (" + adSize + ")",
                        "com.google.android.gms.ads"));
            }
        });
    }
}
