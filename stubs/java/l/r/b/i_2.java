// Stands in for kotlin.jvm.internal.Intrinsics under its minified name l.r.b.i_2: each member
// hands on to the Kotlin standard library's Intrinsics.
package l.r.b;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 {

    private i_2() {
    }

    // Intrinsics.areEqual
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    // Intrinsics.checkNotNullExpressionValue
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    // Intrinsics.checkNotNullParameter
    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    // Intrinsics.checkParameterIsNotNull
    public static void f(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    // Intrinsics.throwUninitializedPropertyAccessException
    public static void k(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
