/*
 * Holds a server list screen's root, RecyclerView, image action button and title text as final
 * fields, set once by the constructor from views the caller found.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

public final class ServerListBinding {
    public final ConstraintLayout root;
    public final AppCompatImageButton actionButton;
    public final RecyclerView recyclerView;
    public final MaterialTextView titleText;

    /**
     * The two MaterialTextView arguments come last, title before subtitle, and swapping them still
     * compiles.
     */
    public ServerListBinding(ConstraintLayout root, RecyclerView recyclerView, AppCompatImageButton actionButton, MaterialTextView titleText, MaterialTextView subtitleText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }
}
