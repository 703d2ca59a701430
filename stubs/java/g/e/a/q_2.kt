// Stands in for com.squareup.moshi.JsonReader under its minified name g.e.a.q_2: each member hands
// on to the wrapped JsonReader; the nested a is JsonReader.Options.
package g.e.a

import com.squareup.moshi.JsonReader

class q_2(@JvmField val reader: JsonReader) {

    // JsonReader.beginObject
    fun b() {
        reader.beginObject()
    }

    // JsonReader.hasNext
    fun n(): Boolean = reader.hasNext()

    // JsonReader.selectName
    fun F(options: a): Int = reader.selectName(options.options)

    // JsonReader.skipName
    fun K() {
        reader.skipName()
    }

    // JsonReader.skipValue
    fun L() {
        reader.skipValue()
    }

    // JsonReader.endObject
    fun j() {
        reader.endObject()
    }

    // JsonReader.Options
    class a(@JvmField val options: JsonReader.Options) {
        companion object {
            // JsonReader.Options.of
            @JvmStatic
            fun a(vararg names: String): a = a(JsonReader.Options.of(*names))
        }
    }
}
