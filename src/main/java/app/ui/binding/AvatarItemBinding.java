/*
 * Holds an item layout's root, shaped icon and name text as final fields set once by the
 * constructor. It looks nothing up, so callers must find and pass each view themselves.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class AvatarItemBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView iconView;
    public final MaterialTextView nameText;

    public AvatarItemBinding(ConstraintLayout root, ShapeableImageView iconView, MaterialTextView nameText) {
        this.root = root;
        this.iconView = iconView;
        this.nameText = nameText;
    }
}
