/*
 * Holds the views of a loading layout as final fields set once by the constructor: a circular
 * progress indicator, a close image, an icon, a shaped image, and title and message texts inside a
 * container.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LoadingBinding {
    public final ConstraintLayout root;
    public final CircularProgressIndicator progressIndicator;
    public final AppCompatImageView closeButton;

    public final ConstraintLayout container;

    public final AppCompatImageView iconView;

    public final ShapeableImageView imageView;

    public final TextView titleText;

    public final TextView messageText;

    /**
     * Arguments are positional and several share a type (two ConstraintLayouts, two
     * AppCompatImageViews, two TextViews). messageText comes before titleText, and mixing them up
     * still compiles.
     */
    public LoadingBinding(ConstraintLayout root, ConstraintLayout container, AppCompatImageView iconView,
                         ShapeableImageView imageView, AppCompatImageView closeButton, CircularProgressIndicator progressIndicator,
                         TextView messageText, TextView titleText) {
        this.root = root;
        this.container = container;
        this.iconView = iconView;
        this.imageView = imageView;
        this.closeButton = closeButton;
        this.progressIndicator = progressIndicator;
        this.messageText = messageText;
        this.titleText = titleText;
    }
}
