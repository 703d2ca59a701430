package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.ads.AdFrequencyCap;
import app.ads.BannerAdLimiters;

import l.r.b.i_2;

public final class TapTimestampListener implements View.OnTouchListener {

  public static final TapTimestampListener INSTANCE = new TapTimestampListener();

  @Override public final boolean onTouch(View view, MotionEvent event) {
    final AdFrequencyCap limiter = BannerAdLimiters.secondaryLimiter;
    i_2.d(event, "event");
    // A touch let through to the ad is recorded as a tap; the ad view gets the rest of it.
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && limiter.pruneExpired()) {
      limiter.timestamps.add(System.currentTimeMillis());
      return false;
    }
    // The touch is consumed while the limit is reached.
    return !limiter.pruneExpired();
  }
}
