package com.welmerel.smartclass.ui.presenter.fragment;

/**
 * The course screen's last tab: the course's resources (materials of kind 4), listed and opened
 * like the assignments of the other tabs, by the same fragment.
 */
public final class ResourceTabFragment {
    /**
     * Resources are kind 4. The other tabs use the same fragment with other kinds.
     */
    private static final int KIND_RESOURCE = 4;

    private ResourceTabFragment() {
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Builds the resource tab for courseId with no further argument.
         */
        public static AssignmentPresenter newInstance(int courseId) {
            return AssignmentPresenter.factory.newInstance(courseId, KIND_RESOURCE, "");
        }
    }
}
