/*
 * Sets the notification switch from the first value of the stored notification setting, wrapped in
 * SettingSwitchFlow.
 */
package app.listeners

import app.local.store.LocalStore
import app.local.store.SettingSwitchFlow
import app.local.store.notificationFlow
import com.prirobex.selrilix.ui.SettingActivity
import kotlinx.coroutines.flow.first

suspend fun SettingActivity.syncSettingSwitch() {
    mBinding.switchNotification.apply {
        isChecked = SettingSwitchFlow(LocalStore.settingsStore.notificationFlow()).first()
    }
}
