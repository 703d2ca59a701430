/*
 * Supplies trimmed, decrypted asset texts by kind: 0 reads openvpn, 1 reads openvpn_tcp and 2
 * reads openvpn_udp.
 */
package app.vpn

internal val TCP_PROFILE_NAME = ProfileNameSupplier(1)
internal val UDP_PROFILE_NAME = ProfileNameSupplier(2)
internal val BASE_PROFILE_NAME = ProfileNameSupplier(0)

class ProfileNameSupplier(private val kind: Int) : () -> String {
  override fun invoke(): String {
    // Any other kind throws NullPointerException.
    return when (kind) {
      0 -> readEncryptedAsset("openvpn").trim()
      1 -> readEncryptedAsset("openvpn_tcp").trim()
      2 -> readEncryptedAsset("openvpn_udp").trim()
      else -> throw NullPointerException()
    }
  }
}

// The decrypted asset as UTF-8 text.
private fun readEncryptedAsset(name: String) = String(AssetDecryptor.readEncryptedAsset(name), Charsets.UTF_8)
