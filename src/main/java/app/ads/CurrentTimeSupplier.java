/*
 * Supplies the current wall-clock time in milliseconds each time it is invoked, as a shared
 * singleton Function0.
 */
package app.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CurrentTimeSupplier extends Lambda<Long> implements Function0<Long> {
    public static final CurrentTimeSupplier INSTANCE = new CurrentTimeSupplier();

    public CurrentTimeSupplier() {
        super(0);
    }

    public Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
