/*
 * Holds the views of a profile layout as final fields assigned once by the constructor: avatar,
 * edit image, progress bar, expandable list and several texts. It performs no lookup of its own.
 */
package app.ui.binding;

import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ProfileBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView avatarView;
    public final TextView emailText;
    public final TextView nameText;

    public final TextView statusText;

    public final ExpandableListView listView;

    public final AppCompatImageView editButton;

    public final ProgressBar progressBar;

    /**
     * Five TextView arguments come last, in the order email, name, id, info, status. Since they
     * share a type, a reordered call compiles but binds the wrong texts.
     */
    public ProfileBinding(ConstraintLayout root, ShapeableImageView avatarView, ExpandableListView listView,
                         AppCompatImageView editButton, ProgressBar progressBar, TextView emailText,
                         TextView nameText, TextView idText, TextView infoText, TextView statusText) {
        this.root = root;
        this.avatarView = avatarView;
        this.listView = listView;
        this.editButton = editButton;
        this.progressBar = progressBar;
        this.emailText = emailText;
        this.nameText = nameText;
        this.statusText = statusText;
    }
}
