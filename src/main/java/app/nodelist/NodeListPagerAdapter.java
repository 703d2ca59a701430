package app.nodelist;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prirobex.selrilix.ui.nodelist.NodeListActivity;

/**
 * Holds the owning activity beside the pager state; c() is fixed at 1.
 */
public class NodeListPagerAdapter extends FragmentStateAdapter {
    public final NodeListActivity activity;

    public NodeListPagerAdapter(NodeListActivity activity, i.o.b.d fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public int c() {
        return 1;
    }
}
