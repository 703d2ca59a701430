/*
 * Tab listener bound to a NodeListActivity, but all three callbacks are empty. Selecting,
 * unselecting or reselecting a tab changes nothing, and the stored activity is never read.
 */
package app.nodelist;

import com.prirobex.selrilix.ui.nodelist.NodeListActivity;

import com.google.android.material.tabs.TabLayout;

public class NodeListTabListener implements TabLayout.OnTabSelectedListener {
    public final NodeListActivity activity;

    public NodeListTabListener(NodeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
