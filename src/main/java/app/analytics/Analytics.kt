package app.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import app.selrilix.tasks.AppStateHolder
import app.selrilix.tasks.VpnServerUtilKt.application
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

/** Hands the app's events with their parameters to Firebase Analytics. */
object Analytics {

    fun logEvent(name: String, params: Bundle) {
        FirebaseAnalytics.getInstance(application!!).logEvent(name, params)
    }

    /**
     * Reports an ad load: status 0 when it loaded, 1 when it failed, with the error's code and
     * message.
     */
    fun logAdEvent(
        uIp: String?,
        region: String?,
        groupId: String?,
        adId: String?,
        adType: Int,
        status: Int,
        code: Int?,
        error: String?,
        time: Double,
        placId: Int
    ) {
        logEvent(
            "vpn_ad_load", bundleOf(
                "uIP" to uIp,
                "region" to region,
                "groupId" to groupId,
                "id" to adId,
                "ad_type" to adType,
                "status" to status,
                "code" to code,
                "error" to error,
                "time" to time,
                "placId" to placId
            )
        )
    }

    /**
     * Java's call of logAdEvent with default arguments: each set bit of mask takes the default of
     * that parameter (bit 0 the user's ip, bit 1 the region, bit 6 the code, bit 7 the error).
     */
    @JvmStatic
    fun `logAdEvent$default`(
        analytics: Analytics,
        uIp: String?,
        region: String?,
        groupId: String?,
        adId: String?,
        adType: Int,
        status: Int,
        code: Int?,
        error: String?,
        time: Double,
        placId: Int,
        mask: Int
    ) {
        val settings = AppStateHolder.serverFlow.value
        analytics.logAdEvent(
            if (mask and 1 != 0) settings?.ip else uIp,
            if (mask and 2 != 0) settings?.region ?: Locale.getDefault().country else region,
            groupId,
            adId,
            adType,
            status,
            if (mask and 64 != 0) null else code,
            if (mask and 128 != 0) null else error,
            time,
            placId
        )
    }
}
