// Stands in for kotlin.ranges.IntRange under its minified name l.t.c.
package l.t;

import kotlin.ranges.IntRange;

public final class c extends a {

    public c(int start, int endInclusive) {
        super(new IntRange(start, endInclusive));
    }
}
