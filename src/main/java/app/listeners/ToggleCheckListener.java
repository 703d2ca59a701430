package app.listeners;

import android.widget.CompoundButton;

import app.local.store.LocalStore;
import app.local.store.SetSettingSwitchJob;

import m.a.o0;
import m.a.z0;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

  public static final ToggleCheckListener INSTANCE = new ToggleCheckListener();

  @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    final i.l.b.g_2<i.l.c.f.d> store = LocalStore.settingsStore;
    // The stored value is written in a separately started job. The handler returns without waiting
    // for that write.
    j.a.a.j.g_2.e0(z0.f, o0.b_3, null,
        new SetSettingSwitchJob(isChecked, null), 2, null);
  }
}
