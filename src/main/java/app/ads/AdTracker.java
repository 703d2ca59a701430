/*
 * Reports the lifecycle events of one ad to Analytics as a Google Mobile Ads listener and
 * paid-event listener. Each event carries the ad's groupId, adId, adType and adPlace from its
 * config. Load events measure elapsed seconds against the loadTime supplier. Impressions record
 * shownAt, and later clicks measure their time from that field. Paid, click and impression events
 * also attach the user IP and region from AppStateHolder.serverFlow. The region falls back to the
 * default locale's country when no server settings or no region are present.
 */
package app.ads;

import android.app.Application;

import androidx.core.os.BundleKt;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.prirobex.selrilix.backend.Config;

import app.selrilix.tasks.AppStateHolder;
import app.selrilix.tasks.VpnServerUtilKt;
import app.analytics.Analytics;
import app.analytics.AppSettings;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import kotlinx.coroutines.flow.StateFlow;

public final class AdTracker extends AdListener implements OnPaidEventListener {
    public final Config.Ad config;
    /**
     * Invoked at report time; the elapsed figure is the current time minus whatever this returns.
     */
    public final Function0<Long> loadTime;
    /**
     * Set by onAdImpression and read by onAdClicked; it stays 0 until the first impression.
     */
    public long shownAt;

    /**
     * When bit 2 of mask is set, the given supplier is replaced by CurrentTimeSupplier, which
     * reads the clock each time it is invoked.
     */
    public AdTracker(Config.Ad ad, Function0 supplier, int mask) {
        super();
        Function0<Long> loadTime = supplier;
        if ((mask & 2) != 0) {
            loadTime = CurrentTimeSupplier.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(ad, "adConfig");
        Intrinsics.checkNotNullParameter(loadTime, "loadTime");
        this.config = ad;
        this.loadTime = loadTime;
    }

    /**
     * Uses the default clock supplier by passing a null supplier with bit 2 set.
     */
    public AdTracker(Config.Ad ad) {
        this(ad, null, 2);
    }

    /**
     * Takes the supplier as given, with no null checks, unlike the masked constructor.
     */
    public AdTracker(Config.Ad adConfig, Function0<Long> loadTime) {
        super();
        this.config = adConfig;
        this.loadTime = loadTime;
    }

    // Reports a successful load with the seconds passed since loading started.
    @Override
    public void onAdLoaded() {
        // Example: a supplier value 2340 ms before now gives 2.34 s before roundTo is applied with
        // one decimal place.
        Analytics.logAdEvent$default(Analytics.INSTANCE, null, null, this.config.groupId, this.config.adId, this.config.adType, 0, null, null, VpnServerUtilKt.roundTo(((double) (System.currentTimeMillis() - ((Number) this.loadTime.invoke()).longValue()) / 1000.0), 1), this.config.adPlace, 195);
    }

    /**
     * Forwards the revenue amount in micros, its currency code and its precision type as the
     * vpn_ad_paid event. The IP is null when no server settings exist.
     */
    @Override
    public void onPaidEvent(AdValue adValue) {
        Analytics analytics = Analytics.INSTANCE;
        Config.Ad ad = this.config;
        Intrinsics.checkNotNullParameter(ad, "config");
        Intrinsics.checkNotNullParameter(adValue, "adValue");
        String groupId = ad.groupId;
        String adId = ad.adId;
        int adType = ad.adType;
        int adPlace = ad.adPlace;
        String currencyCode = adValue.getCurrencyCode();
        Intrinsics.checkNotNullExpressionValue(currencyCode, "adValue.currencyCode");
        int precisionType = adValue.getPrecisionType();
        long valueMicros = adValue.getValueMicros();
        StateFlow<AppSettings> stateFlow = AppStateHolder.serverFlow;
        String ip = null;
        AppSettings value = stateFlow.getValue();
        if (value != null) {
            ip = value.ip;
        }
        AppSettings value2 = stateFlow.getValue();
        // Uses the server region when present; otherwise it uses the device locale's country code.
        String region = (value2 == null || (region = value2.region) == null) ? Locale.getDefault().getCountry() : region;
        analytics.logEvent("vpn_ad_paid", BundleKt.bundleOf(new Pair("uIP", ip), new Pair("region", region), new Pair("groupId", groupId), new Pair("id", adId), new Pair("ad_type", Integer.valueOf(adType)), new Pair("placId", Integer.valueOf(adPlace)), new Pair("currencyCode", currencyCode), new Pair("precisionType", Integer.valueOf(precisionType)), new Pair("valueMicros", Long.valueOf(valueMicros))));
    }

    // Reports a click with the seconds passed since the ad was shown.
    @Override
    public void onAdClicked() {
        Analytics analytics = Analytics.INSTANCE;
        Config.Ad ad = this.config;
        String groupId = ad.groupId;
        String adId = ad.adId;
        int adType = ad.adType;
        // If no impression has been recorded yet, shownAt is 0 and this value becomes seconds
        // since the epoch.
        double time = VpnServerUtilKt.roundTo(((double) (System.currentTimeMillis() - this.shownAt) / 1000.0), 1);
        int adPlace = this.config.adPlace;
        StateFlow<AppSettings> stateFlow = AppStateHolder.serverFlow;
        String ip = null;
        AppSettings value = stateFlow.getValue();
        if (value != null) {
            ip = value.ip;
        }
        AppSettings value2 = stateFlow.getValue();
        String region = (value2 == null || (region = value2.region) == null) ? Locale.getDefault().getCountry() : region;
        analytics.logEvent("vpn_ad_click", BundleKt.bundleOf(new Pair("uIP", ip), new Pair("region", region), new Pair("groupId", groupId), new Pair("id", adId), new Pair("ad_type", Integer.valueOf(adType)), new Pair("time", Double.valueOf(time)), new Pair("placId", Integer.valueOf(adPlace))));
    }

    /**
     * Logs the status 1 failure event, passing the error code and message when loadAdError is
     * non-null and nulls otherwise. Elapsed time is measured the same way as in onAdLoaded.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Analytics.logAdEvent$default(Analytics.INSTANCE, null, null, this.config.groupId, this.config.adId, this.config.adType, 1, loadAdError == null ? null : Integer.valueOf(loadAdError.getCode()), loadAdError == null ? null : loadAdError.getMessage(), VpnServerUtilKt.roundTo(((double) (System.currentTimeMillis() - ((Number) this.loadTime.invoke()).longValue()) / 1000.0), 1), this.config.adPlace, 3);
    }

    // Remembers when the ad was shown and reports it with the seconds passed since installation.
    @Override
    public void onAdImpression() {
        // Stored before logging so that a click arriving after this impression measures from it.
        this.shownAt = System.currentTimeMillis();
        Analytics analytics = Analytics.INSTANCE;
        Config.Ad ad = this.config;
        long currentTimeMillis = System.currentTimeMillis();
        Application application = VpnServerUtilKt.application;
        // Throws if the application reference has not been set.
        Intrinsics.checkNotNull(application);
        // Milliseconds between now and the value getFirstInstallTime returns for the application.
        long firstInstallTime = currentTimeMillis - VpnServerUtilKt.getFirstInstallTime(application);
        Intrinsics.checkNotNullParameter(ad, "config");
        String groupId = ad.groupId;
        String adId = ad.adId;
        int adType = ad.adType;
        double time = VpnServerUtilKt.roundTo(((double) firstInstallTime / 1000.0), 1);
        int adPlace = ad.adPlace;
        StateFlow<AppSettings> stateFlow = AppStateHolder.serverFlow;
        String ip = null;
        AppSettings value = stateFlow.getValue();
        if (value != null) {
            ip = value.ip;
        }
        AppSettings value2 = stateFlow.getValue();
        String region = (value2 == null || (region = value2.region) == null) ? Locale.getDefault().getCountry() : region;
        // The status and error values are fixed at 0 and null, because an impression is always
        // reported as successful.
        analytics.logEvent("vpn_ad_show", BundleKt.bundleOf(new Pair("uIP", ip), new Pair("region", region), new Pair("groupId", groupId), new Pair("id", adId), new Pair("ad_type", Integer.valueOf(adType)), new Pair("status", 0), new Pair("error", null), new Pair("time", Double.valueOf(time)), new Pair("placId", Integer.valueOf(adPlace))));
    }
}
