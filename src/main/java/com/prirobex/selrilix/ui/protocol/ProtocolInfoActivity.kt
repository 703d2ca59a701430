/*
 * Shows a fixed page about three VPN protocols. Each protocol's row is filled with its icon, name
 * and description from resources.
 */
package com.prirobex.selrilix.ui.protocol

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prirobex.selrilix.R
import app.ui.binding.ListItemBinding
import app.ui.binding.ToolbarBinding

class ProtocolInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_protocol_info, null, false)
        setContentView(root)
        val toolbar = ToolbarBinding.bind(root.findViewById<View>(R.id.toolbar))
        toolbar.titleText.setText(R.string.protocol_title)
        toolbar.backButton.setOnClickListener { finish() }

        // One row per protocol: the row's id, its icon, its name and its description.
        listOf(
            intArrayOf(R.id.protocol_ikev2, R.drawable.ic_protocol_ikev2, R.string.protocol_ikev2_name, R.string.protocol_ikev2_info),
            intArrayOf(R.id.protocol_tcp, R.drawable.ic_protocol_tcp, R.string.protocol_tcp_name, R.string.protocol_tcp_info),
            intArrayOf(R.id.protocol_udp, R.drawable.ic_protocol_udp, R.string.protocol_udp_name, R.string.protocol_udp_info),
        ).forEach { (id, icon, name, info) ->
            ListItemBinding.bind(root.findViewById<View>(id)).run {
                // id, icon, name and info are the array's first four ints, taken by position.
                // Swapping two resource ids inside an array still compiles but shows the wrong
                // icon or text. The row found under id is wrapped by ListItemBinding.bind before
                // these three values are set.
                iconView.setImageResource(icon)
                nameText.setText(name)
                infoText.setText(info)
            }
        }
    }
}
