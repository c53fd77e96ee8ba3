/*
 * Adapts a one-argument Kotlin function into a View click listener, passing the clicked view to it
 * on every click.
 */
package com.welmerel.smartclass.ui;

public final class ClickListener implements android.view.View.OnClickListener {
    private final kotlin.jvm.functions.Function1 function;
    
    @java.lang.Override()
    public final void onClick(android.view.View view) {
        function.invoke(view);
    }
    
    public ClickListener(kotlin.jvm.functions.Function1 function) {
        super();
        this.function = function;
    }
}
