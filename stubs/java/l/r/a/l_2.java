// Stands in for kotlin.jvm.functions.Function1 under its minified name l.r.a.l_2: k is invoke.
package l.r.a;

import kotlin.jvm.functions.Function1;

public interface l_2<P, R> extends Function1<P, R> {

    // Function1.invoke
    R k(P p);

    @Override
    default R invoke(P p) {
        return k(p);
    }
}
