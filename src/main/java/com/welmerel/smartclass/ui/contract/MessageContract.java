/*
 * Pairs a message view with its presenter. The view loads message pages through Rx, marks a
 * message read with a time, sends text and names the Teacher. The presenter builds messages,
 * reacts to read, delete and send results, gives the last id and refreshes.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Message;
import com.welmerel.smartclass.model.MessageBody;
import com.welmerel.smartclass.model.Teacher;

import java.util.List;

public interface MessageContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public rx.Observable<List<Message>> loadMessages(int page, int count);
        /**
         * 标记信息为已读
         */
        void markRead(Message message, long time);
        void sendMessage(String content);
        Teacher getTeacher();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 创建或构造消息
         * @param isSend 是否消息已经被送达
         * @param messageBody 消息主体
         * @param time 消息发送时间
         * @param status 消息状态
         */
        Message createMessage(boolean isSend, MessageBody messageBody, long time, int status);

        /**
         * 当消息被标记为已读
         * @param time 消息发送时间
         */
        void onMessageRead(long time);

        /**
         * Deletion is keyed by a long id, while read marking is keyed by send time.
         */
        void onMessageDeleted(long id);
        void onSendState(boolean done);
        long getLastId();
        void refresh();
    }

}
