package com.syrorio.raz.di.component;

import com.syrorio.raz.ui.fragment.ListenLookPracticeFragment;
import com.syrorio.raz.ui.fragment.ListenerTopicPracticeFragment;

/**
 * One inject method per fragment type; a fragment must be injected before it uses any injected
 * field.
 */
public interface FragmentComponent {

    /**
     * The overload is chosen by the argument's declared type, so callers must pass the concrete
     * fragment type.
     */
    void inject(ListenLookPracticeFragment fragment);

    void inject(ListenerTopicPracticeFragment fragment);
}
