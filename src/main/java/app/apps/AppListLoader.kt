/*
 * Adds the app to the stored proxy-app set when it is not selected and removes it when it is, then
 * marks the list as loaded.
 */
package app.apps

import app.local.store.LocalStore
import com.prirobex.selrilix.ui.app.AppManagerActivity
import kotlinx.coroutines.flow.first

suspend fun AppManagerActivity.loadAppList(item: AppItem) {
    val packageName = item.appInfo.packageName
    val proxyApps = LocalStore.proxyAppsFlow().first()
    if (!item.isSelected) {
        LocalStore.setProxyApps(proxyApps.orEmpty() + packageName)
    } else {
        // A null set stands for every installed app, so removing one starts from the full
        // installed list.
        if (proxyApps == null) {
            // start from all installed apps, without this one
            val installedApps = installedApps()
            val apps =
                installedApps.map { it.packageName } - packageName
            LocalStore.setProxyApps(apps.toSet())
        } else {
            LocalStore.setProxyApps(proxyApps - packageName)
        }
    }
    appsLoaded = true
}
