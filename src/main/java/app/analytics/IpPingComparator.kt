package app.analytics

/**
 * Orders ip-ping pairs by ping, fastest first; pairs with no ping come last.
 */
class IpPingComparator : Comparator<Pair<String, Double?>> {
    override fun compare(o1: Pair<String, Double?>, o2: Pair<String, Double?>): Int =
        compareValues(o1.second ?: Double.MAX_VALUE, o2.second ?: Double.MAX_VALUE)
}
