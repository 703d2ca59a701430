// Stands in for com.squareup.moshi.JsonAdapter under its minified name g.e.a.l_2, for the adapters
// written against the minified reader q_2 and writer u: a is fromJson, c is toJson. It is Moshi's
// own JsonAdapter, so Moshi builds and calls these adapters.
package g.e.a

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

abstract class l_2<T> : JsonAdapter<T>() {

    // JsonAdapter.fromJson
    abstract fun a(reader: q_2): T

    // JsonAdapter.toJson
    abstract fun c(writer: u, value: T)

    override fun fromJson(reader: JsonReader): T = try {
        a(q_2(reader))
    } catch (e: n_2) {
        throw e.exception
    }

    @Suppress("UNCHECKED_CAST")
    override fun toJson(writer: JsonWriter, value: T?) = c(u(writer), value as T)
}
