// Stands in for kotlin.Unit under its minified name l.l_2: a is Unit.INSTANCE. As a type argument
// (the result type of the drawer's click callback) it only marks a result that no caller reads.
package l;

public final class l_2 {

    private l_2() {
    }

    // Unit.INSTANCE
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
