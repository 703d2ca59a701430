package app.vpn

import android.content.Intent
import j.a.a.j.e
import j.a.a.j.y
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.isActive

internal class StateListener(private val scope: ProducerScope<e>) : y.d {
  override fun V0(state: String?, message: String?, code: Int, status: e?, intent: Intent?) {
    // Only non-null statuses are forwarded, and nothing is sent after the scope ends.
    if (status != null) if (scope.isActive) {
      scope.trySend(status)
    }
  }

  override fun Y0(text: String?) {
  }
}
