/*
 * Runs the app's startup, but only in the process whose name equals the package name; any other
 * process returns before doing any setup. In that process it stores the global application,
 * decrypts and trusts the "ikev2" certificate and starts the ads SDK on a background thread, turns
 * on crash reporting, and starts config loading, a server refresh and an IP lookup without waiting
 * for any of them. A process-lifecycle observer sends a returning user through LauncherActivity
 * when an app-open ad is ready.
 */
package com.prirobex.selrilix

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.selrilix.tasks.AppStateHolder
import app.selrilix.tasks.loadConfig
import app.selrilix.tasks.SafeLooperRunnable
import app.ads.AdProvider
import app.analytics.IpGeolocation
import app.analytics.ReviewRequester
import app.selrilix.tasks.application
import app.repository.VpnServerRepository
import app.vpn.AssetDecryptor
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirobex.selrilix.ui.LauncherActivity
import de.blinkt.openvpn.core.ICSOpenVPNApplication
import java.io.ByteArrayInputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.strongswan.android.logic.StrongSwanApplication
import org.strongswan.android.logic.TrustedCertificateManager

class SelriLixApp : ICSOpenVPNApplication() {
    override fun onCreate() {
        super.onCreate()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses
        val packageName = this.packageName
        val pid = android.os.Process.myPid()
        var isPackageProcess = false
        // A match needs both this pid and the exact package name, so a process with a suffixed
        // name is treated as secondary.
        for (process in processes) {
            if (process.pid == pid && packageName == process.processName) {
                isPackageProcess = true
                break
            }
        }
        if (!isPackageProcess) {
            return
        }
        application = this
        // 在后台线程导入 IKEv2 证书并初始化广告 SDK
        Thread {
            // The certificate is stored before MobileAds.initialize runs, because both steps share
            // this one thread.
            val ikev2 = AssetDecryptor.readEncryptedAsset("ikev2")
            TrustedCertificateManager.storeCertificate(TrustedCertificateManager.parseCertificate(ByteArrayInputStream(ikev2)))
            MobileAds.initialize(this)
        }.start()
        FirebaseCrashlytics.getInstance().apply {
            setCrashlyticsCollectionEnabled(true)
        }
        StrongSwanApplication.init(applicationContext)
        ReviewRequester.init(this)
        // onCreate does not wait for this launch, so code that runs right after it cannot rely on
        // the config being loaded.
        GlobalScope.launch {
            loadConfig()
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                val activity = ReviewRequester.visibleActivity.value
                val launchAd = AdProvider.getAppOpenAd()
                // The visible activity must exist and must not be LauncherActivity or AdActivity,
                // so the launcher is not opened over itself or over an ad.
                if (launchAd != null &&
                    launchAd.isAdLoaded &&
                    launchAd.throttle.pruneExpired() &&
                    !launchAd.isLoading &&
                    activity != null &&
                    activity !is LauncherActivity &&
                    activity !is AdActivity) {
                    // "!= true" lets a null ad pass, so only an ad that is loading blocks the
                    // launch.
                    if (AdProvider.getHomeConnectedAd()?.isLoading != true &&
                        AdProvider.getCountryConnectedAd()?.isLoading != true) {
                        Intent(activity, LauncherActivity::class.java).apply {
                            putExtra("from", activity::class.java.name)
                        }.also { intent -> activity.startActivity(intent) }
                    }
                }
            }
        })
        VpnServerRepository.refresh()
        GlobalScope.launch(Dispatchers.IO) {
            // A null lookup result emits nothing to serverFlow.
            IpGeolocation.query(null)?.let {
                AppStateHolder.serverFlow.emit(it)
            }
        }
        // A posted runnable runs only after onCreate returns.
        Handler(Looper.getMainLooper()).post(SafeLooperRunnable.instance)
    }

    companion object {
        const val initialValue = 0
    }
}
