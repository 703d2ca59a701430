package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

/**
 * Unlike CardItemBinding, studioAvatarView here is an AppCompatImageView and the number is shown
 * as text.
 */
public final class ListItemBinding {
    public final ConstraintLayout root;
    public final MaterialTextView studioNameText;

    public final MaterialTextView studioNumberText;

    public final AppCompatImageView studioAvatarView;

    public ListItemBinding(ConstraintLayout root, AppCompatImageView studioAvatarView, MaterialTextView studioNameText,
                          MaterialTextView studioNumberText) {
        this.root = root;
        this.studioAvatarView = studioAvatarView;
        this.studioNameText = studioNameText;
        this.studioNumberText = studioNumberText;
    }
}
