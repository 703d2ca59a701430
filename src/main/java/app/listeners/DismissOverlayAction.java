/*
 * Removes an overlay view from the launcher activity's root and makes the main container visible
 * again; invoking the action does the same thing.
 */
package app.listeners;

import android.view.View;

import com.prirobex.selrilix.ui.LauncherActivity;

import app.ui.binding.ButtonBarBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import l.r.b.i_2;

public final class DismissOverlayAction extends Lambda implements Function0 {

  public final ButtonBarBinding overlay;
  public final LauncherActivity activity;

  /**
   * Called both by invoke and by the completion callback in this package that holds this action.
   */
  public final void dismissOverlay() {
    LauncherActivity.getBinding(activity).root.removeView(overlay.root);
    final View main = LauncherActivity.getBinding(activity).container;
    i_2.d(main, "binding.main");
    main.setVisibility(View.VISIBLE);
  }

  public DismissOverlayAction(ButtonBarBinding overlay, LauncherActivity activity) {
    super(0);
    this.overlay = overlay;
    this.activity = activity;
  }

  @Override public Object invoke() {
    dismissOverlay();
    return Unit.INSTANCE;
  }
}
