package app.local.store

// The mode enum of the store, under the name the store's callers use
typealias VpnMode = app.vpn.client.store.VpnMode
