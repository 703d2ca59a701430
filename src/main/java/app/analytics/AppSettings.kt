package app.analytics

/**
 * A location as the location service reports it for an address. Java reads the fields directly.
 */
data class AppSettings(
    @JvmField val ip: String,
    @JvmField val lat: Double,
    @JvmField val lon: Double,
    @JvmField val region: String,
    @JvmField val country: String
)
