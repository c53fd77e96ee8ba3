/*
 * The presenter shows a StudentInfo and the view can refresh. NoticeKeys holds the key string for
 * a notice id, reached through the public keys instance.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.StudentInfo;

public interface NoticeContract {
    public static interface Presenter extends BasePresenter<View> {
        public void showStudentInfo(StudentInfo info);
    }
    public static interface View extends BaseView<Presenter> {
        public void refresh();
    }
    final static class NoticeKeys {
        /**
         * The static block sets this to notice_id as well, so keys.getNoticeIdKey() returns
         * notice_id.
         */
        private static String noticeIdKey = "notice_id";
        public final String getNoticeIdKey() {
            return noticeIdKey;
        }
        private NoticeKeys() {}
        static final NoticeKeys INSTANCE;
        static {
            noticeIdKey = "notice_id";
            INSTANCE = new NoticeKeys();
        }
    }
    public static final NoticeKeys keys = NoticeKeys.INSTANCE;
}
