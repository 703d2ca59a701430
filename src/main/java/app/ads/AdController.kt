/*
 * Declares a suspending ad load whose force flag defaults to false.
 */
package app.ads

interface AdController {
  suspend fun loadIfNeeded(force: Boolean = false)
}
