package app.ui.binding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.prirobex.selrilix.widget.CutLinearLayout

// The splash screen's views under the names LauncherActivity passes and reads them by; each is
// one of the binding's own views.

// The classes by other names, so that the calls below reach their constructors.
private typealias CutLayoutBindingClass = CutLayoutBinding
private typealias ButtonBarBindingClass = ButtonBarBinding

fun CutLayoutBinding(
    root: FrameLayout,
    appIcon: AppCompatImageView,
    appName: MaterialTextView,
    contentLayout: CutLinearLayout,
    container: ConstraintLayout,
    slogan: MaterialTextView,
) = CutLayoutBindingClass(root, appIcon, appName, contentLayout, container, slogan)

fun ButtonBarBinding(
    root: ConstraintLayout,
    actionButton: MaterialButton,
    closeButton: AppCompatImageButton,
    content: MaterialTextView,
    title: MaterialTextView,
) = ButtonBarBindingClass(root, actionButton, closeButton, content, title)

val ButtonBarBinding.actionButton: MaterialButton get() = saveButton

val ButtonBarBinding.closeButton: AppCompatImageButton get() = buttonCancel
