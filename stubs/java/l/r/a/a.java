// Stands in for kotlin.jvm.functions.Function0 under its minified name l.r.a.a: d is invoke.
package l.r.a;

import kotlin.jvm.functions.Function0;

public interface a<R> extends Function0<R> {

    // Function0.invoke
    R d();

    @Override
    default R invoke() {
        return d();
    }
}
