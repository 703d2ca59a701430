/*
 * Converts between the backend's ServerSet messages, the app's VpnServer2 model and the VpnServer
 * protobuf, and adds small helpers for ads, rounding, install time and opening the store page.
 * toVpnServerList turns a ServerSet into VpnServer2 entries, filterByProtocol narrows them to one
 * VpnMode, and toDataVpnServer ends in buildVpnServer to produce the protobuf. Apart from the
 * application field, no method here reads or writes shared state, so they can be called in any
 * order.
 */
package app.selrilix.tasks;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.protobuf.GeneratedMessageLite;
import com.prirobex.selrilix.backend.Config;
import com.prirobex.selrilix.backend.Server;
import com.prirobex.selrilix.backend.ServerSet;
import com.prirobex.selrilix.data.VpnServer;

import app.ads.AdController;
import app.ads.FullScreenAdController;
import app.repository.VpnServer2;
import app.vpn.client.store.VpnMode;
import app.vpn.model.ServerInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import l.r.b.i_2;

public final class VpnServerUtilKt {

    public static Application application;

    /**
     * build() returns the generic message type, hence the cast back to VpnServer.
     */
    public static final VpnServer buildVpnServer(String ip,
            VpnServer.Protocol protocol,
            String country
    ) {
        i_2.e(ip, "ip");
        i_2.e(protocol, "protocol");
        i_2.e(country, "country");
        VpnServer.Builder newBuilder = VpnServer.newBuilder();
        newBuilder.setIp(ip);
        newBuilder.setProtocol(protocol);
        newBuilder.setCountry(country);
        GeneratedMessageLite message = newBuilder.build();
        i_2.d(message, "VpnServer.newBuilder()\n \u2026try(country)\n    .build()");
        return (VpnServer) message;
    }

    /**
     * Returns a new list of the matching servers in their input order.
     */
    public static final List<VpnServer2> filterByProtocol(List<VpnServer2> servers, VpnMode protocol) {
        ArrayList arrayList = new ArrayList();
        for (Object element : servers) {
            VpnServer2 server = (VpnServer2) element;
            int ordinal = protocol.ordinal();
            boolean matches = true;
            // The mode's ordinal picks the protocol: 0 and 1 both mean OPENVPN_UDP, 2 means
            // OPENVPN_TCP and 3 means IKEV2. Any other ordinal throws
            // NoWhenBranchMatchedException, but only once a first element is reached, so an empty
            // list returns empty.
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    } else {
                        if (server.protocol != VpnServer2.Protocol.IKEV2) {
                            matches = false;
                        }
                    }
                } else {
                    if (server.protocol != VpnServer2.Protocol.OPENVPN_TCP) {
                        matches = false;
                    }
                }
            } else {
                if (server.protocol != VpnServer2.Protocol.OPENVPN_UDP) {
                    matches = false;
                }
            }
            if (matches) {
                arrayList.add(element);
            }
        }
        return arrayList;
    }

    /**
     * 找到Config中的connectedBannerAd
     */
    public static final Config.Ad findConnectedBannerAd(Config config) {
        i_2.e(config, "$this$connectedBannerAd");
        // Takes the first ad whose adPlace is 4; null when ads is null or nothing matches.
        Iterable<Config.Ad> ads = config.ads;
        Config.Ad found = null;

        if (ads != null) {
            for (Config.Ad ad : ads) {
                if (ad.adPlace == 4) {
                    found = ad;
                    break;
                }
            }
        }
        return found;
    }

    public static final Config.Ad findHomeBannerAd(Config config) {
        i_2.e(config, "$this$homeBannerAd");
        Iterable<Config.Ad> ads = config.ads;
        Config.Ad found = null;

        if (ads != null) {
            for (Config.Ad ad : ads) {
                // Same scan as findConnectedBannerAd but for adPlace 1; if several match, the
                // first wins.
                if (ad.adPlace == 1) {
                    found = ad;
                    break;
                }
            }
        }
        return found;
    }

    public static final Long parsePingLatency(ServerInfo info) {
        i_2.e(info, "$this$ping");
        String ping = info.latency;
        // A null latency yields null; a non-numeric string such as "12ms" makes Long.parseLong
        // throw NumberFormatException.
        return ping != null ? Long.valueOf(Long.parseLong(ping)) : null;
    }

    public static final VpnServer2.Protocol toProtocol(ServerSet serverSet) {
        i_2.e(serverSet, "$this$protocol");
        String code = serverSet.procType;
        // The cases fall through: "0" matches no return and drops to the default. So "0" and any
        // unknown code give IKEV2, "1" gives OPENVPN_TCP and "2" gives OPENVPN_UDP. A null
        // procType throws on hashCode.
        switch (code.hashCode()) {
            case 48:
                if (code.equals("0")) {
                }
            case 49:
                if (code.equals("1")) {
                    return VpnServer2.Protocol.OPENVPN_TCP;
                }
            case 50:
                if (code.equals("2")) {
                    return VpnServer2.Protocol.OPENVPN_UDP;
                }
            default:
                return VpnServer2.Protocol.IKEV2;
        }
    }

    public static final VpnServer.Protocol toVpnProtocol(ServerInfo info) {
        i_2.e(info, "$this$protocol");
        String code = info.protocol;
        // Same mapping as toProtocol, except that a null code returns IKEV2 instead of throwing.
        if (code != null) {
            switch (code.hashCode()) {
                case 48:
                    if (code.equals("0")) {
                    }
                case 49:
                    if (code.equals("1")) {
                        return VpnServer.Protocol.OPENVPN_TCP;
                    }
                case 50:
                    if (code.equals("2")) {
                        return VpnServer.Protocol.OPENVPN_UDP;
                    }
                default:
                    return VpnServer.Protocol.IKEV2;
            }
        }
        return VpnServer.Protocol.IKEV2;
    }

    public static final boolean isProxySelf(Config config) {
        i_2.e(config, "$this$isProxySelf");
        Integer proxySelf = config.global.network;
        // Only a network value of exactly 1 counts; null or any other number gives false.
        return proxySelf != null && proxySelf.intValue() == 1;
    }

    public static final VpnServer toDataVpnServer(VpnServer2 server) {
        i_2.e(server, "$this$toDataVpnServer");
        String ip = server.ip;
        VpnServer2.Protocol protocol = server.protocol;
        i_2.e(protocol, "$this$toDataProtocol");
        // The mapping rests on the declaration order of VpnServer2.Protocol: ordinal 0 becomes
        // IKEV2, 1 OPENVPN_TCP and 2 OPENVPN_UDP. Reordering that enum changes the result, and a
        // fourth constant would throw.
        int ordinal = protocol.ordinal();
        VpnServer.Protocol dataProtocol;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                dataProtocol = VpnServer.Protocol.OPENVPN_UDP;
            } else {
                dataProtocol = VpnServer.Protocol.OPENVPN_TCP;
            }
        } else {
            dataProtocol = VpnServer.Protocol.IKEV2;
        }
        return buildVpnServer(ip, dataProtocol, server.country);
    }

    /**
     * Servers from useServerList come first and are marked true in the sixth constructor argument;
     * those from unUseServerList follow, marked false. Each entry takes the set's protocol and
     * country and uses the server's city as its name.
     */
    public static final List<VpnServer2> toVpnServerList(ServerSet serverSet) {
        i_2.e(serverSet, "$this$toVpnServerList");
        Iterable<Server> primaryServers = serverSet.useServerList;
        Collection primaryList = new ArrayList(CollectionsKt.collectionSizeOrDefault(primaryServers, 10));
        for (Server server : primaryServers) {
            String ip = server.ip;
            VpnServer2.Protocol protocol = toProtocol(serverSet);
            String country = serverSet.country;
            String name = server.city;
            // A non-numeric usage string becomes 0.0f rather than failing the conversion: "42.5"
            // gives 42.5f, and "n/a" gives 0.0f.
            Float usage = StringsKt.toFloatOrNull(server.usage);
            VpnServer2 vpnServer = new VpnServer2(ip, protocol, country, name, usage != null ? usage.floatValue() : 0.0f, true, null);
            primaryList.add(vpnServer);
        }
        List useServers = (List) primaryList;
        Iterable<Server> secondaryServers = serverSet.unUseServerList;
        Collection secondaryList = new ArrayList(CollectionsKt.collectionSizeOrDefault(secondaryServers, 10));
        for (Server server : secondaryServers) {
            String ip = server.ip;
            VpnServer2.Protocol protocol = toProtocol(serverSet);
            String country = serverSet.country;
            String name = server.city;
            Float usage = StringsKt.toFloatOrNull(server.usage);
            VpnServer2 vpnServer = new VpnServer2(ip, protocol, country, name, usage != null ? usage.floatValue() : 0.0f, false, null);
            secondaryList.add(vpnServer);
        }
        return CollectionsKt.plus(useServers, (List) secondaryList);
    }

    /**
     * Returns the install time of the app's own package in milliseconds since the epoch. Any
     * throwable, including the checked NameNotFoundException, is rethrown unchanged through
     * sneakyThrow.
     */
    public static final long getFirstInstallTime(Context context) {
        try {
            i_2.e(context, "$this$firstInstallTime");
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Fills in false for the first argument when its bit is set in mask
    public static Object loadIfNeededDefault(AdController adController, boolean force, kotlin.coroutines.Continuation continuation, int mask, Object marker) {
        if ((mask & 1) != 0) {
            force = false;
        }
        // When bit 1 is clear, the caller's force value is kept. The controller must be a
        // FullScreenAdController, or the cast throws ClassCastException.
        return ((FullScreenAdController) adController).loadIfNeeded(force, continuation);
    }

    public static final double roundTo(double value, int scale) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // new BigDecimal(double) keeps the exact binary value, and mode 4 is ROUND_HALF_UP, so
        // roundTo(1.25, 1) gives 1.3. NaN or infinity makes the constructor throw
        // NumberFormatException.
        return bigDecimal.setScale(scale, 4).doubleValue();
    }

    public static final void startMarket(Context context) {
        i_2.e(context, "$this$startMarket");
        try {
            // Tries the store app's market: link first. If no activity handles it, the method
            // falls back to the store's web page, and if that also finds no activity it does
            // nothing.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException ignore) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException ignore2) {
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves as is. The RuntimeException
        // return type never returns; it exists so callers can write throw.
        throw (T) thrown;
    }
}
