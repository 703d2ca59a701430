/*
 * Sizes and loads a banner ad once the ad container has been laid out. It uses the configured
 * width and height when they are positive, and otherwise falls back to sizes measured from the
 * container.
 */
package app.listeners;

import android.content.res.Resources;
import android.view.View;

import com.prirobex.selrilix.backend.Config;
import com.prirobex.selrilix.ui.ConnectedActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdLayoutListener implements View.OnLayoutChangeListener {

  @Override public void onLayoutChange(View view, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    l.r.b.i_2.f(view, "view");
    // The listener removes itself first, so the ad loads once per registration even if the layout
    // changes again.
    view.removeOnLayoutChangeListener(this);
    // Without a positive configured size, fall back to the container size in dp
    final AdSize adSize =
        new AdSize(ad.weight != null && ad.weight > 0 ? ad.weight :
            (int)
                (ConnectedActivity.getBinding(activity).adContainer.getWidth() / Resources.getSystem()
                    .getDisplayMetrics().density), ad.high != null && ad.high > 0 ? ad.high :
            (int) (Math.min(ConnectedActivity.getBinding(activity).adContainer.getHeight(),
                (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.1))
                / Resources.getSystem().getDisplayMetrics().density));
    // With no configured sizes, a 1080 px wide container at density 3 gives a width of 360. The
    // height is the smaller of the container height and a tenth of the screen height, divided by
    // density: e.g. min(300, 240)/3 = 80.
    adView.setAdSize(adSize);
    adView.setAdUnitId(ad.adId);
    final AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

  public final AdView adView;
  public final ConnectedActivity activity;
  public final Config.Ad ad;

  public AdLayoutListener(AdView adView, Config.Ad ad, ConnectedActivity activity) {
    this.adView = adView;
    this.ad = ad;
    this.activity = activity;
  }
}
