// Stand-in for AdMob's RewardedAd, not served: a load finds no ad and says so.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        // Called at once inside load, unlike AdMob.
        callback.onAdFailedToLoad(new LoadAdError(3, "No fill"));
    }
}
