/*
 * Persists the app's VPN settings in two DataStores. A preferences store holds the proxy app set,
 * the chosen VPN mode and one click count per mode, and a typed store holds a single VpnServer
 * message. Every setter launches its write on GlobalScope and returns at once. The get methods
 * block their caller with runBlocking until the matching flow yields its first value, so a get
 * called right after a set can still see the old value. Both stores build their file path from
 * application, which must be non-null when a store first opens its file, or the !! throws.
 */
package app.local.store

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import app.selrilix.tasks.application
import app.vpn.client.store.VpnServerSerializer
import com.prirobex.selrilix.data.VpnServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object LocalStore {
    @JvmField
    val settingsStore = PreferenceDataStoreFactory.create { application!!.preferencesDataStoreFile("com.prirobex.selrilix.data_store") }

    /**
     * These key names are the names written to disk, so renaming one leaves values saved under the
     * old name unread.
     */
    private val proxyAppsKey = stringSetPreferencesKey("proxy_apps")
    internal val settingSwitchKey = booleanPreferencesKey("setting_switch")
    private val vpnModeKey = stringPreferencesKey("vpn_mode")
    internal val isChinaIpKey = booleanPreferencesKey("is_china_ip")
    internal val isShowPrivacyAgreementKey = booleanPreferencesKey("is_show_privacy_agreement")
    internal val autoModeClickCountKey = intPreferencesKey("auto_mode_click_count")
    internal val udpModeClickCountKey = intPreferencesKey("udp_mode_click_count")
    internal val tcpModeClickCountKey = intPreferencesKey("tcp_mode_click_count")
    internal val ikev2ModeClickCountKey = intPreferencesKey("ikev2_mode_click_count")

    @JvmStatic
    fun setProxyApps(proxyApps: Set<String>?) {
        GlobalScope.launch(Dispatchers.Default) {
            settingsStore.edit {
                // Null removes the key so proxyAppsFlow emits null, while an empty set is stored
                // and read back as an empty set.
                if (proxyApps != null) {
                    it[proxyAppsKey] = proxyApps
                } else {
                    it.remove(proxyAppsKey)
                }
            }
        }
    }

    @JvmStatic
    fun setVpnMode(mode: VpnMode) {
        GlobalScope.launch(Dispatchers.Default) {
            // The enum name is stored and vpnModeFlow turns it back with valueOf, so renaming a
            // VpnMode constant breaks reading a value saved under the old name.
            settingsStore.edit { it[vpnModeKey] = mode.name }
        }
    }


    /**
     * Each mode writes its own key, so counts for AUTO and IKEV2 never overwrite each other; each
     * call launches a separate coroutine, so two quick calls for one mode are not guaranteed to
     * land in call order.
     */
    fun setClickCount(vpnMode: VpnMode, clickCount: Int) {
        when (vpnMode) {
            VpnMode.AUTO -> GlobalScope.launch(Dispatchers.Default) {
                settingsStore.edit { it[autoModeClickCountKey] = clickCount }
            }

            VpnMode.OPENVPN_UDP -> GlobalScope.launch(Dispatchers.Default) {
                settingsStore.edit { it[udpModeClickCountKey] = clickCount }
            }

            VpnMode.OPENVPN_TCP -> GlobalScope.launch(Dispatchers.Default) {
                settingsStore.edit { it[tcpModeClickCountKey] = clickCount }
            }

            VpnMode.IKEV2 -> GlobalScope.launch(Dispatchers.Default) {
                settingsStore.edit { it[ikev2ModeClickCountKey] = clickCount }
            }
        }
    }

    /**
     * Blocks the calling thread for one read of the stored count; a mode with no stored count
     * reads as 0.
     */
    fun getClickCount(vpnMode: VpnMode): Int = runBlocking {
        when (vpnMode) {
            VpnMode.AUTO -> AutoModeCountReader().read()
            VpnMode.OPENVPN_UDP -> udpModeCountLoadJob()
            VpnMode.OPENVPN_TCP -> tcpModeCountLoadJob()
            VpnMode.IKEV2 -> Ikev2ModeCountReader().read()
        }
    }

    /**
     * Blocks until the store yields its current preferences; a missing mode reads as AUTO.
     */
    @JvmStatic
    fun getVpnMode(): VpnMode = runBlocking {
        vpnModeFlow().first()
    }

    @JvmStatic
    fun getVpnServer(): VpnServer? = runBlocking {
        vpnServerFlow().first()
    }

    private val vpnServerStore = DataStoreFactory.create(
        serializer = VpnServerSerializer.INSTANCE
    ) { application!!.dataStoreFile("vpn_server.pb") }

    @JvmStatic
    fun setVpnServer(server: VpnServer?) {
        GlobalScope.launch(Dispatchers.Default) {
            vpnServerStore.updateData {
                // Null is written as the default instance, which vpnServerFlow maps back to null,
                // so after setVpnServer(null) getVpnServer returns null.
                server ?: VpnServer.getDefaultInstance()
            }
        }
    }

    /**
     * Emits on every preferences change, not only proxy app changes, and emits null while the key
     * is absent.
     */
    fun proxyAppsFlow() = settingsStore.data.map { it[proxyAppsKey] }

    fun vpnModeFlow(): Flow<VpnMode> {
        // distinctUntilChanged drops repeats, so writing proxy_apps or a click count while the
        // mode stays OPENVPN_TCP emits nothing new.
        return settingsStore.data.map {
            val vpnMode = it[vpnModeKey]
            // A missing key gives AUTO, while a stored string that matches no VpnMode name makes
            // valueOf throw IllegalArgumentException inside the flow.
            vpnMode?.let { VpnMode.valueOf(vpnMode) } ?: VpnMode.AUTO
        }.distinctUntilChanged()
    }

    // The default instance stands for "no server stored".
    fun vpnServerFlow(): Flow<VpnServer?> {
        return vpnServerStore.data.map {
            if (it == VpnServer.getDefaultInstance()) return@map null
            it
        }
    }
}
