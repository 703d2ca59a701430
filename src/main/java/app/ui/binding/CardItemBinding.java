package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class CardItemBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView studioAvatarView;
    public final MaterialTextView studioNameText;

    public final ShapeableImageView studioNumberBadge;

    public CardItemBinding(ConstraintLayout root, ShapeableImageView studioAvatarView, MaterialTextView studioNameText,
                          ShapeableImageView lineView) {
        this.root = root;
        this.studioAvatarView = studioAvatarView;
        this.studioNameText = studioNameText;
        // Set from the lineView argument; the names differ, so match this argument by position.
        this.studioNumberBadge = lineView;
    }
}
