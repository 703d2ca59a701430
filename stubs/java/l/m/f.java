// Stands in for kotlin.collections.CollectionsKt under its minified name l.m.f: a is addAll, u is
// sortedWith. Each hands on to CollectionsKt.
package l.m;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class f {

    private f() {
    }

    // CollectionsKt.addAll
    public static <T> boolean a(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.addAll(collection, elements);
    }

    // CollectionsKt.sortedWith
    public static <T> List<T> u(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }
}
