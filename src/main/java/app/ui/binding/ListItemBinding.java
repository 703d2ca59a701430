/*
 * Binds a list row's icon, name and extra text under a constraint-layout root. bind() looks up the
 * three ids in turn, stops at the first one missing and throws with that id's name. Otherwise it
 * returns a binding whose fields keep the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.prirobex.selrilix.R;

/**
 * Unlike CardItemBinding, iconView here is an AppCompatImageView and the third view, infoText,
 * is a text.
 */
public final class ListItemBinding {
    public final ConstraintLayout root;
    public final MaterialTextView nameText;

    public final MaterialTextView infoText;

    public final AppCompatImageView iconView;

    public ListItemBinding(ConstraintLayout root, AppCompatImageView iconView, MaterialTextView nameText,
                          MaterialTextView infoText) {
        this.root = root;
        this.iconView = iconView;
        this.nameText = nameText;
        this.infoText = infoText;
    }

    public static ListItemBinding bind(View rootView) {
        // Id reported when a required view is missing
        int missingId = R.id.item_icon;
        AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(R.id.item_icon);
        if (icon != null) {
            // missingId always names the view about to be looked up. With icon and name present
            // but item_text absent, it ends as item_text and the message reports that id.
            missingId = R.id.item_name;
            MaterialTextView name = (MaterialTextView) rootView.findViewById(R.id.item_name);
            if (name != null) {
                missingId = R.id.item_text;
                MaterialTextView text = (MaterialTextView) rootView.findViewById(R.id.item_text);
                if (text != null) {
                    // The cast requires the root to be a ConstraintLayout, and the argument order
                    // icon, name, text matches the constructor.
                    return new ListItemBinding((ConstraintLayout) rootView, icon, name, text);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
