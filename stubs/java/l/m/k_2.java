// Stands in for kotlin.collections.EmptySet under its minified name l.m.k_2 (f is its INSTANCE),
// as the empty annotation set handed to g.e.a.x.d: each member hands on to EmptySet.
package l.m;

import java.lang.annotation.Annotation;
import java.util.AbstractSet;
import java.util.Iterator;

import kotlin.collections.EmptySet;

public final class k_2 extends AbstractSet<Annotation> {

    public static final k_2 f = new k_2();

    private k_2() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Annotation> iterator() {
        return (Iterator<Annotation>) (Iterator<?>) EmptySet.INSTANCE.iterator();
    }

    @Override
    public int size() {
        return EmptySet.INSTANCE.size();
    }
}
