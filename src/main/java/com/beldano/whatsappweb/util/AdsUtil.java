/*
 * Sets up Google banner ads and reports ad events to Firebase Analytics, each tagged with the
 * device serial. initBannerAd configures a banner, places it in a container and loads it. It then
 * attaches a listener that logs each ad event. On a failed load, the listener also stores an error
 * record through AdsUserRepo. BannerAds only keeps a static reference to a view and loads a
 * request into it.
 */
package com.beldano.whatsappweb.util;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.beldano.whatsappweb.model.ErrorAds;
import com.beldano.whatsappweb.repo.AdsUserRepo;

import java.util.Date;

public class AdsUtil {

    /**
     * Written only by BannerAds; inside initBannerAd the parameter of the same name hides this
     * field.
     */
    private static AdView adViewGoogle;
    @NonNull
    public static AdView initBannerAd(
            @NonNull final AdView adViewGoogle, @NonNull LinearLayout adContainer, @NonNull String strIdAdApp) {
        adViewGoogle.setAdUnitId(strIdAdApp);
        adViewGoogle.setAdSize(AdSize.BANNER);
        // The view is added to the container before loading, so it takes its place in the layout
        // as soon as an ad fills it.
        adContainer.addView(adViewGoogle);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewGoogle.loadAd(adRequest);

        adViewGoogle.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                FirebaseAnalyticsUtil.logEventWithItemId("AD_ON_Loaded");
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // The timestamp uses the shared "yyyy-MM-dd HH:mm:ss" formatter, for example
                // "2000-01-31 09:05:00".
                Date currentTime = new Date();
                String strCreatedAt = DateUtil.getSimpleDateFormatTime().format(currentTime);
                FirebaseAnalyticsUtil.logEventWithItemId("AD_FAIL_LOAD");
                ErrorAds errorAds = new ErrorAds();
                errorAds.setCreatedAt(strCreatedAt);
                errorAds.setDomain(adError.getDomain());
                errorAds.setMessage(adError.getMessage());
                // String.valueOf turns a null response info into the text "null" rather than
                // failing.
                errorAds.setResponseInfo(String.valueOf(adError.getResponseInfo()));
                errorAds.setCode(adError.getCode());
                // The ERROR "AD_FAIL_REPORTED" event is logged only when the repo calls back, so
                // it counts stored reports, not failed loads.
                AdsUserRepo.getInstance().
                        insertErrorAdsActivity(errorAds, aVoid ->
                        FirebaseAnalyticsUtil.logEventWithItemId("AD_FAIL_REPORTED")
                );
                Log.d(AdsUtil.class.getSimpleName(), "AD_FAIL_LOAD");
                // Error code 0 gets an extra "No_Internet" debug line; every other code logs only
                // AD_FAIL_LOAD.
                if (errorAds.getCode() == 0) {
                    Log.d(AdsUtil.class.getSimpleName(), "No_Internet");
                }
            }

            @Override
            public void onAdOpened() {
                FirebaseAnalyticsUtil.logEventWithItemId("AD_ON_OPENED");
            }

            @Override
            public void onAdClicked() {
                FirebaseAnalyticsUtil.logEventWithItemId("AD_CLICKED");
            }


            @Override
            public void onAdLeftApplication() {
                FirebaseAnalyticsUtil.logEventWithItemId("onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                FirebaseAnalyticsUtil.logEventWithItemId("onAdClosed");
            }
        });
        return adViewGoogle;
    }

    /**
     * Keeps the view in the static field and loads a fresh request; the activity and card
     * arguments are not read.
     */
    public static void BannerAds(Activity mContext, AdView mAdView, CardView cardViewAdsContainer) {
        adViewGoogle = mAdView;
        mAdView.loadAd(new AdRequest.Builder().build());
    }


}
