/*
 * Saves a switch change. Each check change starts a coroutine in the global scope on the IO
 * dispatcher to store the new value, so the write runs off the main thread and is not tied to any
 * screen's lifecycle.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.local.store.SetSettingSwitchJobKt;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

  public static final ToggleCheckListener INSTANCE = new ToggleCheckListener();

  @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
        (scope, continuation) -> SetSettingSwitchJobKt.setSettingSwitchJob(isChecked, continuation));
  }
}
