package app.listeners;

import android.view.View;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Click listener of the privacy overlay's buttons: dismisses the overlay through the action, then
 * resumes the launcher waiting on the continuation. index tells the two buttons apart (0 accept,
 * 1 close); both dismiss the same way.
 */
public final class DismissClickListener implements View.OnClickListener {

  public final int index;
  public final DismissOverlayAction action;
  public final CancellableContinuation<Unit> continuation;

  public DismissClickListener(int index, DismissOverlayAction action, CancellableContinuation<Unit> continuation) {
    this.index = index;
    this.action = action;
    this.continuation = continuation;
  }

  @Override public final void onClick(View view) {
    action.invoke();
    // A second tap finds the continuation resumed already, and resuming it again would throw.
    if (continuation.isActive()) {
      continuation.resumeWith(Unit.INSTANCE);
    }
  }
}
