/*
 * Unbinds the given state connection from the application when the channel closes.
 */
package app.vpn

import app.selrilix.tasks.application

internal class UnbindAction(private val connection: StateServiceConnection) : () -> Unit {
  override fun invoke() {
    application!!.unbindService(connection)
  }
}
