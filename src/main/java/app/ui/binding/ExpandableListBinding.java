package app.ui.binding;

import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Toolbar views are reached through the nested toolbar binding, not as fields here.
 */
public final class ExpandableListBinding {
    public final ConstraintLayout root;
    public final ExpandableListView listView;
    public final ToolbarBinding toolbar;

    public ExpandableListBinding(ConstraintLayout root, ExpandableListView listView, ToolbarBinding toolbar) {
        this.root = root;
        this.listView = listView;
        this.toolbar = toolbar;
    }
}
