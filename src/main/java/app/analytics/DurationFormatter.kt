package app.analytics

import java.util.Formatter
import java.util.Locale

/**
 * One formatter writing into one builder, reused for each tick of the connected time; callers
 * clear the builder before formatting.
 */
object DurationFormatter {

    val builder = StringBuilder()

    val formatter = Formatter(builder, Locale.getDefault())
}
