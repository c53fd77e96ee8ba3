/*
 * Package-private listener that forwards each click to a wrapped one-argument function with the
 * clicked view; its result is discarded.
 */
package com.welmerel.smartclass.ui;

final class ClickListenerWrapper implements android.view.View.OnClickListener {
    private final kotlin.jvm.functions.Function1 function;
    
    @java.lang.Override()
    public final void onClick(android.view.View view) {
        function.invoke(view);
    }
    
    ClickListenerWrapper(kotlin.jvm.functions.Function1 function) {
        super();
        this.function = function;
    }
}
