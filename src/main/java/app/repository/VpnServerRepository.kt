/*
 * Keeps the shared VPN server list in a StateFlow, fills it from a remote fetch, and picks the
 * fastest server for a VPN mode by ping. refresh launches fetch on the supervisor scope and then
 * refreshPing. refreshJob and pingJob stop runs from overlapping. getDefaultVpnServer chains two
 * small custom flows over serverList so it suspends until some server of that mode has a usable
 * ping. On network failure it shows a toast, waits for connectivity, and retries only if the list
 * is still empty.
 */
package app.repository

import android.widget.Toast
import app.analytics.waitForInternet
import app.selrilix.tasks.application
import app.selrilix.tasks.filterByProtocol
import app.selrilix.tasks.toVpnServerList
import app.local.store.ChinaIpWriter
import app.local.store.LocalStore
import app.local.store.VpnMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.io.IOException
import java.util.Locale

object VpnServerRepository {
    private var refreshJob: Job? = null
    private var pingJob: Job? = null
    /**
     * A supervisor job keeps one failing child from cancelling the scope, and refresh cancels its
     * children directly.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Default)
    @JvmField
    val serverList = MutableStateFlow<List<VpnServer2>>(listOf())

    /**
     * Servers with a null or Long.MAX_VALUE ping are left out, so pings of 120, null and
     * Long.MAX_VALUE give the 120 server, and a list with no measured ping gives null.
     */
    fun getBestServer(vpnMode: VpnMode): VpnServer2? =
        filterByProtocol(serverList.value,vpnMode).filter { it.ping != null && it.ping != Long.MAX_VALUE }.minByOrNull { it.ping ?: Long.MAX_VALUE }

    // Waits until at least one server of the given mode has a measured ping.
    suspend fun getDefaultVpnServer(vpnMode: VpnMode) : VpnServer2? =
        VpnServerFilterFlow(VpnServerMapFlow(serverList, vpnMode)).first()
            .minByOrNull { serverWithPing -> serverWithPing.ping ?: Long.MAX_VALUE }

    suspend fun fetch() {
        try {
            val data = RetrofitClient.apiService
                .fetchServers(
                    "${application!!.packageName}|2.3.1|${Locale.getDefault().country}".toRequestBody()
                )
            // With code 200, the list is replaced by every DTO's servers, flattened in order. Null
            // data leaves the list untouched.
            if (data.code==200) {
                data.data?.let { dataList ->
                    serverList.emit(
                        ArrayList<VpnServer2>().apply {
                            dataList.forEach { vpnDto ->
                                addAll(vpnDto.toVpnServerList())
                            }
                        }
                    )
                }
            } else if(data.code==444){
                ChinaIpWriter(true).write()
            }
        } catch (throwable: Throwable) {
            // Only an IOException gets a reaction here, and any other throwable is swallowed.
            when (throwable) {
                is IOException -> {
                    Timber.tag("VpnServerRepository").e(throwable)
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        Toast.makeText(application!!,"The current network is not stable.",Toast.LENGTH_SHORT).show()
                        application!!.waitForInternet()
                        // Retries only while the list is still empty, so a refresh that has
                        // meanwhile succeeded is not repeated.
                        refreshIfEmpty()
                    }
                }
            }
        }
    }

    fun refresh() {
        if (refreshJob?.isActive != true) {
            // Cancels every running child, including an active ping run, so pingAll starts fresh
            // after the new fetch.
            job.children.forEach { it.cancel() }
            scope.launch {
                val fetchJob = this@launch.launch {
                    fetch()
                }
                // While refreshJob is active, further refresh calls are ignored. It is cleared
                // once the fetch finishes, and pinging then runs whatever the fetch outcome.
                refreshJob = fetchJob
                fetchJob.join()
                refreshJob = null
                refreshPing()
            }
        }
    }

    fun refreshIfEmpty() {
        if (serverList.value.isEmpty()) {
            refresh()
        }
    }

    fun refreshPing() {
        // Same guard as refresh, so a call while pingJob is active does nothing.
        if (pingJob?.isActive != true) {
            scope.launch {
                val pingAllJob = this@launch.launch {
                    pingAll()
                }
                pingJob = pingAllJob
                pingAllJob.join()
                pingJob = null
            }
        }
    }

    /**
     * Applies filterByProtocol for vpnMode to every list the upstream emits, acting like a map
     * operator.
     */
    private class VpnServerMapFlow(
        private val upstream: Flow<List<VpnServer2>>,
        private val vpnMode: VpnMode
    ) : Flow<List<VpnServer2>> {
        override suspend fun collect(collector: FlowCollector<List<VpnServer2>>) {
            upstream.collect(VpnServerMapCollector(collector, vpnMode))
        }

        private class VpnServerMapCollector(
            private val downstream: FlowCollector<List<VpnServer2>>,
            private val vpnMode: VpnMode
        ) : FlowCollector<List<VpnServer2>> {
            override suspend fun emit(value: List<VpnServer2>) {
                downstream.emit(
                    filterByProtocol(value, vpnMode)
                )
            }
        }
    }

    private class VpnServerFilterFlow(private val upstream: Flow<List<VpnServer2>>) :
        Flow<List<VpnServer2>> {

        override suspend fun collect(collector: FlowCollector<List<VpnServer2>>) {
            upstream.collect(VpnServerFilterCollector(collector))
        }

        private class VpnServerFilterCollector(private val downstream: FlowCollector<List<VpnServer2>>) :
            FlowCollector<List<VpnServer2>> {
            override suspend fun emit(value: List<VpnServer2>) {
                // Lists in which no server has a finite ping are dropped, which makes first()
                // suspend until pings arrive.
                if (value.any { it.ping != null && it.ping != Long.MAX_VALUE }) {
                    downstream.emit(value)
                }
            }
        }
    }
}
