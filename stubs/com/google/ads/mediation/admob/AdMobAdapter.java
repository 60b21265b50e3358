// Stand-in for AdMob's mediation adapter class (com.google.ads.mediation.admob.AdMobAdapter), not served: the key for its extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
