/*
 * Binds to the OpenVPN service only to ask it to stop, then resumes the waiting coroutine and
 * releases the binding. A failed remote call is only logged.
 */
package app.vpn

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import app.selrilix.tasks.application
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

class BindConnection(private val continuation: Continuation<Unit>) : ServiceConnection {
  override fun onServiceConnected(name: ComponentName, binder: IBinder) {
    try {
      IOpenVPNServiceInternal.Stub.asInterface(binder).stopVPN(false)
    } catch (e: RemoteException) {
      Timber.e(e)
    }
    // The caller is resumed even when stopVPN threw, so a disconnect never hangs on a failed
    // remote call.
    continuation.resume(Unit)
    application!!.unbindService(this)
  }

  override fun onServiceDisconnected(name: ComponentName) {}
}
