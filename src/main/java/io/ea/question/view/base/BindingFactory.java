/*
 * Hands out reviewer bindings through a shared default factory reached as FACTORY.getFactory().
 * The default ignores the requested question type and builds a new CompositeBinding on every call.
 * The Holder's static block creates that default factory once, when Holder is loaded.
 */
package io.ea.question.view.base;

import io.ea.question.model.Question;
import io.ea.question.model.QuestionInfo;

import kotlin.Metadata;

public interface BindingFactory {

    <T extends Question<? extends QuestionInfo, ?, ?>> ReviewerBinding<T> createBinding();

    BindingFactory.Holder FACTORY = BindingFactory.Holder.INSTANCE;

    @Metadata
    final class Holder {

        static final BindingFactory.Holder INSTANCE = new Holder();

        private static final BindingFactory DEFAULT_BINDING;

        public final BindingFactory getFactory() {
            return DEFAULT_BINDING;
        }

        private Holder() {
        }

        static {
            BindingFactory factory = new BindingFactory() {
                @Override
                public <T extends Question<? extends QuestionInfo, ?, ?>> ReviewerBinding<T> createBinding() {
                    // Each call returns a fresh binding, so no binding state is shared between
                    // questions.
                    return (ReviewerBinding) newComposite();
                }

               public  <T extends Question<? extends QuestionInfo, ?, ?>>
                        CompositeBinding newComposite() {
                    return new CompositeBinding();
                }
            };
            DEFAULT_BINDING = factory;
        }
    }

}
