package app.listeners;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A one-argument callback that delegates to the wrapped DismissOverlayAction.
 */
public final class DismissOverlayCallback extends Lambda<kotlin.Unit> implements Function1<Throwable, kotlin.Unit> {

  public final DismissOverlayAction action;

  public DismissOverlayCallback(DismissOverlayAction action) {
    super(1);
    this.action = action;
  }

  // Removes the overlay however the job ended; the throwable is not used
  @Override public kotlin.Unit invoke(Throwable o) {
    // Uses the same removal as the action, so either path leaves the main view visible.
    action.dismissOverlay();
    return kotlin.Unit.INSTANCE;
  }
}
