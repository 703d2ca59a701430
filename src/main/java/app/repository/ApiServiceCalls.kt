package app.repository

import com.prirobex.selrilix.backend.ApiResult
import com.prirobex.selrilix.backend.Config
import com.prirobex.selrilix.backend.ServerSet
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.RequestBody

// ApiService's calls as the Kotlin callers make them: suspending, with the body alone

suspend fun ApiService.fetchConfig(body: RequestBody): ApiResult<Config> =
    suspendCoroutineUninterceptedOrReturn { fetchConfig(body, it) }

suspend fun ApiService.fetchServers(body: RequestBody): ApiResult<List<ServerSet>> =
    suspendCoroutineUninterceptedOrReturn { fetchServers(body, it) }
