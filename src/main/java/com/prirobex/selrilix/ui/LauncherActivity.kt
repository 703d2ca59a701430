/*
 * Shows a splash screen that fills a progress ratio on the logo container while it waits for
 * remote config, an optional privacy-agreement overlay and an app-open ad load, then opens
 * MainActivity. Returning users skip straight to MainActivity. When started with a "from" extra,
 * it only animates briefly, shows an already loaded app-open ad and closes. animateTo suspends
 * until its ValueAnimator ends, and each call cancels the previous animator, so the final short
 * run takes over from the long one.
 */
package com.prirobex.selrilix.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.prirobex.selrilix.R
import com.prirobex.selrilix.ui.home.MainActivity
import app.ads.AdProvider
import app.selrilix.tasks.analytics.AnalyticsUtils
import app.selrilix.tasks.AppStateHolder
import app.local.store.LocalStore
import app.local.store.PrivacyAgreementReader
import app.local.store.PrivacyAgreementWriter
import app.ui.binding.ButtonBarBinding
import app.ui.binding.CutLayoutBinding
import app.ui.binding.actionButton
import app.ui.binding.closeButton
import app.listeners.DismissClickListener
import app.listeners.DismissOverlayAction
import app.listeners.DismissOverlayCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume

class LauncherActivity : AppCompatActivity() {

    private lateinit var binding: CutLayoutBinding
    private var animator: ValueAnimator? = null
    /**
     * A non-null value switches onCreate to the ad-only path instead of the normal startup.
     */
    private val sourceExtra: String? by lazy { intent.getStringExtra("from") }

    override fun onBackPressed() {
        // 启动页屏蔽返回键
    }

    /**
     * MainActivity is started first, then any available app-open ad is shown over this activity
     * before it finishes.
     */
    private suspend fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        AdProvider.getAppOpenAd()?.showIfReady(this@LauncherActivity)
        finish()
    }

    /**
     * Duration is scaled by the part still left, e.g. value 300 and from 0.4 give 300 * 0.6 = 180
     * ms.
     */
    private suspend fun animateTo(value: Long, from: Float) {
        // Android calls onAnimationEnd after a cancel, so a caller still waiting on the old
        // animator resumes here.
        animator?.cancel()
        // Already full, so nothing is animated and the call returns at once.
        if (from == 1f) return
        suspendCancellableCoroutine { cont ->
            val delay = value * (1 - from)
            animator = ValueAnimator.ofFloat(from, 1f).apply {
                duration = delay.toLong()
                interpolator = LinearInterpolator()
                addUpdateListener { binding.contentLayout.showRatio = it.animatedValue as Float }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) = Unit
                    override fun onAnimationEnd(animator: Animator) {
                        // The isActive check stops a second resume after the coroutine was already
                        // cancelled.
                        if (cont.isActive) cont.resume(Unit)
                    }

                    override fun onAnimationCancel(animator: Animator) = Unit
                    override fun onAnimationRepeat(animator: Animator) = Unit
                })
                start()
            }
            // Cancelling the waiting coroutine also stops the running animation.
            cont.invokeOnCancellation {
                animator?.cancel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning users never see the splash and no binding is created.
        if (AnalyticsUtils.isReturningUser(this)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }

        // Views are bound by hand, and requireView throws if the layout lacks any of these ids.
        binding = layoutInflater.inflate(R.layout.activity_launcher, null, false).run {
            CutLayoutBinding(
                root = this as FrameLayout,
                appIcon = requireView(R.id.app_icon),
                appName = requireView(R.id.app_name),
                contentLayout = requireView(R.id.logo_container),
                container = requireView(R.id.main),
                slogan = requireView(R.id.slogan),
            )
        }
        setContentView(binding.root)
        // These flags let the splash content draw behind the status and navigation bars.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        lifecycleScope.launch {
            // 2. 处理 "from" 来源
            if (sourceExtra != null) {
                val ad = AdProvider.getAppOpenAd() ?: run {
                    finish()
                    return@launch
                }
                // Both checks must pass, otherwise the activity closes without showing anything.
                if (!ad.isAdLoaded || !ad.throttle.pruneExpired()) {
                    finish()
                    return@launch
                }
                // Falls back to 800 ms when no config has arrived yet.
                val duration = AppStateHolder.configFlow.value?.global?.openStayTime ?: 800L
                this@LauncherActivity.animateTo(duration, 0f)
                ad.showIfReady(this@LauncherActivity)
                finish()
                return@launch
            }

            // 3. 并行协程
            // 3.1 进度动画
            launch {
                // The first progress run goes from 0 to 1 over 3000 ms and is later replaced by
                // the final run.
                animateTo(3000L, 0f)
            }

            // 3.2 隐私政策（挂起等待用户操作）
            // 这里我们需要并行，所以用 async
            val showPolicyDeferred = if (runBlocking { PrivacyAgreementReader().read() }) {
                async {
                    binding.container.visibility = View.GONE
                    val buttonBar = layoutInflater.inflate(R.layout.privacy_agreement, binding.root, false)
                    binding.root.addView(buttonBar)
                    buttonBar.run {
                        ButtonBarBinding(
                            root = this as ConstraintLayout,
                            actionButton = requireView(R.id.accept_button),
                            closeButton = requireView(R.id.close_button),
                            content = requireView(R.id.content),
                            title = requireView(R.id.title)
                        )
                    }.run {
                        // Suspends until one of the two buttons resumes cont, so the startup waits
                        // for the user.
                        suspendCancellableCoroutine<Unit> { cont ->
                            val action = DismissOverlayAction(this, this@LauncherActivity)
                            actionButton.setOnClickListener(DismissClickListener(0, action, cont))
                            closeButton.setOnClickListener(DismissClickListener(1, action, cont))
                            // The flag is written as false in GlobalScope, so the write is not
                            // tied to this activity's lifecycle.
                            GlobalScope.launch(Dispatchers.IO) { PrivacyAgreementWriter(false).write() }
                            cont.invokeOnCancellation(DismissOverlayCallback(action))
                        }
                    }
                }
            } else null

            // 3.3 等待配置
            val config = withTimeoutOrNull(3000L) {
                AppStateHolder.configFlow.filterNotNull().first()
            }

            // 3.4 刷新广告
            if (config != null) {
                // loadingTime is treated as seconds, e.g. 5 gives a 5000 ms limit, and the ad load
                // is skipped when config timed out.
                withTimeoutOrNull(config.global.loadingTime * 1000L) {
                    AdProvider.getAppOpenAd()?.loadIfNeeded()
                }
            }

            // Navigation waits here until the privacy overlay has been dismissed.
            showPolicyDeferred?.await()

            val currentRatio = binding.contentLayout.showRatio
            // Completes the remaining progress in up to 300 ms, e.g. a ratio of 0.7 takes 90 ms.
            animateTo(300, currentRatio)
            navigateToMain()
        }
    }

    companion object {
        const val IDLE_STATE = 0

        /**
         * Throws if called before onCreate set binding, including for returning users, where it is
         * never set.
         */
        @JvmStatic
        fun getBinding(activity: LauncherActivity): CutLayoutBinding = activity.binding
    }

}

// 找不到必需的子视图时抛出异常
internal fun <T : View> View.requireView(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
