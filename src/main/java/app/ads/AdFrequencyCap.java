/*
 * Holds timing and count state for one configured ad and answers whether it may be shown or
 * requested. Every check reads viewInterval, reqInterval, blockMill and blockNum from the public
 * config field at call time, so assigning a new config changes the next answer. A null config or a
 * null setting counts as 0.
 */
package app.ads;

import com.prirobex.selrilix.backend.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AdFrequencyCap {
    public Config.Ad config;
    public long lastAdTime;
    public long lastShownTime;
    public final List<Long> timestamps = new ArrayList<>();

    public AdFrequencyCap(Config.Ad ad) {
        this.config = ad;
    }

    /**
     * Compares the time since lastShownTime with viewInterval in seconds; while lastShownTime is 0
     * the gap is the whole epoch time, so this returns true.
     */
    public final boolean isIntervalElapsed() {
        Config.Ad ad = this.config;
        Integer showInterval = ad == null ? null : ad.viewInterval;
        int seconds = showInterval == null ? 0 : showInterval;
        // The seconds are widened to long before multiplying; viewInterval 30 requires a gap of at
        // least 30000 ms.
        if (System.currentTimeMillis() - this.lastShownTime >= seconds * 1000L) {
            return true;
        }
        return false;
    }

    /**
     * Converts reqInterval from seconds to milliseconds, for example 5 becomes 5000; a missing
     * value gives 0.
     */
    public final long getIntervalMillis() {
        Config.Ad ad = this.config;
        Integer reqInterval = ad == null ? null : ad.reqInterval;
        return (long) (reqInterval == null ? 0 : (int) reqInterval) * 1000;
    }

    // Drops timestamps older than the configured block time, then checks the remaining count against the limit.
    public final boolean pruneExpired() {
        // maxAge is re-read for each element; with no config or blockMill it is 0, so any
        // timestamp earlier than the current millisecond is removed.
        CollectionsKt.removeAll(this.timestamps, timestamp -> {
            Config.Ad currentConfig = this.config;
            Integer blockTime = currentConfig == null ? null : currentConfig.blockMill;
            long maxAge = blockTime == null ? 0L : blockTime.intValue();
            return System.currentTimeMillis() - timestamp > maxAge;
        });
        Config.Ad ad = this.config;
        Integer blockNum = ad == null ? null : ad.blockNum;
        // With blockNum 3 and two timestamps left this returns true; a missing blockNum makes the
        // limit 0, so the result is false.
        if (this.timestamps.size() < (blockNum == null ? 0 : (int) blockNum)) {
            return true;
        }
        return false;
    }
}
