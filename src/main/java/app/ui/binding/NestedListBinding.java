/*
 * Holds a LinearLayout root, a NestedRecyclerView and an icon image as final fields. The
 * constructor's arguments run root, icon, recycler, text view, all found by the caller.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prirobex.selrilix.widget.NestedRecyclerView;

public final class NestedListBinding {
    public final LinearLayout root;
    public final NestedRecyclerView recyclerView;

    public final AppCompatImageView iconView;

    public NestedListBinding(LinearLayout root, AppCompatImageView iconView, NestedRecyclerView recyclerView,
                            TextView textView) {
        this.root = root;
        this.iconView = iconView;
        this.recyclerView = recyclerView;
    }
}
