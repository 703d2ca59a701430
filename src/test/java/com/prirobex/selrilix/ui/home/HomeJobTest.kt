/*
 * Exercises the home screen under Robolectric: its VPN mode tabs, the connect button, the drawer
 * rows and the toolbar menu. start stores a mode and clears the saved server before reaching home,
 * so home opens on known values. A tab is tapped by the index equal to its VpnMode's ordinal.
 * Where a test only needs to know which screen an action asks for, startedBy reads Robolectric's
 * queue of started intents instead of following them. The mode and connect tests let the host move
 * through the screens and wait on LocalStore and VpnManager for the stored result.
 */
package com.prirobex.selrilix.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.core.view.children
import app.analytics.NationalFlag
import app.local.store.LocalStore
import app.vpn.VpnManager
import app.vpn.VpnState
import app.vpn.client.store.VpnMode
import com.google.android.gms.ads.AdActivity
import com.prirobex.selrilix.R
import com.prirobex.selrilix.await
import com.prirobex.selrilix.reachHome
import com.prirobex.selrilix.ui.ConnectedActivity
import com.prirobex.selrilix.ui.FaqActivity
import com.prirobex.selrilix.ui.SettingActivity
import com.prirobex.selrilix.ui.WebViewActivity
import com.prirobex.selrilix.ui.app.AppManagerActivity
import com.prirobex.selrilix.ui.location.LocationActivity
import com.prirobex.selrilix.ui.nodelist.NodeListActivity
import com.prirobex.selrilix.ui.protocol.ProtocolInfoActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServers
import standin.host.AppHost
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobTest {
    companion object {
        init {
            StandInServers.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val host = AppHost()
    private lateinit var home: MainActivity
    /**
     * Read again on each use from whatever home holds; using it before home is set throws
     * UninitializedPropertyAccessException.
     */
    private val binding get() = MainActivity.getBinding(home)

    /**
     * Both values are stored and awaited before home is reached, so home is created with this mode
     * and no chosen server.
     */
    private fun start(mode: VpnMode) {
        LocalStore.setVpnMode(mode)
        LocalStore.setVpnServer(null)
        host.await("stored mode") { LocalStore.getVpnMode() == mode && LocalStore.getVpnServer() == null }
        home = host.reachHome()
    }

    private fun text(id: Int) = AppHost.onMain<String> { home.findViewById<android.widget.TextView>(id).text.toString() }

    /**
     * The tab index is the mode's ordinal: AUTO is tab 0 and IKEV2 is tab 3, as the tests assert.
     */
    private fun tapTab(mode: VpnMode) {
        AppHost.onMain { binding.vpnModeTabs.getTabAt(mode.ordinal)!!.view.performClick() }
        host.run(300)
    }

    /** The intent the action starts, caught before the host follows it (null if none in 3 s). */
    private fun startedBy(action: () -> Unit): Intent? {
        // nextStartedActivity removes and returns the oldest recorded intent, so this loop empties
        // the queue; only intents started by action are seen after it.
        while (shadowOf(app).nextStartedActivity != null) Unit
        AppHost.onMain(action)
        val end = System.currentTimeMillis() + 3_000
        // Each pass idles the main looper for 50 ms of its clock, checks the queue and sleeps 10
        // ms of real time. It returns the first intent found, or null after 3 s of wall time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    @Test
    fun modeTabsStoreModeAndHintOnlyOnFirstSwitchAndServerCardOpensList() {
        // Both counts are set to 0, so each switch below is that mode's first.
        LocalStore.setClickCount(VpnMode.OPENVPN_UDP, 0)
        LocalStore.setClickCount(VpnMode.OPENVPN_TCP, 0)
        start(VpnMode.AUTO)
        host.await("counts") { LocalStore.getClickCount(VpnMode.OPENVPN_UDP) == 0 && LocalStore.getClickCount(VpnMode.OPENVPN_TCP) == 0 }
        assertEquals(0, AppHost.onMain<Int> { binding.vpnModeTabs.selectedTabPosition })
        assertEquals("Fastest server", text(R.id.server_name))

        tapTab(VpnMode.OPENVPN_UDP)
        host.await("UDP stored") { LocalStore.getVpnMode() == VpnMode.OPENVPN_UDP }
        assertEquals("Switched to UDP mode", ShadowToast.getTextOfLatestToast())
        tapTab(VpnMode.OPENVPN_TCP)
        host.await("TCP stored") { LocalStore.getVpnMode() == VpnMode.OPENVPN_TCP }
        assertEquals("Switched to TCP mode", ShadowToast.getTextOfLatestToast())
        // After one switch to UDP its count is 1. The later switch back to UDP finds it nonzero
        // and shows no toast, so the toast count stays the same.
        host.await("hint counted") { LocalStore.getClickCount(VpnMode.OPENVPN_UDP) == 1 }
        val toasts = ShadowToast.shownToastCount()
        tapTab(VpnMode.OPENVPN_UDP)
        host.await("UDP again") { LocalStore.getVpnMode() == VpnMode.OPENVPN_UDP }
        assertEquals(toasts, ShadowToast.shownToastCount())

        host.tap("server_card")
        host.await("server list") { host.current() is NodeListActivity }
    }

    @Test
    fun connectButtonConnectsAsksBeforeModeSwitchAndDisconnects() {
        start(VpnMode.IKEV2)
        assertEquals(3, AppHost.onMain<Int> { binding.vpnModeTabs.selectedTabPosition })
        assertEquals("Connect", text(R.id.connect_button))
        host.tap("connect_button")
        // Connecting may pass through ConnectedActivity and an AdActivity. The wait accepts any
        // reached ConnectedActivity, and the next wait backs out of either screen until home is
        // current again.
        host.await("connected screen", 30_000) { host.reached().any { it is ConnectedActivity } }
        host.await("home again") {
            if (host.current() is ConnectedActivity || host.current() is AdActivity) host.back()
            host.current() === home
        }
        host.await("disconnect shown") { text(R.id.connect_button) == "Disconnect" }
        val server = LocalStore.getVpnServer()!!
        // While connected, the server name shows the stored server's country name from
        // NationalFlag.
        assertEquals(NationalFlag.getCountryName(server.country), text(R.id.server_name))

        // Switching the mode while connected asks first; cancel keeps the mode and its tab.
        tapTab(VpnMode.OPENVPN_TCP)
        // The tab click put up an AlertDialog instead of switching the mode; it is read here as
        // the latest dialog Robolectric has recorded.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        AppHost.onMain { dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() }
        host.await("tab restored") { AppHost.onMain<Int> { binding.vpnModeTabs.selectedTabPosition } == 3 }
        assertEquals(VpnMode.IKEV2, LocalStore.getVpnMode())

        // A second tap on the same button disconnects, which both the label and VpnManager's state
        // show.
        host.tap("connect_button")
        host.await("disconnected") { text(R.id.connect_button) == "Connect" }
        assertEquals(VpnState.DISCONNECTED, runBlocking { VpnManager.stateFlow().first() })
    }

    @Test
    fun drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        home = host.reachHome()
        val drawer = binding.drawerLayout
        // computeScroll moves the drawer as each drawn frame does.
        fun drawerOpen(open: Boolean) = host.await("drawer open: $open") {
            AppHost.onMain<Boolean> { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) == open }
        }
        fun open() {
            AppHost.onMain {
                // The toolbar's navigation button is found among its ImageButton children by the
                // content description "Menu".
                binding.toolbar.children.first { it is ImageButton && it.contentDescription == "Menu" }.performClick()
            }
            drawerOpen(true)
        }
        // Opens the drawer, clicks the row whose nav_name text equals title and captures the
        // intent it starts. It then waits for the drawer to close, so each call starts from a
        // closed drawer.
        fun item(title: String): Intent? {
            open()
            val started = startedBy {
                binding.navList.children.first {
                    it.findViewById<android.widget.TextView>(R.id.nav_name).text == title
                }.performClick()
            }
            drawerOpen(false)
            return started
        }

        assertNull(item("Member"))
        assertEquals(AppManagerActivity::class.java.name, item("Apps use")!!.component!!.className)
        val privacy = item("Privacy")!!
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        assertEquals("PRIVACY", privacy.getStringExtra("title"))
        assertTrue(privacy.getStringExtra("url")!!.startsWith("https://"))
        assertEquals(SettingActivity::class.java.name, item("Setting")!!.component!!.className)

        // Suggest: a toast while no mail app is installed, the mail intent once one is.
        assertNull(item("Suggest"))
        assertEquals("Email app not found", ShadowToast.getTextOfLatestToast())
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // Robolectric's package manager resolves the mailto SENDTO intent only once this
        // ResolveInfo is added, so the same row now starts the mail intent.
        shadowOf(app.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "mail.example"; name = "mail.example.Compose" }
        })
        val suggest = item("Suggest")!!
        assertEquals(Intent.ACTION_SENDTO, suggest.action)
        assertEquals("mailto:", suggest.dataString)
        assertEquals("support@app-contact.example", suggest.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        // Like Us: no in-app review on this device, so the store page opens.
        val like = item("Like Us")!!
        assertEquals(Intent.ACTION_VIEW, like.action)
        assertEquals("market://details?id=${app.packageName}", like.dataString)
    }

    @Test
    fun toolbarMenuItemsOpenTheirScreensAndShareTheStoreLink() {
        home = host.reachHome()
        // The !! fails the test if the menu item starts nothing within 3 s.
        fun menu(id: Int) = startedBy { binding.toolbar.menu.performIdentifierAction(id, 0) }!!

        assertEquals(FaqActivity::class.java.name, menu(R.id.menu_help).component!!.className)
        assertEquals(LocationActivity::class.java.name, menu(R.id.menu_location).component!!.className)
        assertEquals(ProtocolInfoActivity::class.java.name, menu(R.id.menu_protocol_info).component!!.className)
        // Share starts a chooser, which wraps the ACTION_SEND intent in EXTRA_INTENT.
        val chooser = menu(R.id.menu_share)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The one-argument getParcelableExtra is deprecated on newer SDKs, so its warning is
        // suppressed here.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
