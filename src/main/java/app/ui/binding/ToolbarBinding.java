/*
 * Finds a toolbar's back image, refresh image and title text under a constraint-layout root and
 * keeps them in final fields. ExpandableListBinding.bind calls bind() here for its nested toolbar
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirobex.selrilix.R;

/**
 * Binding class for toolbar layout elements.
 */
public final class ToolbarBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView backButton;
    public final AppCompatImageView refreshButton;
    public final TextView titleText;

    /**
     * Only the second ConstraintLayout argument becomes the root field, and bind() passes the same
     * layout for both.
     */
    public ToolbarBinding(ConstraintLayout rootView, ConstraintLayout root, AppCompatImageView backButton,
                          AppCompatImageView refreshButton, TextView titleText) {
        this.root = root;
        this.backButton = backButton;
        this.refreshButton = refreshButton;
        this.titleText = titleText;
    }

    public static ToolbarBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException even when all children exist.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // Id reported when a required view is missing
        int missingId = R.id.iv_back;
        AppCompatImageView backButton = (AppCompatImageView) rootView.findViewById(R.id.iv_back);
        if (backButton != null) {
            missingId = R.id.iv_refresh;
            AppCompatImageView refreshButton = (AppCompatImageView) rootView.findViewById(R.id.iv_refresh);
            if (refreshButton != null) {
                // Lookups run back, refresh, title, and missingId tracks the current one. A layout
                // lacking only tv_title therefore reports tv_title.
                missingId = R.id.tv_title;
                TextView titleText = (TextView) rootView.findViewById(R.id.tv_title);
                if (titleText != null) {
                    return new ToolbarBinding(layout, layout, backButton, refreshButton, titleText);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The message carries the full resource name that getResourceName returns for the first
        // missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
