package app.analytics

/**
 * A location as the location service reports it for an address. Java reads the fields directly;
 * uIp / userIp, region and lng are the names some callers read for ip, regionName and lon.
 */
data class AppSettings(
    @JvmField val ip: String,
    @JvmField val lat: Double,
    @JvmField val lon: Double,
    val regionName: String,
    @JvmField val country: String
) {
    @JvmField
    val region: String = regionName

    val uIp: String get() = ip

    val userIp: String get() = ip

    val lng: Double get() = lon
}
