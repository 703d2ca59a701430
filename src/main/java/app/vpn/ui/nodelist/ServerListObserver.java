/*
 * Rebuilds the free-node screen from each emitted list of country groups. It flattens every
 * group's nodes, keeps those whose protocol matches the stored VPN mode, regroups them by country
 * code with each group sorted by latency, and hands the result to the fragment's adapter. A second
 * pass over the same input applies a protocol filter in which mode 0 means OpenVPN UDP, picks the
 * node with the lowest known latency, stores it as the fragment's selectedNode and fills the
 * country, flag, load and ping views. All work reads and writes the fragment's public fields, so
 * onCreateView must have run first.
 */
package app.vpn.ui.nodelist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prirobex.selrilix.data.VpnServer;

import app.selrilix.tasks.VpnServerUtilKt;
import app.analytics.NationalFlag;
import app.local.store.LocalStore;
import app.vpn.client.store.VpnMode;
import app.nodelist.expandable.NodeExpandableAdapter;
import app.vpn.model.CountryGroup;
import app.vpn.model.ServerInfo;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class ServerListObserver implements Observer {
    public final NodeListFragment fragment;

    public ServerListObserver(NodeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // Unchecked cast: the LiveData built in NodeListFragment emits lists of CountryGroup.
        List<CountryGroup> countryMap = (List<CountryGroup>) o;
        VpnServer.Protocol ikev2 = VpnServer.Protocol.IKEV2;
        VpnServer.Protocol openvpnTcp = VpnServer.Protocol.OPENVPN_TCP;
        VpnServer.Protocol openvpnUdp = VpnServer.Protocol.OPENVPN_UDP;
        NodeListFragment nodeListFragment = this.fragment;
        // The spinner is hidden and the list shown on every emission, even an empty one.
        nodeListFragment.progressBar.setVisibility(View.GONE);

        nodeListFragment.listView.setVisibility(View.VISIBLE);
        // Read once so both filters below use the same mode.
        VpnMode type = LocalStore.getVpnMode();
        ArrayList servers = new ArrayList();
        for (CountryGroup countryGroup : countryMap) {
            // A group with null nodes counts as empty.
            CollectionsKt.addAll(servers, countryGroup.nodes == null ? CollectionsKt.emptyList() : countryGroup.nodes);
        }
        Collection filteredServers = new ArrayList();
        for (Object element : servers) {
            ServerInfo it = (ServerInfo) element;
            boolean matches = false;
            // Depends on the declaration order of VpnMode: 0 keeps every server, 1 OpenVPN UDP, 2
            // OpenVPN TCP, 3 IKEv2, and any other ordinal throws, so reordering the enum changes
            // the filter.
            int ordinal = type.ordinal();
            if (ordinal == 0) {
                matches = true;
            } else if (ordinal == 1) {
                matches = VpnServerUtilKt.toVpnProtocol(it) == openvpnUdp;
            } else if (ordinal == 2) {
                matches = VpnServerUtilKt.toVpnProtocol(it) == openvpnTcp;
            } else if (ordinal == 3) {
                matches = VpnServerUtilKt.toVpnProtocol(it) == ikev2;
            } else {
                throw new NoWhenBranchMatchedException();
            }

            if (matches) {
                filteredServers.add(element);
            }
        }
        // LinkedHashMap keeps countries in first-seen order. Example: filtered servers US, DE, US
        // give groups US with two nodes, then DE with one.
        Map freeMap = new LinkedHashMap();
        Iterator serverIterator = ((Iterable) filteredServers).iterator();
        while (serverIterator.hasNext()) {
            Object server = serverIterator.next();
            String countryCode = ((ServerInfo) server).countryCode;
            Object obj = freeMap.get(countryCode);
            if (obj == null) {
                obj = new ArrayList();
                freeMap.put(countryCode, obj);
            }
            ((List) obj).add(server);
        }

        ArrayList freeNodes = new ArrayList(freeMap.size());
        Iterator entryIterator = freeMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            String flagText = NationalFlag.getCountryName((String) entry.getKey());
            Integer flagResId = NationalFlag.findNationFlag((String) entry.getKey());
            String countryCode2 = (String) entry.getKey();
            // Unboxing throws if no flag resource is returned for the code.
            int intValue = flagResId;
            // Each country's nodes are sorted by LatencyComparator, fastest first and unknown
            // latency last.
            List sortedNodes = CollectionsKt.sortedWith((Iterable) entry.getValue(),
                    new LatencyComparator<>());
            freeNodes.add(new CountryGroup(flagText, countryCode2, intValue, sortedNodes));
        }
        NodeExpandableAdapter adapter = nodeListFragment.adapter;
        // The groups are replaced wholesale, then the adapter is told to redraw.
        adapter.groups = freeNodes;
        adapter.notifyDataSetChanged();
        List<CountryGroup> all = countryMap;
        // Flattened again from the unfiltered input because the recommendation uses its own
        // protocol filter.
        ArrayList servers2 = new ArrayList();
        for (CountryGroup countryGroup : all) {
            List list = countryGroup.nodes;
            if (list == null) {
                list = CollectionsKt.emptyList();
            }
            CollectionsKt.addAll(servers2, list);
        }
        ArrayList targetServers = new ArrayList();
        for (Object next : servers2) {
            ServerInfo server = (ServerInfo) next;
            boolean z = false;
            int ordinal2 = type.ordinal();
            // Unlike the list filter, mode 0 here recommends only OpenVPN UDP servers.
            if (ordinal2 == 0 || ordinal2 == 1) {
                if (VpnServerUtilKt.toVpnProtocol(server) == openvpnUdp) {
                    z = true;
                }
            } else if (ordinal2 == 2) {
                if (VpnServerUtilKt.toVpnProtocol(server) == openvpnTcp) {
                    z = true;
                }
            } else if (ordinal2 == 3) {
                if (VpnServerUtilKt.toVpnProtocol(server) == ikev2) {
                    z = true;
                }
            } else {
                throw new NoWhenBranchMatchedException();
            }
            if (z) {
                targetServers.add(next);
            }
        }
        ArrayList arrayList = new ArrayList();
        for (Object candidate : targetServers) {
            ServerInfo target = (ServerInfo) candidate;
            boolean hasLatency;
            // Keeps only servers whose latency parses and is not Long.MAX_VALUE, so the pick below
            // never lands on an unknown latency.
            if (VpnServerUtilKt.parsePingLatency(target) != null) {
                Long latency = VpnServerUtilKt.parsePingLatency(target);
                hasLatency = latency == null || latency.longValue() != Long.MAX_VALUE;
            } else {
                hasLatency = false;
            }
            if (hasLatency) {
                arrayList.add(candidate);
            }
        }
        // Linear minimum search seeded with the first candidate; the strict greater-than keeps the
        // earlier of equal latencies. Example: 30, 12, 12 picks the second server. With one
        // candidate it is taken directly; with none, serverInfo stays null.
        ServerInfo serverInfo = null;
        Iterator latencyIterator = arrayList.iterator();
        if (latencyIterator.hasNext()) {
            Object next2 = latencyIterator.next();
            if (latencyIterator.hasNext()) {
                ServerInfo first = (ServerInfo) next2;
                Long latency2 = VpnServerUtilKt.parsePingLatency(first);
                long minLat = latency2 == null ? Long.MAX_VALUE : latency2.longValue();
                do {
                    Object candidate = latencyIterator.next();
                    ServerInfo serverInfo2 = (ServerInfo) candidate;
                    Long latency3 = VpnServerUtilKt.parsePingLatency(serverInfo2);
                    long nextLat = latency3 == null ? Long.MAX_VALUE : latency3.longValue();
                    if (minLat > nextLat) {
                        next2 = candidate;
                        minLat = nextLat;
                    }
                } while (latencyIterator.hasNext());
            }
            serverInfo = (ServerInfo) next2;
        }
        final ServerInfo mini = serverInfo;
        // With no candidate, the card views and selectedNode keep whatever an earlier emission
        // set.
        if (mini != null) {
            nodeListFragment.countryName.setVisibility(View.VISIBLE);
            nodeListFragment.flagImage.setVisibility(View.VISIBLE);
            nodeListFragment.selectButton.setVisibility(View.VISIBLE);
            nodeListFragment.pingText.setVisibility(View.VISIBLE);
            nodeListFragment.loadText.setVisibility(View.VISIBLE);
            nodeListFragment.selectedNode = mini;
            String countryCode2 = mini.countryCode;
            final String flag = NationalFlag.getCountryName(countryCode2);
            final Integer flagId = NationalFlag.findNationFlag(countryCode2);
            final String latency4 = mini.latency;
            // load must be a numeric string; Float.valueOf throws on null or non-numeric text.
            final Float load = Float.valueOf(mini.load);

            nodeListFragment.countryName.setText(flag);
            // load is a fraction shown as a truncated percent: 0.426 becomes 42%.
            nodeListFragment.loadText.setText(((int) (load.floatValue() * 100)) + "%");
            nodeListFragment.flagImage.setImageResource(flagId);
            // The latency string is shown as received, not the parsed value.
            nodeListFragment.pingText.setText(latency4 + " ms");
            VpnServer selectedServer = LocalStore.getVpnServer();


            ImageView imageView = nodeListFragment.selectButton;
            boolean selected;
            // The button shows as selected only when a server is stored and its ip equals the
            // recommended node's ip.
            if (selectedServer != null) {
                String ip = mini.ip;
                if (ip != null) {
                    selected = TextUtils.equals(ip, selectedServer.getIp());
                } else {
                    selected = false;
                }
            } else {
                selected = false;
            }

            imageView.setSelected(selected);
        }
    }
}
