package app.analytics

/**
 * A location as the location service reports it for an address. Java reads the fields directly;
 * region is the name some callers read for regionName.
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
}
