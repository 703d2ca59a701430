package app.home.flow

import android.view.MotionEvent
import android.view.View
import app.ads.BannerAdLimiters

object AdTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // A touch let through to the ad counts as a click; the ad view gets the rest of it, lift
        // included.
        if (event.actionMasked == MotionEvent.ACTION_DOWN && BannerAdLimiters.primaryLimiter.pruneExpired()) {
            BannerAdLimiters.primaryLimiter.timestamps.add(System.currentTimeMillis())
            return false
        }
        // Returning true consumes the touch, so the ad view below never gets it.
        return !BannerAdLimiters.primaryLimiter.pruneExpired()
    }
}
