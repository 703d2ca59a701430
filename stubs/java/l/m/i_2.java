// Stands in for kotlin.collections.EmptyList under its minified name l.m.i_2: f is the shared empty
// list, handed on from CollectionsKt.emptyList().
package l.m;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {

    public static final List<Object> f = CollectionsKt.emptyList();

    private i_2() {
    }
}
