package com.prirobex.selrilix.ui.app

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirobex.selrilix.R
import app.apps.AppItem
import app.apps.AppListAdapter
import app.apps.loadAppList
import app.local.store.LocalStore
import app.ui.binding.ServerListBinding
import kotlinx.coroutines.launch
import com.prirobex.selrilix.ui.requireView

class AppManagerActivity : AppCompatActivity() {

    private lateinit var binding: ServerListBinding

    // Set by loadAppList once a tap has changed the stored set.
    var appsLoaded = false

    private val adapter = AppListAdapter { item ->
        lifecycleScope.launch { loadAppList(item) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = layoutInflater.inflate(R.layout.activity_app_manager, null, false).run {
            ServerListBinding(
                this as ConstraintLayout,
                requireView(R.id.rv_apps),
                requireView(R.id.btn_apps_back),
                requireView(R.id.tv_apps_title),
                requireView(R.id.tv_apps_hint),
            )
        }
        setContentView(binding.root)
        binding.actionButton.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        val apps = installedApps()
        // Every stored change is shown, so a tap's new selection appears once it is written. No
        // stored set means every app goes through the VPN.
        lifecycleScope.launch {
            LocalStore.proxyAppsFlow().collect { proxyApps ->
                adapter.submitList(apps.map { AppItem(it, proxyApps == null || it.packageName in proxyApps) })
            }
        }
    }

    // Apps with a launcher entry, one item per package.
    fun installedApps(): List<ApplicationInfo> =
        packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
            .map { it.activityInfo.applicationInfo }
            .distinctBy { it.packageName }
}
