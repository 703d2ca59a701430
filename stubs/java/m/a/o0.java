// Stands in for kotlinx.coroutines.Dispatchers under its minified name m.a.o0: b_3 is
// Dispatchers.IO, c is Dispatchers.Default.
package m.a;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class o0 {

    public static final CoroutineDispatcher b_3 = Dispatchers.getIO();

    public static final CoroutineDispatcher c = Dispatchers.getDefault();

    private o0() {
    }
}
