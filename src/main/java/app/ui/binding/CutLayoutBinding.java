/*
 * Exposes a frame-layout root, a CutLinearLayout content view and a constraint-layout container as
 * final fields, all passed in already found by the caller.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.prirobex.selrilix.widget.CutLinearLayout;

public final class CutLayoutBinding {
    public final FrameLayout root;

    public final CutLinearLayout contentLayout;

    public final ConstraintLayout container;

    /**
     * The content layout and container are the fourth and fifth arguments, and the image and text
     * views around them must still be supplied in order.
     */
    public CutLayoutBinding(FrameLayout root, AppCompatImageView buttonRefresh, MaterialTextView buttonOpen,
                           CutLinearLayout contentLayout, ConstraintLayout container, MaterialTextView titleText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.container = container;
    }
}
