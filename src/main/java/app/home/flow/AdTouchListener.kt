package app.home.flow

import android.view.MotionEvent
import android.view.View
import app.ads.BannerAdLimiters

object AdTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Only the finger lift counts as a click.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            BannerAdLimiters.primaryLimiter.timestamps.add(System.currentTimeMillis())
        }
        // Returning true consumes the touch, so the ad view below never gets it.
        return BannerAdLimiters.primaryLimiter.pruneExpired()
    }
}
