/*
 * Turns each server list emitted upstream into a list of country groups and emits that to the
 * collector. Servers are bucketed by country code in first-seen order, since mutableMapOf keeps
 * insertion order. Each bucket is sorted with PingComparator and mapped to ServerInfo rows. The
 * group takes its display name and flag from NationalFlag.
 */
package app.repository

import app.analytics.NationalFlag
import app.vpn.model.CountryGroup
import app.vpn.model.ServerInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class CountryGroupFlow(
  val upstream: Flow<List<VpnServer2>>
) : Flow<List<CountryGroup>> {

  override suspend fun collect(collector: FlowCollector<List<CountryGroup>>) {
    upstream.collect { vpnServerList ->
      val countryGroupMap = mutableMapOf<String, MutableList<VpnServer2>>()

      vpnServerList.forEach { vpnServer ->
        val serverList = countryGroupMap.getOrPut(vpnServer.country) { mutableListOf() }
        serverList.add(vpnServer)
      }

      val countryGroupList = countryGroupMap.map { (name, serverList) ->
        val countryName = NationalFlag.getCountryName(name)
        val nationFlag = NationalFlag.findNationFlag(name)
        val serverInfoList = serverList.sortedWith(PingComparator()).map {
          ServerInfo(
            name = it.country,
            fullName = it.city,
            status = it.usage.toString(),
            ipAddress = it.ip,
            ping = null,
            badge = it.protocol.ordinal.toString(),
            usage = NationalFlag.findNationFlag(it.country),
            displayPing = it.ping?.toString(),
          )
        }
        CountryGroup(countryName, name, nationFlag, serverInfoList)
      }

      // Exactly one grouping is built and emitted per upstream emission, so each new ping result
      // regroups the whole list.
      collector.emit(countryGroupList)
    }
  }
}

// servers without a ping sort just before those that failed (Long.MAX_VALUE)
private class PingComparator : Comparator<VpnServer2> {
  /**
   * With pings 40, null and Long.MAX_VALUE, null compares as Long.MAX_VALUE - 1, giving the order
   * 40, null, MAX.
   */
  override fun compare(o1: VpnServer2, o2: VpnServer2) = compareValues(o1.ping ?: (Long.MAX_VALUE - 1), o2.ping ?: (Long.MAX_VALUE - 1))
}
