/*
 * Lazy initializer that builds the single Component when Component's companion first asks for it;
 * the instance stays empty until initialize runs.
 */
package com.welmerel.component;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

final class ComponentInitializer extends Lambda implements Function0 {

    public static final ComponentInitializer INSTANCE = new ComponentInitializer();

    ComponentInitializer() {
        super(0);
    }

    public final Component create() {
        return new Component((DefaultConstructorMarker) null);
    }

    @Override
    public Object invoke() {
        return create();
    }
}
