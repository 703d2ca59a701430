/*
 * Gathers the views of a two-field input dialog, including a nested ToolbarBinding, as final
 * fields assigned once by the constructor. The caller must locate every view and bind the toolbar
 * before constructing it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding class for input dialogs.
 */
public final class DialogInputBinding {
    public final ConstraintLayout root;
    public final View divider;

    public final EditText firstInput;
    public final TextView titleText;
    public final ToolbarBinding toolbar;

    public final EditText secondInput;

    /**
     * Both EditTexts come right after the root, and the toolbar binding is fifth, after an icon
     * view.
     */
    public DialogInputBinding(ConstraintLayout root, EditText firstInput, EditText secondInput, AppCompatImageView iconView,
                             ToolbarBinding toolbar, TextView titleText, TextView cancelButton,
                             TextView saveButton, View divider) {
        this.root = root;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.divider = divider;
    }
}
