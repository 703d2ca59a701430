/*
 * Finds the setting screen's toolbar and notification switch under an inflated root and wraps the
 * toolbar in a ToolbarBinding. bind looks up the two views in order and throws
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.prirobex.selrilix.R;

/**
 * Binding class for the setting screen: its toolbar and the notification switch.
 */
public final class SettingBinding {
    public final ConstraintLayout root;
    public final ToolbarBinding toolbar;
    public final SwitchMaterial switchNotification;

    public SettingBinding(ConstraintLayout root, ToolbarBinding toolbar, SwitchMaterial switchNotification) {
        this.root = root;
        this.toolbar = toolbar;
        this.switchNotification = switchNotification;
    }

    /**
     * The toolbar is checked before the switch, so a layout missing both reports the toolbar.
     * ToolbarBinding.bind runs only once both views are found, and the root must be a
     * ConstraintLayout for the cast to succeed.
     */
    public static SettingBinding bind(View rootView) {
        // Id reported when a required view is missing
        int missingId = R.id.toolbar;
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            missingId = R.id.switch_notification;
            SwitchMaterial switchNotification = (SwitchMaterial) rootView.findViewById(R.id.switch_notification);
            if (switchNotification != null) {
                return new SettingBinding((ConstraintLayout) rootView, ToolbarBinding.bind(toolbar), switchNotification);
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
