/*
 * Measures the ping of each available server in child coroutines of the receiver scope and emits a
 * fresh snapshot to serverList after every result. Unavailable servers are marked Long.MAX_VALUE
 * at once. All coroutines write into one working copy taken at the start, each only at its own
 * index. The coroutine that finishes last, detected by an atomic counter, logs one analytics
 * event. The event holds the first finished server, the timings and a compacted list of IPs with
 * their pings.
 */
package app.repository

import androidx.core.os.bundleOf
import app.analytics.Analytics
import app.analytics.IpPingComparator
import app.analytics.measurePing
import app.selrilix.tasks.AppStateHolder
import app.selrilix.tasks.roundTo
import app.repository.VpnServerRepository.serverList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

suspend fun CoroutineScope.pingAll() {
  val vpnServerList = serverList.value.toMutableList()
  val startTime = System.currentTimeMillis()
  var firstVpnServer: VpnServer2? = null
  var firstPingTime = 0L
  val successPing = AtomicInteger()
  val availableServerCount = vpnServerList.count { it.available }

  vpnServerList.forEachIndexed { i, vpnServer ->
    if (vpnServer.available) {
      launch {
        val maxRetryCount = 10
        // Makes up to ten attempts 500 ms apart. After the tenth failure the server gets
        // Long.MAX_VALUE, which sorts it last.
        for (j in 0 until maxRetryCount) {
          val ping = withContext(Dispatchers.Default) {
            vpnServer.ip.measurePing()
          }
          if (ping != null) {
            vpnServerList[i] = vpnServer.copy(ping = ping)
            serverList.emit(vpnServerList.toList())
            break
          }
          if (j != maxRetryCount - 1) {
            delay(500)
          } else {
            vpnServerList[i] = vpnServer.copy(ping = Long.MAX_VALUE)
            serverList.emit(vpnServerList.toList())
          }
        }

        // The first coroutine to reach here records its server, even one that failed with
        // Long.MAX_VALUE.
        if (firstVpnServer == null) {
          firstVpnServer = vpnServerList[i]
          firstPingTime = System.currentTimeMillis()
        }

        // 全部ping完了, 则上报first
        if (successPing.incrementAndGet() == availableServerCount) {
          val type = when (firstVpnServer?.protocol) {
            null -> -1
            VpnServer2.Protocol.IKEV2 -> 2
            VpnServer2.Protocol.OPENVPN_TCP -> 1
            VpnServer2.Protocol.OPENVPN_UDP -> 0
          }
          // Millisecond differences are divided by 1000 before roundTo(1); for example, 1234 ms
          // becomes 1.234.
          val time = ((firstPingTime - startTime) / 1000.0).roundTo(1)
          val ping = firstVpnServer?.ping?.let { (it / 1000.0).roundTo(1) }
          val totalTime = ((System.currentTimeMillis() - startTime) / 1000.0).roundTo(1)

          val iplist = vpnServerList.filter { it.available }.map { vpnServer ->
            Pair(vpnServer.ip, vpnServer.ping?.let { (it / 1000.0).roundTo(1) })
          }
          val userIp = AppStateHolder.serverFlow.value?.ip
          val region = AppStateHolder.serverFlow.value?.region ?: Locale.getDefault().country
          val bundle = bundleOf(
            "uIp" to userIp,
            "region" to region,
            "type" to type,
            "time" to time,
            "ip" to firstVpnServer?.ip,
            "ping" to ping,
            "total_time" to totalTime
          )
          val builder = java.lang.StringBuilder()
          var iplistIndex = 1
          // Each "ip-ping" entry is appended followed by "|". When the next entry would push a
          // chunk past 100 characters, the chunk minus its trailing "|" is stored as iplistN and a
          // new chunk starts. The bundle starts with seven keys and stops taking entries at 25, so
          // at most iplist1 to iplist18 are written.
          iplist.sortedWith(IpPingComparator()).map {
            "${it.first}-${it.second}"
          }.forEach { currentIpStr ->
            if (bundle.size() >= 25) return@forEach

            if (builder.length + currentIpStr.length > 100) {
              bundle.putString("iplist$iplistIndex", builder.substring(0, builder.lastIndex))
              builder.setLength(0)
              iplistIndex++
            }
            builder.append(currentIpStr)
            builder.append("|")
          }
          // Stores the last partial chunk, without its trailing separator, if the key limit
          // allows.
          if (builder.isNotEmpty() && bundle.size() < 25) bundle.putString("iplist$iplistIndex", builder.substring(0, builder.lastIndex))

          Analytics.logEvent("vps_pings", bundle)
        }
      }
    } else {
      vpnServerList[i] = vpnServer.copy(ping = Long.MAX_VALUE)
      serverList.emit(vpnServerList.toList())
    }
  }
}
