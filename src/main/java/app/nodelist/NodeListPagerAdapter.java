package app.nodelist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prirobex.selrilix.ui.nodelist.NodeListActivity;

import app.vpn.ui.nodelist.NodeListFragment;

/**
 * Holds the owning activity beside the pager state; getItemCount() is fixed at 1.
 */
public class NodeListPagerAdapter extends FragmentStateAdapter {
    public final NodeListActivity activity;

    public NodeListPagerAdapter(NodeListActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    // The one page is the activity's current node list.
    @Override
    public Fragment createFragment(int position) {
        NodeListFragment fragment = new NodeListFragment();
        activity.current = fragment;
        return fragment;
    }
}
