/*
 * Builds the free-node screen: it inflates the layout, checks each required child view, wraps them
 * in a ProfileBinding and copies them into public fields that ServerListObserver and
 * ConnectClickListener read and write. The list starts with an empty adapter, and the repository's
 * shared server list, wrapped as country groups, is observed as LiveData on the view lifecycle so
 * each new value goes to ServerListObserver. onStart calls the repository's refreshIfEmpty every
 * time the fragment starts, and onDestroy cancels the toast.
 */
package app.vpn.ui.nodelist;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirobex.selrilix.R;

import app.ui.binding.ProfileBinding;
import app.repository.CountryGroupFlow;
import app.repository.VpnServer2;
import app.repository.VpnServerRepository;
import app.nodelist.expandable.NodeExpandableAdapter;
import app.vpn.model.ServerInfo;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.flow.MutableStateFlow;

public class NodeListFragment extends Fragment {

    /**
     * Holds every view found in onCreateView; null until then.
     */
    public ProfileBinding binding;

    public Toast toast;

    public NodeExpandableAdapter adapter;

    public ProgressBar progressBar;

    public ExpandableListView listView;

    public TextView countryName;

    public ImageView selectButton;

    public ImageView flagImage;

    public TextView loadText;

    public TextView pingText;

    /**
     * Lowest-latency node chosen by ServerListObserver; it stays null until a usable node arrives,
     * and ConnectClickListener ignores clicks while it is null.
     */
    public ServerInfo selectedNode;

    private final static Handler handler = new Handler();

    public String refreshTimeKey = "refreshTime";


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = getLayoutInflater().inflate(R.layout.fragment_free, container, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.checkbox_op;
        // Each lookup sets missingId first, so a null result falls through the nesting to the
        // exception that names exactly that view.
        ShapeableImageView checkbox = (ShapeableImageView) view.findViewById(R.id.checkbox_op);
        if (checkbox != null) {
            missingId = R.id.expand_freeListView;
            ExpandableListView expandListView = (ExpandableListView) view.findViewById(R.id.expand_freeListView);
            if (expandListView != null) {
                missingId = R.id.iv_country;
                AppCompatImageView countryIcon = (AppCompatImageView) view.findViewById(R.id.iv_country);
                if (countryIcon != null) {
                    missingId = R.id.progressBar;
                    ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
                    if (bar != null) {
                        missingId = R.id.tv_delay;
                        TextView delayText = (TextView) view.findViewById(R.id.tv_delay);
                        if (delayText != null) {
                            missingId = R.id.tv_optimal;
                            TextView optimalText = (TextView) view.findViewById(R.id.tv_optimal);
                            if (optimalText != null) {
                                missingId = R.id.tv_optimalline;
                                TextView optimalLineText = (TextView) view.findViewById(R.id.tv_optimalline);
                                if (optimalLineText != null) {
                                    missingId = R.id.tv_server;
                                    TextView serverText = (TextView) view.findViewById(R.id.tv_server);
                                    if (serverText != null) {
                                        missingId = R.id.tv_usage;
                                        TextView usageText = (TextView) view.findViewById(R.id.tv_usage);
                                        if (usageText != null) {
                                            // The layout's root must be a ConstraintLayout, or
                                            // this cast throws.
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            binding = new ProfileBinding(root, checkbox, expandListView, countryIcon, bar,
                                                    serverText, delayText, optimalText, optimalLineText, usageText);
                                            progressBar = binding.progressBar; //loading
                                            selectButton = binding.avatarView; //checkbox
                                            countryName = binding.emailText; //国家
                                            flagImage = binding.editButton; //图标
                                            pingText = binding.nameText; //ping值
                                            loadText = binding.statusText; //负载
                                            listView = binding.listView; //free结点列表
                                            // Built once here so onDestroy can cancel it if it is
                                            // still showing.
                                            toast = Toast.makeText(getActivity(), "Please refresh it later", Toast.LENGTH_SHORT);

                                            // Starts empty so the list has a valid adapter before
                                            // the first emission; ServerListObserver later
                                            // replaces its groups.
                                            adapter = new NodeExpandableAdapter(getContext(), Collections.emptyList(), this);
                                            listView.setAdapter(adapter);

                                            //选中状态监听
                                            selectButton.setOnClickListener(new ConnectClickListener(this));

                                            //取数据源
                                            MutableStateFlow<List<VpnServer2>> servers = VpnServerRepository.serverList;
                                            // The shared repository server list is wrapped so the
                                            // observer receives each value as a list of
                                            // CountryGroup.
                                            CountryGroupFlow flow = new CountryGroupFlow(servers);
                                            EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
                                            // The 5000 ms timeout keeps the flow collected for
                                            // five seconds after the last active observer goes
                                            // away, so a quick configuration change does not
                                            // restart it; observing on the view lifecycle stops
                                            // updates once the view is destroyed.
                                            FlowLiveDataConversions.asLiveData(flow, context, 5000L).observe(getViewLifecycleOwner(), new ServerListObserver(this));

                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing ID into its full resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // toast stays null if onCreateView never ran or threw before creating it.
        if (null != toast) {
            toast.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on each start, so coming back to the screen rechecks the repository.
        VpnServerRepository.INSTANCE.refreshIfEmpty();
    }

}
