// Stands in for the merged helper class j.a.a.j.g_2, whose statics are Kotlin standard library
// helpers: w is CollectionsKt.collectionSizeOrDefault, J0 is StringsKt.toFloatOrNull, v is
// CloseableKt.closeFinally. Each hands on to the Kotlin standard library.
package j.a.a.j;

import java.io.Closeable;

public final class g_2 {

    private g_2() {
    }

    // CollectionsKt.collectionSizeOrDefault
    public static int w(Iterable<?> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    // StringsKt.toFloatOrNull
    public static Float J0(String text) {
        return kotlin.text.StringsKt.toFloatOrNull(text);
    }

    // CloseableKt.closeFinally
    public static void v(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
