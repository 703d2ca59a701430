/*
 * Holds a selectable item layout's root, icon, name text and a second shaped image, selectView, as
 * final fields. The constructor assigns them once, in the same order as its four arguments, and
 * performs no view lookup.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class CardItemBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView iconView;
    public final MaterialTextView nameText;

    public final ShapeableImageView selectView;

    public CardItemBinding(ConstraintLayout root, ShapeableImageView iconView, MaterialTextView nameText,
                          ShapeableImageView selectView) {
        this.root = root;
        this.iconView = iconView;
        this.nameText = nameText;
        this.selectView = selectView;
    }
}
