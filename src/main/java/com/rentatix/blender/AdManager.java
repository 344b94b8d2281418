/*
 * Keeps one interstitial ad in a static field that every instance shares. Each constructor call
 * replaces it with a new, unloaded ad. The static getAd then alternates between flagging a loaded
 * ad as shown and requesting a fresh load.
 */
package com.rentatix.blender;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    private static InterstitialAd mInterstitialAd;
    private static boolean isInterAdsShowed = false;

    private Activity activity;


    private String adUnitId;

    AdManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        createAd();
    }

    public void createAd() {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(adUnitId);
    }

    /**
     * Both branches return the same static ad. It is null only if no AdManager was ever
     * constructed.
     */
    public static InterstitialAd getAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && !isInterAdsShowed)
            isInterAdsShowed = true;
        else {
            if (mInterstitialAd != null) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            isInterAdsShowed = false;
        }
        return mInterstitialAd;
    }

}
