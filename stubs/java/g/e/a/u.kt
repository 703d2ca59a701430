// Stands in for com.squareup.moshi.JsonWriter under its minified name g.e.a.u: each member hands
// on to the wrapped JsonWriter.
package g.e.a

import com.squareup.moshi.JsonWriter

class u(@JvmField val writer: JsonWriter) {

    // JsonWriter.beginObject
    fun b() {
        writer.beginObject()
    }

    // JsonWriter.name
    fun t(name: String) {
        writer.name(name)
    }

    // JsonWriter.endObject
    fun l() {
        writer.endObject()
    }
}
