// Stands in for kotlin.jvm.internal.Lambda under its minified name l.r.b.j_2.
package l.r.b;

import kotlin.jvm.internal.Lambda;

public abstract class j_2<R> extends Lambda<R> {

    public j_2(int arity) {
        super(arity);
    }
}
