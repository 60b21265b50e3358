/*
 * Stores each loaded rewarded ad in one static field that all callbacks share, and sets it back to
 * null whenever a load fails.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Keeps the rewarded ad the homes preload; null while none loaded.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    public static RewardedAd ad;

    @Override
    public void onAdLoaded(RewardedAd loaded) {
        ad = loaded;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        ad = null;
    }
}
