/*
 * Click handler for the select button that turns the fragment's currently selected node into a
 * VpnServer, with its protocol worked out from the node, and passes it to the hosting activity.
 */
package app.vpn.ui.nodelist;

import android.view.View;

import com.prirobex.selrilix.data.VpnServer;
import com.prirobex.selrilix.ui.nodelist.NodeListActivity;

import app.selrilix.tasks.VpnServerUtilKt;

public class ConnectClickListener implements View.OnClickListener {
    public final NodeListFragment fragment;

    public ConnectClickListener(NodeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until ServerListObserver has chosen a node; the host activity must be a
        // NodeListActivity, or the cast below throws.
        if (this.fragment.selectedNode != null) {
            VpnServer vpnServer = VpnServerUtilKt.buildVpnServer(this.fragment.selectedNode.ip, VpnServerUtilKt.toVpnProtocol(this.fragment.selectedNode), this.fragment.selectedNode.countryCode);

            ((NodeListActivity) this.fragment.requireActivity()).selectServer(vpnServer);
        }
    }
}
