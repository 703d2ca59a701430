package app.nodelist;

import com.prirobex.selrilix.ui.nodelist.NodeListActivity;

import g.d.b.d.b0.e;

/**
 * Holds the node list activity and declares no methods of its own.
 */
public class NodeListTabListener implements e.b {
    public final NodeListActivity activity;

    public NodeListTabListener(NodeListActivity activity) {
        this.activity = activity;
    }
}
