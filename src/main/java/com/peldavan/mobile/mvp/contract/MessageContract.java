package com.peldavan.mobile.mvp.contract;

import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;

/**
 * The user's like and reply messages: the new ones (not yet seen on the messages screen) and the
 * earlier ones, page by page. The "me" page only counts the new ones; the messages screen shows
 * both.
 */
public interface MessageContract {

    interface MessageView {
        /** A page of new messages. */
        void showNewMessages(MyMessageEntity myMessageEntity);

        /** A page of messages of another kind than "current" asked for through loadMessages. */
        default void showMessages(MyMessageEntity myMessageEntity) {
        }

        /** A page of earlier messages. */
        default void showHistoryMessages(MyMessageEntity myMessageEntity) {
        }
    }

    interface Presenter {
        /** A look at the messages of a kind ("current": the new ones) without marking them seen. */
        void loadMessages(int offset, String type);

        /** The new messages shown on the messages screen; from now on the server counts them as seen. */
        void loadCurrentMessages(int offset, String type);

        void loadHistoryMessages(int offset, String type);
    }
}
