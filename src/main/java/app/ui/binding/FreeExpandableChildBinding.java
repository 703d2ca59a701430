/*
 * Holds the seven views of a single server row so an adapter can reach them without searching the
 * row again. The constructor only stores each argument in the field of the same name. It looks
 * nothing up and checks nothing for null, so the caller must already have found every view.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Holds the views of one server row in the node list.
 */
public final class FreeExpandableChildBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView checkbox;
    public final AppCompatImageView iconView;
    public final CircularProgressIndicator progressIndicator;
    public final TextView delayText;
    public final TextView optimalText;
    public final TextView usageText;

    /**
     * Argument order matches the fields. Swapping two of the TextView arguments still compiles,
     * but each text would then show in the other's place.
     */
    public FreeExpandableChildBinding(ConstraintLayout root, ShapeableImageView checkbox, AppCompatImageView iconView,
                                      CircularProgressIndicator progressIndicator, TextView delayText, TextView optimalText,
                                      TextView usageText) {
        this.root = root;
        this.checkbox = checkbox;
        this.iconView = iconView;
        this.progressIndicator = progressIndicator;
        this.delayText = delayText;
        this.optimalText = optimalText;
        this.usageText = usageText;
    }
}
