package app.listeners;

import l.r.a.l_2;
import l.r.b.j_2;

/**
 * A one-argument callback that delegates to the wrapped DismissOverlayAction.
 */
public final class DismissOverlayCallback extends j_2<kotlin.Unit> implements l_2<Throwable, kotlin.Unit> {

  public final DismissOverlayAction action;

  public DismissOverlayCallback(DismissOverlayAction action) {
    super(1);
    this.action = action;
  }

  // Removes the overlay however the job ended; the throwable is not used
  @Override public kotlin.Unit k(Throwable o) {
    Throwable throwable = (Throwable) o;
    // Uses the same removal as the action, so either path leaves the main view visible.
    action.dismissOverlay();
    return l.l_2.a;
  }
}
