/*
 * Keeps the root, save button and cancel button of a button-bar layout as final fields, filled
 * once by the constructor with views the caller has already found.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ButtonBarBinding {
    public final ConstraintLayout root;

    public final AppCompatImageButton buttonCancel;

    public final MaterialButton saveButton;

    /**
     * The argument order (save, cancel, then two text views) differs from the field order, so
     * callers must follow the constructor.
     */
    public ButtonBarBinding(ConstraintLayout root, MaterialButton saveButton, AppCompatImageButton buttonCancel,
                           MaterialTextView rightText, MaterialTextView buttonCreateRoom) {
        this.root = root;
        this.saveButton = saveButton;
        this.buttonCancel = buttonCancel;
    }
}
