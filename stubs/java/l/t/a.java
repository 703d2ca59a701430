// Stands in for kotlin.ranges.IntProgression under its minified name l.t.a: f, g and h are its
// first, last and step, as kotlin.ranges computes them.
package l.t;

import kotlin.ranges.IntProgression;

public class a {

    public final int f;
    public final int g;
    public final int h;

    a(IntProgression progression) {
        this.f = progression.getFirst();
        this.g = progression.getLast();
        this.h = progression.getStep();
    }
}
