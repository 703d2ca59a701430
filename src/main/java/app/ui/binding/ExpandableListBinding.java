/*
 * Wraps a screen holding an expandable list and a toolbar. bind() finds both under a root, wraps
 * the toolbar through ToolbarBinding.bind, and returns the three as final fields, or throws when a
 * view is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirobex.selrilix.R;

public final class ExpandableListBinding {
    public final ConstraintLayout root;
    public final ExpandableListView listView;
    public final ToolbarBinding toolbar;

    public ExpandableListBinding(ConstraintLayout root, ExpandableListView listView, ToolbarBinding toolbar) {
        this.root = root;
        this.listView = listView;
        this.toolbar = toolbar;
    }

    public static ExpandableListBinding bind(View rootView) {
        // Id reported when a required view is missing
        int missingId = R.id.expandable_list;
        ExpandableListView listView = (ExpandableListView) rootView.findViewById(R.id.expandable_list);
        if (listView != null) {
            // This is updated before each lookup, so a found list with a missing toolbar makes the
            // exception name the toolbar id rather than the list id.
            missingId = R.id.toolbar;
            View toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar != null) {
                // The root must be a ConstraintLayout or the cast fails, and ToolbarBinding.bind
                // throws in turn if the toolbar lacks its own children.
                return new ExpandableListBinding((ConstraintLayout) rootView, listView, ToolbarBinding.bind(toolbar));
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
