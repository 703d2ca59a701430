/*
 * Tests the launcher splash and the privacy agreement. On the first run the agreement overlay
 * shows while the progress bar fills, and home waits until the user accepts or closes it. After
 * that the stored flag reads false and later launches skip the agreement. A launch whose splash is
 * not the task root finishes at once and starts MainActivity.
 */
package com.prirobex.selrilix.ui

import android.content.Intent
import android.view.View
import com.prirobex.selrilix.R
import app.local.store.PrivacyAgreementReader
import app.local.store.PrivacyAgreementWriter
import com.prirobex.selrilix.settleHome
import com.prirobex.selrilix.ui.home.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServers
import standin.host.AppHost

@RunWith(RobolectricTestRunner::class)
class LauncherJobTest {
    companion object {
        init {
            StandInServers.start()
        }
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets its own AppHost.
     */
    private val host = AppHost()

    /**
     * Writing true makes the agreement show; after acceptance the reader returns false.
     */
    private fun firstRun() = runBlocking { PrivacyAgreementWriter(true).write() }

    /**
     * Reads the bar's fill on the main thread; it requires the current activity to be a
     * LauncherActivity, or the cast throws.
     */
    private fun ratio() = AppHost.onMain<Float> {
        LauncherActivity.getBinding(host.current() as LauncherActivity).contentLayout.showRatio
    }

    /**
     * The overlay counts as gone when the close button is no longer in the view hierarchy and the
     * container is visible.
     */
    private fun overlayGone(splash: LauncherActivity) = AppHost.onMain<Boolean> {
        splash.findViewById<View>(R.id.close_button) == null &&
            LauncherActivity.getBinding(splash).container.visibility == View.VISIBLE
    }

    @Test
    fun firstRunShowsAgreementWithProgressThenHomeAndNotAgain() {
        firstRun()
        val splash = host.launch() as LauncherActivity
        repeat(6) { host.run(0) }
        assertTrue(host.shows("accept_button"))
        assertTrue(host.shows("close_button"))
        assertFalse(host.shows("main"))
        // The bar fills while the agreement waits, and home waits for the agreement.
        val ratio = ratio()
        assertTrue("ratio $ratio", ratio > 0f)
        // After 3000 ms the bar is full at 1f, but the splash stays on top because it waits for
        // the agreement.
        host.run(3000)
        assertTrue(host.current() === splash)
        assertEquals(1f, ratio())
        host.tap("accept_button")
        assertTrue(overlayGone(splash))
        host.settleHome()
        assertTrue(splash.isFinishing)
        // The flag is cleared by accepting, which is why the next launch skips the agreement.
        assertFalse(runBlocking { PrivacyAgreementReader().read() })

        // The next launch shows the splash without the agreement.
        val again = host.launch() as LauncherActivity
        // On this launch the overlay must already be gone, with no tap.
        assertTrue(overlayGone(again))
        host.settleHome()
        assertTrue(again.isFinishing)
    }

    @Test
    fun closeDismissesAgreementAndReturningUserGoesStraightToHome() {
        firstRun()
        val splash = host.launch() as LauncherActivity
        host.run(500)
        host.tap("close_button")
        assertTrue(overlayGone(splash))
        host.settleHome()
        assertFalse(runBlocking { PrivacyAgreementReader().read() })

        // The launcher icon tapped while the app's task runs: the splash is not its task's root.
        val app = RuntimeEnvironment.getApplication()
        val icon = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        AppHost.onMain {
            // Empties the queue of started activities so that the next read returns the one this
            // launcher starts.
            while (shadowOf(app).nextStartedActivity != null) Unit
            val controller = Robolectric.buildActivity(LauncherActivity::class.java, icon)
            // This is set before setup so that onCreate already sees the splash as not the task
            // root.
            shadowOf(controller.get()).setIsTaskRoot(false)
            controller.setup()
            assertTrue(controller.get().isFinishing)
            val next: Intent = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, next.component!!.className)
        }
    }
}
