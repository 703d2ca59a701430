/*
 * Inflates the home layout and holds its ten views, looking each one up through
 * ActivityConnectedBinding.requireView so that a missing view fails with its resource name. The
 * root DrawerLayout is stored twice, as root and as drawerLayout, and both fields refer to the
 * same object.
 */
package com.prirobex.selrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.prirobex.selrilix.R;
import com.prirobex.selrilix.widget.BallView;

/**
 * The home screen's views. The root is the DrawerLayout, also kept as drawerLayout.
 */
public final class ActivityMainBinding {
    public final DrawerLayout root;
    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;
    public final TabLayout vpnModeTabs;
    public final BallView ballView;
    public final ConstraintLayout serverCard;
    public final ImageView serverFlag;
    public final TextView serverName;
    public final MaterialButton connectButton;
    public final ConstraintLayout adContainer;
    public final RecyclerView navList;

    public ActivityMainBinding(DrawerLayout root, Toolbar toolbar, TabLayout vpnModeTabs, BallView ballView,
                               ConstraintLayout serverCard, ImageView serverFlag, TextView serverName,
                               MaterialButton connectButton, ConstraintLayout adContainer, RecyclerView navList) {
        this.root = root;
        // This is not a separate lookup. drawerLayout and root are one instance, so anything set
        // through either field is set on both.
        this.drawerLayout = root;
        this.toolbar = toolbar;
        this.vpnModeTabs = vpnModeTabs;
        this.ballView = ballView;
        this.serverCard = serverCard;
        this.serverFlag = serverFlag;
        this.serverName = serverName;
        this.connectButton = connectButton;
        this.adContainer = adContainer;
        this.navList = navList;
    }

    /**
     * The layout is inflated with no parent and is not attached; setContentView attaches it later.
     * The ids are checked in argument order, and the first missing one throws. Each found view is
     * cast at this call to the constructor's parameter type, so a view of the wrong class fails
     * here with ClassCastException.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((DrawerLayout) root,
            ActivityConnectedBinding.requireView(root, R.id.home_toolbar),
            ActivityConnectedBinding.requireView(root, R.id.vpn_mode_tabs),
            ActivityConnectedBinding.requireView(root, R.id.ball_view),
            ActivityConnectedBinding.requireView(root, R.id.server_card),
            ActivityConnectedBinding.requireView(root, R.id.server_flag),
            ActivityConnectedBinding.requireView(root, R.id.server_name),
            ActivityConnectedBinding.requireView(root, R.id.connect_button),
            ActivityConnectedBinding.requireView(root, R.id.ad_container),
            ActivityConnectedBinding.requireView(root, R.id.nav_list));
    }
}
