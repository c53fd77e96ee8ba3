/*
 * Turns a one-argument Kotlin function into a View click listener; every click invokes it with the
 * clicked view.
 */
package com.welmerel.smartclass.ui;

public final class FunctionClickListener implements android.view.View.OnClickListener {
    private final kotlin.jvm.functions.Function1 function;
    
    @java.lang.Override()
    public final void onClick(android.view.View view) {
        function.invoke(view);
    }
    
    public FunctionClickListener(kotlin.jvm.functions.Function1 function) {
        super();
        this.function = function;
    }
}
