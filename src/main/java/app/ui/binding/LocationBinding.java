/*
 * Finds the location screen's views under an inflated root and builds a LocationBinding from them.
 * The refresh view is taken from the nested toolbar binding rather than from the root. bind checks
 * the four required ids in a fixed order and throws on the first one that is absent, naming it by
 * its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirobex.selrilix.R;

/**
 * Binding class for the location screen. refreshButton is the toolbar's refresh view.
 */
public final class LocationBinding {
    public final ConstraintLayout root;
    public final ToolbarBinding toolbar;
    public final AppCompatImageView refreshButton;
    public final TextView title;
    public final TextView infoText;
    public final WebView webView;

    public LocationBinding(ConstraintLayout root, ToolbarBinding toolbar, TextView title, TextView infoText,
                           WebView webView) {
        this.root = root;
        this.toolbar = toolbar;
        // Read through the toolbar binding, so a null toolbar makes this line throw
        // NullPointerException.
        this.refreshButton = toolbar.refreshButton;
        this.title = title;
        this.infoText = infoText;
        this.webView = webView;
    }

    /**
     * missingId moves forward before each lookup, so when a view is absent it still holds that
     * view's id. For example, if the toolbar and the IP text are found but the info text is not,
     * the message names tv_location_info. The root must be a ConstraintLayout, or the cast throws
     * ClassCastException.
     */
    public static LocationBinding bind(View rootView) {
        // Id reported when a required view is missing
        int missingId = R.id.toolbar;
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            missingId = R.id.tv_location_ip;
            TextView title = (TextView) rootView.findViewById(R.id.tv_location_ip);
            if (title != null) {
                missingId = R.id.tv_location_info;
                TextView infoText = (TextView) rootView.findViewById(R.id.tv_location_info);
                if (infoText != null) {
                    missingId = R.id.web_view;
                    WebView webView = (WebView) rootView.findViewById(R.id.web_view);
                    if (webView != null) {
                        return new LocationBinding((ConstraintLayout) rootView, ToolbarBinding.bind(toolbar), title,
                            infoText, webView);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
