/*
 * Keeps the most recently loaded interstitial in a static field that all instances share; a failed
 * load clears it, so readers must check for null before showing it.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the interstitial ad the homes preload; null while none loaded.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public static InterstitialAd ad;

    @Override
    public void onAdLoaded(InterstitialAd loaded) {
        ad = loaded;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        ad = null;
    }
}
