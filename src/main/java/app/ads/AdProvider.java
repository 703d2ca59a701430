/*
 * Builds and caches one full-screen ad controller per slot (app open, country connected, home
 * connected) from the ads list in the config held by AppStateHolder.configFlow. Each getter
 * returns its static cache if set. Otherwise it scans config.ads in list order for the first entry
 * whose adPlace, and for app open also adType, matches. It then wraps that entry in an
 * interstitial or rewarded controller. When no config or no matching entry exists, the getter
 * returns null and caches nothing, so a later call scans again.
 */
package app.ads;

import com.prirobex.selrilix.backend.Config;

import app.selrilix.tasks.AppStateHolder;

import java.util.Iterator;

public final class AdProvider {
    /**
     * Static caches shared across the process; once set they are reused and are not rebuilt from a
     * newer config.
     */
    public static FullScreenAdController<?> appOpenAd;
    public static FullScreenAdController<?> countryConnectedAd;
    public static FullScreenAdController<?> homeConnectedAd;

    // Prefers a placement 0 ad of type 0 and falls back to one of type 2; a created controller is cached.
    public static final FullScreenAdController<?> getAppOpenAd() {
        FullScreenAdController<?> fullScreenAdController = appOpenAd;
        if (fullScreenAdController == null) {
            // A null config means nothing has been loaded yet; the method then returns null
            // without caching.
            Config config = AppStateHolder.configFlow.getValue();
            if (config != null) {
                Config.Ad ad = null;
                Iterable iterable = config.ads;
                if (iterable != null) {
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Config.Ad candidate = (Config.Ad)it.next();
                        // Only the first entry with placement 0 and type 0 is used; later
                        // duplicates are ignored.
                        if (candidate.adPlace == 0 && candidate.adType == 0) {
                            ad = candidate;
                            break;
                        }
                    }
                }
                // A type 0 match becomes an InterstitialAdController, and the type 2 search runs
                // only when no type 0 entry exists.
                if (ad != null) {
                    fullScreenAdController = new InterstitialAdController(ad);
                }
                else {
                    Config.Ad launcherAd = null;
                    Iterable iterable2 = config.ads;
                    if (iterable2 != null) {
                        Iterator it2 = iterable2.iterator();
                        while (it2.hasNext()) {
                            Config.Ad candidate = (Config.Ad)it2.next();
                            // Same scan as above, but for type 2, which is wrapped as a
                            // RewardedAdController.
                            if (candidate.adPlace == 0 && candidate.adType == 2) {
                                launcherAd = candidate;
                                break;
                            }
                        }
                    }
                    if (launcherAd != null) {
                        fullScreenAdController = new RewardedAdController(launcherAd);
                    }
                }
                // Caches whichever controller was built; when both searches fail the field stays
                // null.
                if (fullScreenAdController != null) {
                    appOpenAd = fullScreenAdController;
                }
            }
        }
        return fullScreenAdController;
    }

    // Uses the first placement 3 ad; a created controller is cached.
    public static final FullScreenAdController<?> getCountryConnectedAd() {
        FullScreenAdController<?> fullScreenAdController = countryConnectedAd;
        // Unlike app open, this slot ignores adType and always builds a rewarded controller for
        // the first placement 3 entry.
        if (fullScreenAdController == null) {
            Config config = AppStateHolder.configFlow.getValue();
            if (config != null) {
                Config.Ad ad = null;
                Iterable iterable = config.ads;
                if (iterable != null) {
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Config.Ad candidate = (Config.Ad)it.next();
                        if (candidate.adPlace == 3) {
                            ad = candidate;
                            break;
                        }
                    }
                }
                // A null config.ads list is treated like an empty one, so nothing is built.
                if (ad != null) {
                    fullScreenAdController = new RewardedAdController(ad);
                    countryConnectedAd = fullScreenAdController;
                }
            }
        }
        return fullScreenAdController;
    }

    // Uses the first placement 2 ad; a created controller is cached.
    public static final FullScreenAdController<?> getHomeConnectedAd() {
        FullScreenAdController<?> fullScreenAdController = homeConnectedAd;
        if (fullScreenAdController == null) {
            Config config = AppStateHolder.configFlow.getValue();
            if (config != null) {
                Config.Ad ad = null;
                Iterable iterable = config.ads;
                if (iterable != null) {
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Config.Ad candidate = (Config.Ad)it.next();
                        if (candidate.adPlace == 2) {
                            ad = candidate;
                            break;
                        }
                    }
                }
                // Only the first placement 2 entry is wrapped; adType is not checked here either.
                if (ad != null) {
                    fullScreenAdController = new RewardedAdController(ad);
                    homeConnectedAd = fullScreenAdController;
                }
            }
        }
        return fullScreenAdController;
    }
}
