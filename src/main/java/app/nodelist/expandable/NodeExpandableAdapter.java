/*
 * Expandable list adapter for the VPN node list: each CountryGroup is a header row and its
 * ServerInfo nodes are child rows. Rows are bound to view-binding objects kept in the row's tag.
 * Each bind reads the current selection from LocalStore to mark the chosen country and server.
 * Tapping a child's checkbox or a header's indicator builds a VpnServer from a node and hands it
 * to the hosting NodeListActivity through selectServer. A null latency means a node is still being
 * pinged, the string form of Long.MAX_VALUE means busy, and any other value is shown in ms.
 */
package app.nodelist.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.prirobex.selrilix.R;
import com.prirobex.selrilix.data.VpnServer;
import com.prirobex.selrilix.ui.nodelist.NodeListActivity;

import app.selrilix.tasks.VpnServerUtilKt;
import app.ui.binding.FreeExpandableChildBinding;
import app.ui.binding.LoadingBinding;
import app.local.store.LocalStore;
import app.vpn.ui.nodelist.NodeListFragment;
import app.vpn.model.CountryGroup;
import app.vpn.model.ServerInfo;

import java.util.Iterator;
import java.util.List;

public class NodeExpandableAdapter extends GroupedListAdapter<CountryGroup> {
    public final Context context;
    /**
     * Used only to reach the hosting activity through requireActivity() when a node is chosen, so
     * those clicks need the fragment to be attached.
     */
    public final NodeListFragment fragment;

    public NodeExpandableAdapter(Context context, List<CountryGroup> groups, NodeListFragment fragment) {
        super(context, groups);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Child rows are selectable, unlike the answer rows of the FAQ adapter.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FreeExpandableChildBinding binding = null;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_free_expandable_childe, parent, false);
            // missingId is advanced before each lookup, so when a view is absent the exception
            // below names exactly that id. The binding is created only after all six views are
            // found.
            int missingId = R.id.checkbox_op;
            ShapeableImageView checkbox = (ShapeableImageView) itemView.findViewById(R.id.checkbox_op);
            if (checkbox != null) {
                missingId = R.id.iv_country;
                AppCompatImageView iconView = (AppCompatImageView) itemView.findViewById(R.id.iv_country);
                if (iconView != null) {
                    missingId = R.id.ping_progress;
                    CircularProgressIndicator progressIndicator = (CircularProgressIndicator) itemView.findViewById(R.id.ping_progress);
                    if (progressIndicator != null) {
                        missingId = R.id.tv_delay;
                        TextView delayText = (TextView) itemView.findViewById(R.id.tv_delay);
                        if (delayText != null) {
                            missingId = R.id.tv_optimal;
                            TextView optimalText = (TextView) itemView.findViewById(R.id.tv_optimal);
                            if (optimalText != null) {
                                missingId = R.id.tv_usage;
                                TextView usageText = (TextView) itemView.findViewById(R.id.tv_usage);
                                if (usageText != null) {
                                    ConstraintLayout root = (ConstraintLayout) itemView;
                                    binding = new FreeExpandableChildBinding(root, checkbox, iconView, progressIndicator, delayText, optimalText, usageText);
                                    root.setTag(binding);
                                }
                            }
                        }
                    }
                }
            }
            if (binding == null) {
                String message = "Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
        } else {
            // A recycled row reuses the FreeExpandableChildBinding stored in its tag on first
            // inflation.
            binding = ((FreeExpandableChildBinding) convertView.getTag());
        }

        ServerInfo node = groups.get(groupPosition).nodes.get(childPosition);
        String server = node.name;

        binding.optimalText.setText(server);
        int flagResId = groups.get(groupPosition).nodes.get(childPosition).port;
        binding.iconView.setImageResource(flagResId);
        String latency = groups.get(groupPosition).nodes.get(childPosition).latency;
        // The value is boxed here and unboxed in load * 100, and the int cast truncates: a load of
        // 0.456 shows as 45%.
        Float load = Float.valueOf(groups.get(groupPosition).nodes.get(childPosition).load);
        // A null latency means the ping has not finished: the delay text is removed (8 is
        // View.GONE), the spinner is shown, and usage is coloured with nodeItemFailed.
        if (latency == null) {
            binding.delayText.setVisibility(8);
            binding.progressIndicator.setVisibility(0);
            int usage = (int) (load * 100);
            binding.usageText.setText(usage + "%");
            int textColor = ContextCompat.getColor(context, com.prirobex.selrilix.R.color.nodeItemFailed);
            binding.usageText.setTextColor(textColor);
        } else {
            binding.progressIndicator.setVisibility(8);
            binding.delayText.setVisibility(0);
            // Long.MAX_VALUE as latency marks a busy server
            if (latency.equals(String.valueOf(Long.MAX_VALUE))) {
                binding.delayText.setText("Busy");
                int color = ContextCompat.getColor(context, com.prirobex.selrilix.R.color.nodeItemFailed);
                binding.delayText.setTextColor(color);
            } else {
                // Example: a latency of "42" is shown as "42 ms" in the normal nodeItem colour.
                String delay = latency + " ms";
                binding.delayText.setText(delay);
                int color = ContextCompat.getColor(context, com.prirobex.selrilix.R.color.nodeItem);
                binding.delayText.setTextColor(color);
            }

            int usage = (int) (load * 100);
            binding.usageText.setText(usage + "%");
            int textColor = ContextCompat.getColor(context, com.prirobex.selrilix.R.color.nodeItem);
            binding.usageText.setTextColor(textColor);
        }

        // The listener is reassigned on every bind and captures groupPosition and childPosition,
        // so a recycled row selects the node it currently shows.
        binding.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerInfo node = groups.get(groupPosition).nodes.get(childPosition);
                // The node's ip, its protocol from toVpnProtocol and its country code are all that
                // go into the VpnServer passed to selectServer.
                VpnServer server = VpnServerUtilKt.buildVpnServer(node.ip, VpnServerUtilKt.toVpnProtocol(node), node.countryCode);
                NodeListActivity activity = (NodeListActivity) fragment.requireActivity();
                activity.selectServer(server);
            }
        });
        // The checkbox is selected when this node's ip equals the stored server's ip; with no
        // stored server, every checkbox is cleared.
        VpnServer selectedNode = LocalStore.getVpnServer();
        if (selectedNode != null) {
            String tag = groups.get(groupPosition).nodes.get(childPosition).ip;
            binding.checkbox.setSelected(tag.equals(selectedNode.getIp()));
        } else {
            binding.checkbox.setSelected(false);
        }

        int visibility;
        // The checkbox is visible (0) only for a measured, non-busy latency. Pending or busy nodes
        // get 4, View.INVISIBLE, which still takes up its space in the row.
        if (latency != null && !latency.equals(String.valueOf(Long.MAX_VALUE))) {
            visibility = 0;
        } else {
            visibility = 4;
        }

        binding.checkbox.setVisibility(visibility);
        return binding.root;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        LoadingBinding binding = null;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_free_expandable, parent, false);
            // The root view serves both as the binding's root and as its container, whose
            // background marks the selected country.
            ConstraintLayout container = (ConstraintLayout) itemView;
            int missingId = R.id.iv_country_icon;
            AppCompatImageView iconView = (AppCompatImageView) itemView.findViewById(R.id.iv_country_icon);
            if (iconView != null) {
                missingId = R.id.iv_indicator;
                ShapeableImageView imageView = (ShapeableImageView) itemView.findViewById(R.id.iv_indicator);
                if (imageView != null) {
                    missingId = R.id.iv_move;
                    AppCompatImageView closeButton = (AppCompatImageView) itemView.findViewById(R.id.iv_move);
                    if (closeButton != null) {
                        missingId = R.id.ping_progress;
                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) itemView.findViewById(R.id.ping_progress);
                        if (progressIndicator != null) {
                            missingId = R.id.tv_delay;
                            // tv_delay becomes titleText and tv_question becomes messageText.
                            // Below, the latency goes to titleText and the country heading to
                            // messageText.
                            TextView titleText = (TextView) itemView.findViewById(R.id.tv_delay);
                            if (titleText != null) {
                                missingId = R.id.tv_question;
                                TextView messageText = (TextView) itemView.findViewById(R.id.tv_question);
                                if (messageText != null) {
                                    ConstraintLayout root = (ConstraintLayout) itemView;
                                    binding = new LoadingBinding(root, container, iconView, imageView, closeButton, progressIndicator, messageText, titleText);
                                    root.setTag(binding);
                                }
                            }
                        }
                    }
                }
            }
            if (binding == null) {
                String message = "Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
        } else {
            binding = ((LoadingBinding) convertView.getTag());
        }

        CountryGroup group = groups.get(groupPosition);
        boolean isPing = true;
        int aliveCount = 0;
        String pingText = null;
        List<ServerInfo> nodes = group.nodes;
        // A null nodes list leaves isPing true, pingText null and aliveCount 0, so the header
        // shows no latency, no spinner and a hidden indicator.
        if (nodes != null) {
            if (!nodes.isEmpty()) {
                pingText = group.nodes.get(0).latency;
            }

            // Pinging is finished once every node has a latency; count the reachable ones
            Iterator<ServerInfo> iterator = group.nodes.iterator();
            while (iterator.hasNext()) {
                ServerInfo node = iterator.next();
                if (isPing && node.latency == null) {
                    isPing = false;
                }

                // Example: latencies "30", null and the Long.MAX_VALUE string give isPing false
                // and aliveCount 1.
                if (node.latency != null && !String.valueOf(Long.MAX_VALUE).equals(node.latency)) {
                    aliveCount++;
                }
            }
        }

        // The spinner is hidden and the first node's latency shown only once every node has a
        // latency; a busy first node leaves the text empty.
        if (isPing) {
            binding.progressIndicator.setVisibility(4);
            if (pingText != null && !String.valueOf(Long.MAX_VALUE).equals(pingText)) {
                String delay = pingText + " ms";
                binding.titleText.setText(delay);
            } else {
                binding.titleText.setText("");
            }
        } else {
            binding.progressIndicator.setVisibility(0);
            binding.titleText.setText("");
        }

        if (group.nodes != null) {
            group.nodes.size();
        }
        // Example: a title of "Japan" with two reachable nodes shows "Japan (2)".
        String entry = group.title + " (" + aliveCount + ")";
        binding.messageText.setText(entry);
        int flagResId = group.flagResId;
        binding.iconView.setImageResource(flagResId);
        int normal = ContextCompat.getColor(context, com.prirobex.selrilix.R.color.viewBg);
        int tran = ContextCompat.getColor(context, com.prirobex.selrilix.R.color.viewBgTran);
        // The group whose countryCode matches the stored server's country gets the viewBg
        // background, a selected indicator and the selected arrow drawables. Other groups get
        // viewBgTran and an unselected indicator.
        VpnServer server = LocalStore.getVpnServer();
        if (server != null) {
            if (group.countryCode.equals(server.getCountry())) {
                binding.container.setBackgroundColor(normal);
                binding.imageView.setVisibility(0);
                binding.imageView.setSelected(true);
                if (!isExpanded) {
                    AppCompatImageView arrowView = binding.closeButton;
                    arrowView.setImageResource(R.drawable.ic_jiantou_sel);
                } else {
                    AppCompatImageView arrowView = binding.closeButton;
                    arrowView.setImageResource(R.drawable.ic_nodelist_jiantou_sel_click);
                }
            } else {
                binding.container.setBackgroundColor(tran);
                if (isExpanded) {
                    binding.closeButton.setImageResource(R.drawable.ic_nodelist_jiantou_sel);
                } else {
                    binding.closeButton.setImageResource(R.drawable.ic_nodelist_jiantou);
                }

                binding.imageView.setVisibility(0);
                binding.imageView.setSelected(false);
            }
        } else {
            // With no stored server, the arrow is always ic_nodelist_jiantou, even for an expanded
            // group.
            binding.container.setBackgroundColor(tran);
            binding.closeButton.setImageResource(R.drawable.ic_nodelist_jiantou);
            binding.imageView.setVisibility(0);
            binding.imageView.setSelected(false);
        }

        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header indicator selects the group's first node.
                ServerInfo node = group.nodes.get(0);
                VpnServer server = VpnServerUtilKt.buildVpnServer(node.ip, VpnServerUtilKt.toVpnProtocol(node), node.countryCode);
                NodeListActivity activity = (NodeListActivity) fragment.requireActivity();
                activity.selectServer(server);
            }
        });
        int imageV;
        // Groups with no reachable node hide the indicator (4), overriding the visibility set in
        // the branches above.
        if (aliveCount == 0) {
            imageV = 4;
        } else {
            imageV = 0;
        }

        binding.imageView.setVisibility(imageV);
        return binding.root;
    }
}
