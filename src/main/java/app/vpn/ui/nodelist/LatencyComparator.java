/*
 * Orders ServerInfo items by parsed ping latency, lowest first, treating a latency that does not
 * parse as Long.MAX_VALUE so such servers sort last.
 */
package app.vpn.ui.nodelist;

import app.selrilix.tasks.VpnServerUtilKt;
import app.vpn.model.ServerInfo;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class LatencyComparator<T> implements Comparator<T> {
    public LatencyComparator() {
    }

    @Override
    public final int compare(T t, T t2) {
        // Casts without checks, so it only works on lists of ServerInfo. Example: latencies 40,
        // none, 12 sort as 12, 40, none.
        ServerInfo serverInfo = (ServerInfo) t;
        Long l = VpnServerUtilKt.parsePingLatency(serverInfo);
        long j = 0;
        long longValue = l != null ? l.longValue() : Long.MAX_VALUE;
        ServerInfo serverInfo2 = (ServerInfo) t2;
        Long l2 = VpnServerUtilKt.parsePingLatency(serverInfo2);
        if (l2 != null) {
            j = l2.longValue();
        } else {
            j = Long.MAX_VALUE;
        }
        return ComparisonsKt.compareValues(longValue, j);
    }
}
