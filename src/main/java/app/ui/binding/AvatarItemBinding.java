package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Same avatar and name pair as CardItemBinding, without the badge view.
 */
public final class AvatarItemBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView studioAvatarView;
    public final MaterialTextView studioNameText;

    public AvatarItemBinding(ConstraintLayout root, ShapeableImageView studioAvatarView, MaterialTextView studioNameText) {
        this.root = root;
        this.studioAvatarView = studioAvatarView;
        this.studioNameText = studioNameText;
    }
}
