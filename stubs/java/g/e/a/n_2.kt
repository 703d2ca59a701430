// Stands in for com.squareup.moshi.JsonDataException under its minified name g.e.a.n_2: it carries
// the JsonDataException that Moshi's Util made, and l_2.fromJson throws that one in its place.
package g.e.a

import com.squareup.moshi.JsonDataException

class n_2(@JvmField val exception: JsonDataException) : RuntimeException(exception.message, exception)
