/*
 * Shows the settings screen with a toolbar and one notification switch. The switch's stored state
 * is applied inside a coroutine on the lifecycle scope, and the change listener is attached only
 * after that finishes.
 */
package com.prirobex.selrilix.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.prirobex.selrilix.R
import app.listeners.SettingsCloseListener
import app.listeners.ToggleCheckListener
import app.listeners.syncSettingSwitch
import app.ui.binding.SettingBinding
import kotlinx.coroutines.launch

class SettingActivity : AppCompatActivity() {

    lateinit var mBinding: SettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = SettingBinding.bind(layoutInflater.inflate(R.layout.activity_setting, null, false))
        setContentView(mBinding.root)
        mBinding.toolbar.titleText.setText(R.string.setting_title)
        mBinding.toolbar.backButton.setOnClickListener(SettingsCloseListener(this))

        // The coroutine is cancelled with the activity. If it is cancelled before
        // syncSettingSwitch returns, the listener is never attached.
        lifecycleScope.launch {
            syncSettingSwitch()
            // Attached after the stored value is shown, so showing it writes nothing back.
            mBinding.switchNotification.setOnCheckedChangeListener(ToggleCheckListener.INSTANCE)
        }
    }
}
