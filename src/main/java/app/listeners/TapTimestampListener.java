package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.ads.AdFrequencyCap;
import app.ads.BannerAdLimiters;

import l.r.b.i_2;

public final class TapTimestampListener implements View.OnTouchListener {

  public static final TapTimestampListener INSTANCE = new TapTimestampListener();

  @Override public final boolean onTouch(View view, MotionEvent event) {
    BannerAdLimiters limiters = BannerAdLimiters.INSTANCE;
    final AdFrequencyCap limiter = BannerAdLimiters.secondaryLimiter;
    i_2.d(event, "event");
    // Only a finger lift is recorded as a tap. Down and move events just run the pruning.
    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      limiter.timestamps.add(System.currentTimeMillis());
    }
    // Whether the touch is consumed depends on the pruning result.
    return limiter.pruneExpired();
  }
}
