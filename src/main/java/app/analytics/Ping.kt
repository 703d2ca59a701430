package app.analytics

import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket

private const val PING_PORT = 1194
private const val PING_TIMEOUT_MS = 2000

/**
 * Round trip to this address in ms: the time a TCP connect to the server's port takes to be
 * answered, accepted or refused (a refusal is the host's answer too). Null when the address does
 * not answer within the time-out or cannot be reached. Blocks the calling thread.
 */
fun String.measurePing(): Long? {
    val start = System.nanoTime()
    return try {
        Socket().use { it.connect(InetSocketAddress(this, PING_PORT), PING_TIMEOUT_MS) }
        (System.nanoTime() - start) / 1_000_000
    } catch (e: ConnectException) {
        (System.nanoTime() - start) / 1_000_000
    } catch (e: Exception) {
        null
    }
}
