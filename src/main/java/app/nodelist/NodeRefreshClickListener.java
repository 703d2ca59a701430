/*
 * Handles a tap on the node list's refresh control by reading the last refresh time stored under
 * the current fragment's key. If enough time has passed, it hides the list views, shows the
 * progress bar, asks the server repository to refresh and records the new time. Otherwise it shows
 * the fragment's toast. The refresh button spins only when a refresh actually starts.
 */
package app.nodelist;

import android.app.Application;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.prirobex.selrilix.ui.nodelist.NodeListActivity;

import app.selrilix.tasks.VpnServerUtilKt;
import app.repository.VpnServerRepository;
import app.vpn.ui.nodelist.NodeListFragment;

public class NodeRefreshClickListener implements View.OnClickListener {
    public final NodeListActivity activity;
    public final RotateAnimation animation;

    public NodeRefreshClickListener(NodeListActivity activity, RotateAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    public void onClick(View view) {
        NodeListFragment fragment = this.activity.current;
        // With no current fragment the tap does nothing at all.
        if (fragment != null) {
            String refreshTimeKey = fragment.refreshTimeKey;
            boolean doRefresh = false;
            Application application = VpnServerUtilKt.application;
            // The key comes from the fragment, so each list keeps its own limit, and 0 is the
            // default when no time has been stored yet.
            long refreshTime = application.getSharedPreferences("config", 0).getLong(refreshTimeKey, 0);
            // A list may be refreshed at most once every 10 seconds
            if (refreshTime == 0) {
                doRefresh = true;
            } else {
                // Example: a refresh stored 4000 ms ago gives 4000, which is not over 10000, so
                // the toast is shown instead.
                if (System.currentTimeMillis() - refreshTime > 10000) {
                    doRefresh = true;
                }
            }

            if (doRefresh) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the progress bar takes the place
                // of the list and its companion views while loading.
                fragment.progressBar.setVisibility(0);
                fragment.listView.setVisibility(4);
                fragment.loadText.setVisibility(4);
                fragment.countryName.setVisibility(4);
                fragment.flagImage.setVisibility(4);
                fragment.pingText.setVisibility(4);
                fragment.selectButton.setVisibility(4);
                VpnServerRepository.INSTANCE.refresh();
                String key = fragment.refreshTimeKey;
                long time = System.currentTimeMillis();
                Application prefsApplication = VpnServerUtilKt.application;
                // commit() writes synchronously, so the new time is already stored when the next
                // tap is checked.
                prefsApplication.getSharedPreferences("config", 0).edit().putLong(key, time).commit();
            } else {
                fragment.toast.show();
            }

            if (doRefresh) {
                this.activity.refreshButton.startAnimation(this.animation);
            }

        }
    }
}
