/*
 * Holds a home screen's views as final fields: a web view, several texts, an image button, an
 * icon, a card and a constraint-layout group. They are filled once by a 21-argument constructor
 * that takes views the caller has already found and exposes eleven of them.
 */
package app.ui.binding;

import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding class for screen components.
 */
public final class HomeBinding {
    public final ConstraintLayout root;
    public final MaterialCardView cardView;
    public final AppCompatImageButton backButton;

    public final WebView webView;
    public final ConstraintLayout mainLayout;

    public final ShapeableImageView iconView;
    public final MaterialTextView titleText;

    public final MaterialTextView statusText;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so toggling
     * this group shows or hides them together.
     */
    public final Group contentGroup;
    public final MaterialTextView detailText;
    public final MaterialTextView footerText;

    /**
     * Arguments are positional, and many share a type (three MaterialCardViews, many
     * MaterialTextViews), so a misordered call still compiles and binds the wrong view.
     */
    public HomeBinding(ConstraintLayout root, ConstraintLayout mainLayout, AppCompatImageButton backButton,
                      Guideline guideline, ShapeableImageView iconView, MaterialTextView titleText,
                      MaterialTextView magicRadioButton, ImageView imageNavigateBack, MaterialTextView statusText,
                      MaterialTextView labelText, MaterialTextView detailText, MaterialCardView cardView2,
                      MaterialCardView cardView3, MaterialCardView cardView4, MaterialTextView backButton2,
                      Group contentGroup, MaterialTextView statusText2, MaterialTextView detailText2,
                      ImageView imageRefresh, MaterialTextView footerText, WebView webView) {
        this.root = root;
        this.mainLayout = mainLayout;
        this.backButton = backButton;
        this.iconView = iconView;
        this.titleText = titleText;
        // statusText and detailText receive the first of each same-named pair; statusText2 and
        // detailText2 come later in the argument list.
        this.statusText = statusText;
        this.detailText = detailText;
        // The cardView field receives the cardView4 argument, the last of the three
        // MaterialCardView arguments, not cardView2 or cardView3.
        this.cardView = cardView4;
        this.contentGroup = contentGroup;
        this.footerText = footerText;
        this.webView = webView;
    }
}
