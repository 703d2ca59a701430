/*
 * Checks plain conversions and lookups with no Android runtime: protocol codes in both directions,
 * filtering servers by VpnMode, and turning a ServerSet into VpnServer2 entries. It also covers
 * finding banner ads by placement, the proxy flag and decimal rounding. Each test builds its
 * inputs directly and asserts on the result.
 */
package app.selrilix.tasks

import app.repository.VpnServer2
import app.repository.VpnServer2.Protocol.IKEV2
import app.repository.VpnServer2.Protocol.OPENVPN_TCP
import app.repository.VpnServer2.Protocol.OPENVPN_UDP
import app.vpn.client.store.VpnMode
import app.vpn.model.ServerInfo
import com.prirobex.selrilix.backend.Config
import com.prirobex.selrilix.backend.Server
import com.prirobex.selrilix.backend.ServerSet
import com.prirobex.selrilix.data.VpnServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

// The server and config rules under jobs 6, 7 and 14.
class VpnServerUtilTest {
    /**
     * Only the ip and protocol vary; the other fields are fixed.
     */
    private fun server(ip: String, protocol: VpnServer2.Protocol) = VpnServer2(ip, protocol, "us", "c", 0f, true, null)

    /**
     * A ServerInfo whose only varying field is the protocol code, the sixth argument.
     */
    private fun info(code: String?) = ServerInfo("us", "c", "0.1", "1.2.3.4", null, code, 0, "5")

    @Test
    fun protocolCodes() {
        // Backend codes 0, 1 and 2 map to IKEV2, OPENVPN_TCP and OPENVPN_UDP; an unknown code such
        // as 7 falls back to IKEV2.
        val backend = mapOf("0" to IKEV2, "1" to OPENVPN_TCP, "2" to OPENVPN_UDP, "7" to IKEV2)
        for ((code, protocol) in backend) {
            assertEquals(code, protocol, VpnServerUtilKt.toProtocol(ServerSet("us", code, listOf(), listOf())))
        }
        // The data-layer mapping also falls back to IKEV2, both for a code it cannot read and for
        // null.
        val data = mapOf("0" to VpnServer.Protocol.IKEV2, "1" to VpnServer.Protocol.OPENVPN_TCP,
            "2" to VpnServer.Protocol.OPENVPN_UDP, "x" to VpnServer.Protocol.IKEV2, null to VpnServer.Protocol.IKEV2)
        for ((code, protocol) in data) assertEquals("$code", protocol, VpnServerUtilKt.toVpnProtocol(info(code)))
        // the node list's code (the ordinal, as CountryGroupFlow writes it) and the stored server agree
        for (protocol in VpnServer2.Protocol.values()) {
            // The stored server keeps the ip, the country and a protocol of the same name, and
            // reading the ordinal back through toVpnProtocol gives that same protocol.
            val stored = VpnServerUtilKt.toDataVpnServer(VpnServer2("9.9.9.9", protocol, "de", "b", 1f, true, 3))
            assertEquals(VpnServerUtilKt.toVpnProtocol(info(protocol.ordinal.toString())), stored.protocol)
            assertEquals(protocol.name, stored.protocol.name)
            assertEquals("9.9.9.9", stored.ip)
            assertEquals("de", stored.country)
        }
    }

    @Test
    fun filterByMode() {
        val all = listOf(server("u1", OPENVPN_UDP), server("t1", OPENVPN_TCP), server("i1", IKEV2), server("u2", OPENVPN_UDP))
        // AUTO keeps only the OpenVPN UDP servers, the same as OPENVPN_UDP, in list order.
        assertEquals(listOf("u1", "u2"), filterByProtocol(all, VpnMode.AUTO).map { it.ip })
        assertEquals(listOf("u1", "u2"), filterByProtocol(all, VpnMode.OPENVPN_UDP).map { it.ip })
        assertEquals(listOf("t1"), filterByProtocol(all, VpnMode.OPENVPN_TCP).map { it.ip })
        assertEquals(listOf("i1"), filterByProtocol(all, VpnMode.IKEV2).map { it.ip })
    }

    @Test
    fun serverSetToServers() {
        // Servers in the first list become available and those in the second unavailable. A load
        // that is not a number, such as x, becomes 0f, and every server takes the set's code 1,
        // OPENVPN_TCP.
        val set = ServerSet("jp", "1", listOf(Server("1.1.1.1", "Tokyo", "0.25"), Server("1.1.1.2", "Osaka", "x")),
            listOf(Server("2.2.2.2", "Kyoto", "0.5")))
        assertEquals(listOf(
            VpnServer2("1.1.1.1", OPENVPN_TCP, "jp", "Tokyo", 0.25f, true, null),
            VpnServer2("1.1.1.2", OPENVPN_TCP, "jp", "Osaka", 0f, true, null),
            VpnServer2("2.2.2.2", OPENVPN_TCP, "jp", "Kyoto", 0.5f, false, null)), set.toVpnServerList())
    }

    @Test
    fun configLookups() {
        fun ad(id: String, place: Int) = Config.Ad(adId = id, adPlace = place, adType = 0)
        fun config(ads: List<Config.Ad>?, network: Int? = null) = Config(Config.Global(1, null, 0, network), ads)
        val ads = config(listOf(ad("c0", 0), ad("c4", 4), ad("h1", 1), ad("h1b", 1), ad("c4b", 4)))
        // Placement 1 is the home banner and 4 the connected one. With two ads of a placement the
        // first in the list wins, and a null ad list gives null.
        assertEquals("h1", VpnServerUtilKt.findHomeBannerAd(ads)!!.adId)
        assertEquals("c4", VpnServerUtilKt.findConnectedBannerAd(ads)!!.adId)
        assertNull(VpnServerUtilKt.findHomeBannerAd(config(listOf(ad("c0", 0), ad("c4", 4)))))
        assertNull(VpnServerUtilKt.findConnectedBannerAd(config(listOf(ad("h1", 1)))))
        assertNull(VpnServerUtilKt.findHomeBannerAd(config(null)))
        assertNull(VpnServerUtilKt.findConnectedBannerAd(config(null)))

        // Only network value 1 counts as proxying itself; null, 0, 2 and -1 do not.
        assertTrue(config(null, 1).isProxySelf())
        for (network in listOf(null, 0, 2, -1)) assertFalse("$network", config(null, network).isProxySelf())
    }

    @Test
    fun rounding() {
        // Half-way values round up: 1.25 gives 1.3 and 2.5 gives 3.0.
        assertEquals(1.3, 1.25.roundTo(1), 0.0)
        assertEquals(1.2, 1.24.roundTo(1), 0.0)
        // 0.149 rounds down to 0.1.
        assertEquals(0.1, (149 / 1000.0).roundTo(1), 0.0)
        // 2.675 is held as a double just below 2.675, so it rounds to 2.67.
        assertEquals(2.67, 2.675.roundTo(2), 0.0)
        // Negative halves round away from zero: -1.25 gives -1.3.
        assertEquals(-1.3, (-1.25).roundTo(1), 0.0)
        assertEquals(3.0, 2.5.roundTo(0), 0.0)
    }
}
