/*
 * Continuation that holds the state of a suspended show call on a FullScreenAdController. When it
 * resumes, it stores the resumed value, marks the label, and calls showIfReady again with itself
 * and a null first argument.
 */
package app.ads;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.prirobex.selrilix.ad.FullScreenAdController", f = "FullScreenAdController.kt", l = {77}, m = "show$suspendImpl")
public final class ShowSuspendContinuation extends ContinuationImpl {
    public final FullScreenAdController controller;
    public int label;
    public Object result;

    public ShowSuspendContinuation(FullScreenAdController fullScreenAdController, Continuation continuation) {
        super(continuation);
        this.controller = fullScreenAdController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label before calling showIfReady again marks this call as a
        // resumption. The value it was resumed with is kept in result.
        this.label |= Integer.MIN_VALUE;
        return controller.showIfReady(null, this);
    }
}
