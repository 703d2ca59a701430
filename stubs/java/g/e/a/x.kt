// Stands in for com.squareup.moshi.Moshi under its minified name g.e.a.x: d is
// Moshi.adapter(Type, Set, String), handing back Moshi's adapter as an l_2.
package g.e.a

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class x(@JvmField val moshi: Moshi) {

    // Moshi.adapter(Type, Set<Annotation>, String)
    fun <T> d(type: Type, annotations: Set<Annotation>, fieldName: String): l_2<T> =
        MoshiAdapter(moshi.adapter(type, annotations, fieldName))

    private class MoshiAdapter<T>(private val adapter: JsonAdapter<T>) : l_2<T>() {
        override fun a(reader: q_2): T = adapter.fromJson(reader.reader) as T

        override fun c(writer: u, value: T) = adapter.toJson(writer.writer, value)
    }
}
