package app.listeners;

import android.view.View;

import com.prirobex.selrilix.ui.LauncherActivity;

import app.ui.binding.ButtonBarBinding;

import l.l_2;
import l.r.a.a;
import l.r.b.i_2;
import l.r.b.j_2;

public final class DismissOverlayAction extends j_2 implements a {

  public final ButtonBarBinding overlay;
  public final LauncherActivity activity;

  /**
   * Takes the overlay off the root and shows the main content again. DismissOverlayCallback uses
   * this same path.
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

  /**
   * The no-argument entry point. It simply runs the dismissal.
   */
  @Override public Object d() {
    dismissOverlay();
    return l_2.a;
  }
}
