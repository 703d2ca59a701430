/*
 * Walks through the screens opened from home's drawer rows and toolbar menu under Robolectric.
 * Each test reaches home, opens one screen as a tap would, checks what it shows against resources
 * or the stores, and goes back to home. Views are read and clicked through ui, which runs the
 * block on the main thread and returns its value. After each click the test calls host.run or
 * waitFor so the app can act before the next check. Tests that change a stored setting flip it
 * twice, so they end with the value they began with.
 */
package com.prirobex.selrilix.ui

import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import app.apps.AppListAdapter
import app.local.store.LocalStore
import app.local.store.SettingSwitchFlow
import app.local.store.notificationFlow
import com.prirobex.selrilix.R
import com.prirobex.selrilix.ui.app.AppManagerActivity
import com.prirobex.selrilix.ui.home.MainActivity
import com.prirobex.selrilix.ui.location.LocationActivity
import com.prirobex.selrilix.ui.protocol.ProtocolInfoActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServers
import standin.host.AppHost
import java.util.concurrent.Callable
import com.prirobex.selrilix.reachHome

/** Jobs 9–13: the screens opened from home's drawer and toolbar menu, as a user opens them. */
@RunWith(RobolectricTestRunner::class)
class ScreensJobTest {
    companion object {
        init {
            StandInServers.start()
        }
    }

    private val host = AppHost()

    /**
     * Views may be touched only on the main thread, so every view read or click here goes through
     * this wrapper; the block's result comes back as the call's result.
     */
    private fun <T> ui(block: () -> T): T = AppHost.onMain(Callable { block() })

    /**
     * Polls done, with host.run(100) between checks, until it holds or millis have passed, then
     * asserts it once more. A condition that turns true on the last step still passes, and one
     * that never does fails with the timeout in the message.
     */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) host.run(100)
        assertTrue("condition not met in $millis ms", done())
    }

    private fun home(): MainActivity = host.reachHome()

    /**
     * Clicks the drawer row at this adapter position. findViewHolderForAdapterPosition gives null
     * when the row is not laid out, and the !! then fails the test; host.run(200) afterwards lets
     * the click start its screen.
     */
    private fun drawer(position: Int) {
        ui {
            (host.current() as MainActivity).binding.navList.findViewHolderForAdapterPosition(position)!!
                .itemView.performClick()
        }
        host.run(200)
    }

    private fun menu(id: Int) {
        ui { (host.current() as MainActivity).binding.toolbar.menu.performIdentifierAction(id, 0) }
        host.run(200)
    }

    /**
     * Taps the view named iv_back on the current screen and waits up to 5 s for MainActivity to be
     * current again.
     */
    private fun backToHome() {
        host.tap("iv_back")
        host.runUntil(MainActivity::class.java, 5_000)
    }

    @Test
    fun appsTapTogglesTheAppInTheProxiedSet() {
        home()
        drawer(1) // Apps use
        val screen = host.runUntil(AppManagerActivity::class.java, 5_000)
        // The row under test is the app's own entry in the list, found by its package name.
        val pkg = screen.packageName
        // Looked up again from the laid-out children on each call, so a rebind after a click is
        // seen; first throws if that row is not on screen.
        fun row(): AppListAdapter.AppViewHolder {
            val list = screen.findViewById<RecyclerView>(R.id.rv_apps)
            return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as AppListAdapter.AppViewHolder }
                .first { it.item.appInfo.packageName == pkg }
        }
        // A null stored set counts as true, so with no saved set every app reads as proxied, and
        // the badge is expected to agree.
        fun stored() = runBlocking { LocalStore.proxyAppsFlow().first() }?.contains(pkg) ?: true
        fun badge() = ui { row().binding.selectView.isSelected }

        val label = screen.applicationInfo.loadLabel(screen.packageManager).toString()
        assertEquals(label, ui { row().binding.nameText.text.toString() })
        val before = badge()
        assertEquals(stored(), before)
        // Clicks twice: first to the opposite of the start value, then back. For before = true,
        // the first wait needs false in both store and badge, and the second needs true again.
        for (selected in listOf(!before, before)) {
            ui { row().itemView.performClick() }
            waitFor { stored() == selected && badge() == selected }
        }
        host.tap("btn_apps_back")
        host.runUntil(MainActivity::class.java, 5_000)
    }

    @Test
    fun settingSwitchIsShownFromAndWrittenToTheStore() {
        home()
        fun stored() = runBlocking { SettingSwitchFlow(LocalStore.settingsStore.notificationFlow()).first() }
        fun open(): SettingActivity {
            drawer(5) // Setting
            return host.runUntil(SettingActivity::class.java, 5_000)
        }
        var screen = open()
        assertTrue(host.texts().contains("Setting"))
        val before = ui { screen.mBinding.switchNotification.isChecked }
        assertEquals(stored(), before)
        ui { screen.mBinding.switchNotification.performClick() }
        waitFor { stored() == !before }
        backToHome()
        // Reopening builds a new SettingActivity, so its switch shows the flipped value only if it
        // reads it back from the store.
        screen = open()
        assertEquals(!before, ui { screen.mBinding.switchNotification.isChecked })
        ui { screen.mBinding.switchNotification.performClick() }
        waitFor { stored() == before }
        backToHome()
    }

    @Test
    fun faqExpandsAQuestionToItsAnswerAndBackCloses() {
        home()
        menu(R.id.menu_help)
        val screen = host.runUntil(FaqActivity::class.java, 5_000)
        val questions = screen.resources.getStringArray(R.array.faq_questions)
        val answers = screen.resources.getStringArray(R.array.faq_answers)
        assertTrue(host.texts().containsAll(listOf("Help") + questions))
        assertFalse(host.texts().contains(answers[1]))
        val list = screen.findViewById<ExpandableListView>(R.id.expandable_list)
        // With every group collapsed, the list's second child and flat position 1 are group 1.
        ui { list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1)) }
        host.run(300)
        assertTrue(ui { list.isGroupExpanded(1) })
        assertTrue(host.texts().contains(answers[1]))
        // answers[0] staying hidden shows that only the clicked group opened.
        assertFalse(host.texts().contains(answers[0]))
        backToHome()
    }

    @Test
    fun locationShowsTheLookupAndRefreshLooksUpAgain() {
        home()
        menu(R.id.menu_location)
        val screen = host.runUntil(LocationActivity::class.java, 5_000)
        val b = screen.binding
        // Not connected: the device's own address, which the stand-in service sees as 127.0.0.1.
        waitFor { ui { b.title.text.toString() } == "127.0.0.1" }
        assertEquals(
            "IP: 127.0.0.1\nLatitude: 52.3676\nLongitude: 4.9041\nRegion: North Holland\nCountry: Netherlands",
            ui { b.infoText.text.toString() },
        )
        assertTrue(host.shows("iv_refresh"))
        assertEquals("file:///android_asset/map.html", ui { shadowOf(b.webView).lastLoadedUrl })
        // The tap looks the place up again; afterwards the button is back, unturned.
        ui {
            b.title.text = ""
            b.refreshButton.performClick()
        }
        waitFor { ui { b.refreshButton.isEnabled && b.refreshButton.rotation == 0f } }
        waitFor { ui { b.title.text.toString() } == "127.0.0.1" }
        backToHome()
    }

    @Test
    fun protocolInfoAndWebPageFromHome() {
        home()
        menu(R.id.menu_protocol_info)
        val screen = host.runUntil(ProtocolInfoActivity::class.java, 5_000)
        assertTrue(
            host.texts().containsAll(
                listOf("Protocol info", "IKEv2", "OpenVPN TCP", "OpenVPN UDP",
                    screen.getString(R.string.protocol_ikev2_info), screen.getString(R.string.protocol_udp_info))
            )
        )
        backToHome()
        drawer(2) // Privacy
        val page = host.runUntil(WebViewActivity::class.java, 5_000)
        assertTrue(host.texts().contains("PRIVACY"))
        val web = page.findViewById<android.webkit.WebView>(R.id.web_view)
        assertEquals("https://policy.example/privacy", ui { shadowOf(web).lastLoadedUrl })
        backToHome()
    }
}
