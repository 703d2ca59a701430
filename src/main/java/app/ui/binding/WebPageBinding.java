/*
 * Finds the toolbar and the WebView under an inflated web page layout and builds a WebPageBinding
 * from them, throwing on the first view that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirobex.selrilix.R;

/**
 * Binding class for a web page under the shared toolbar.
 */
public final class WebPageBinding {
    public final ConstraintLayout root;
    public final ToolbarBinding toolbar;
    public final WebView webView;

    public WebPageBinding(ConstraintLayout root, ToolbarBinding toolbar, WebView webView) {
        this.root = root;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    /**
     * The toolbar is checked first, then web_view, so a layout missing both reports the toolbar.
     * The cast to ConstraintLayout throws if the layout's root is of another type.
     */
    public static WebPageBinding bind(View rootView) {
        // Id reported when a required view is missing
        int missingId = R.id.toolbar;
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            missingId = R.id.web_view;
            WebView webView = (WebView) rootView.findViewById(R.id.web_view);
            if (webView != null) {
                return new WebPageBinding((ConstraintLayout) rootView, ToolbarBinding.bind(toolbar), webView);
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
