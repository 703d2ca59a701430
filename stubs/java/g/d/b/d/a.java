// Stands in for the merged helper class g.d.b.d.a, whose r0 the Moshi adapters call: r0 is
// com.squareup.moshi.Types.newParameterizedType and hands on to it.
package g.d.b.d;

import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class a {

    private a() {
    }

    // Types.newParameterizedType
    public static ParameterizedType r0(Type rawType, Type... typeArguments) {
        return Types.newParameterizedType(rawType, typeArguments);
    }
}
