// Stands in for kotlin.ranges.RangesKt under its minified name l.t.d: d is step, e is until; each
// hands on to kotlin.ranges.
package l.t;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class d {

    private d() {
    }

    // RangesKt.step
    public static a d(a progression, int step) {
        return new a(RangesKt.step(IntProgression.Companion.fromClosedRange(progression.f, progression.g, progression.h), step));
    }

    // RangesKt.until
    public static c e(int from, int to) {
        IntRange range = RangesKt.until(from, to);
        return new c(range.getFirst(), range.getLast());
    }
}
