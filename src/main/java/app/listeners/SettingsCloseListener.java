/*
 * Finishes the settings activity when the attached view is clicked, which closes the settings
 * screen.
 */
package app.listeners;

import android.view.View;

import com.prirobex.selrilix.ui.SettingActivity;

public final class SettingsCloseListener implements View.OnClickListener {

  @Override public final void onClick(View view) {
    activity.finish();
  }

  public final SettingActivity activity;

  public SettingsCloseListener(SettingActivity activity) {
    this.activity = activity;
  }
}
