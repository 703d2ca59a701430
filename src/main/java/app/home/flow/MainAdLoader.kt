/*
 * Shows a home banner ad from the first non-null config, or does nothing when the config has none.
 * An AdView is stretched across adContainer, and a plain View carrying AdTouchListener is laid
 * over it so touches reach the listener before the ad. AdTracker gets the ad's load and paid
 * events. The ad size in dp is worked out once the container has been laid out, either at once or
 * on the next layout pass, and only then is the ad requested.
 */
package app.home.flow

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdTracker
import app.selrilix.tasks.AppStateHolder
import app.selrilix.tasks.VpnServerUtilKt.findHomeBannerAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.prirobex.selrilix.ui.home.MainActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

suspend fun MainActivity.loadMainAd() {
    val ad = findHomeBannerAd(AppStateHolder.configFlow.filterNotNull().first()) ?: return
    val parent = binding.adContainer
    parent.visibility = View.VISIBLE
    val adView = AdView(this).apply {
        id = View.generateViewId()
    }
    // Width 0 with left and right tied to the parent makes the ad span the container's full width.
    parent.addView(adView, ConstraintLayout.LayoutParams(0, WRAP_CONTENT).apply {
        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        horizontalWeight = 1f
    })
    // This view is added after the ad, so it sits on top and gets touches first. Its 0 by 0 size,
    // tied to the ad's four edges, makes it match the ad's bounds.
    val touchHandler = View(this).apply {
        setOnTouchListener(AdTouchListener)
    }
    parent.addView(touchHandler, ConstraintLayout.LayoutParams(0, 0).apply {
        leftToLeft = adView.id
        rightToRight = adView.id
        topToTop = adView.id
        bottomToBottom = adView.id
    })
    val control = AdTracker(ad)
    adView.adListener = control
    adView.onPaidEventListener = control
    // The parent's width and height are only real after layout, so sizing waits until then.
    if (adView.isLaidOut && !adView.isLayoutRequested) {
        // Positive weight is used as dp width; otherwise pixels become dp, e.g. 1080 px at density
        // 3 gives 360.
        val width = ad.weight?.takeIf { it > 0 } ?: (parent.width / Resources.getSystem().displayMetrics.density).toInt()
        // Otherwise height is the smaller of the container and a tenth of the screen, e.g.
        // min(300, 240) / 3 = 80 dp.
        val height = ad.high?.takeIf { it > 0 } ?: (minOf(
            parent.height,
            (resources.displayMetrics.heightPixels * 0.1).toInt()
        ) / Resources.getSystem().displayMetrics.density).toInt()
        adView.adSize = AdSize(width, height)
        adView.adUnitId = ad.adId
        adView.loadAd(AdRequest.Builder().build())
    } else {
        adView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so the ad is sized and loaded only once, even if layout changes
                // again.
                view.removeOnLayoutChangeListener(this)
                val width = ad.weight?.takeIf { it > 0 } ?: (parent.width / Resources.getSystem().displayMetrics.density).toInt()
                val height = ad.high?.takeIf { it > 0 } ?: (minOf(
                    parent.height,
                    (resources.displayMetrics.heightPixels * 0.1).toInt()
                ) / Resources.getSystem().displayMetrics.density).toInt()
                adView.adSize = AdSize(width, height)
                adView.adUnitId = ad.adId
                adView.loadAd(AdRequest.Builder().build())
            }
        })
    }
}
