// Stands in for com.squareup.moshi.internal.Util under its minified name g.e.a.z.b: k is
// unexpectedNull, e is missingProperty, c is DEFAULT_CONSTRUCTOR_MARKER.
package g.e.a.z

import com.squareup.moshi.internal.Util
import g.e.a.n_2
import g.e.a.q_2

object b {

    // Util.DEFAULT_CONSTRUCTOR_MARKER
    @JvmField
    val c: Class<*>? = Util.DEFAULT_CONSTRUCTOR_MARKER

    // Util.unexpectedNull
    @JvmStatic
    fun k(propertyName: String, jsonName: String, reader: q_2): n_2 =
        n_2(Util.unexpectedNull(propertyName, jsonName, reader.reader))

    // Util.missingProperty
    @JvmStatic
    fun e(propertyName: String, jsonName: String, reader: q_2): n_2 =
        n_2(Util.missingProperty(propertyName, jsonName, reader.reader))
}
