package com.peldavan.mobile.mvp.mpresenter;

import com.peldavan.mobile.mvp.contract.MessageContract;
import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;
import com.peldavan.mobile.thirdframe.subscriber.RequestSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's like and reply messages, 10 a page from an offset. "current" asks for the new ones,
 * "history" for the earlier ones. The messages screen's own request for the new ones marks them
 * seen on the server, so the next visit finds them among the earlier ones; the earlier ones it
 * asks for are those seen before this presenter was made, so a message is never in both parts of
 * one visit.
 */
public class MyMessagePresenter extends BasePresenter<MessageContract.MessageView> implements MessageContract.Presenter {

    private static final int PAGE_SIZE = 10;

    private final long openedAt = System.currentTimeMillis();

    @Override
    public void loadMessages(int offset, final String type) {
        addSubscribe(mRestService.getMyMessages(params(offset, type)), new RequestSubscriber<MyMessageEntity>(false) {
            @Override
            public void onNext(MyMessageEntity myMessageEntity) {
                if (mView == null) {
                    return;
                }
                if ("current".equals(type)) {
                    mView.showNewMessages(myMessageEntity);
                } else {
                    mView.showMessages(myMessageEntity);
                }
            }
        });
    }

    @Override
    public void loadCurrentMessages(int offset, String type) {
        Map<String, Object> params = params(offset, type);
        params.put("mark_seen", 1);
        addSubscribe(mRestService.getMyMessages(params), new RequestSubscriber<MyMessageEntity>(true) {
            @Override
            public void onNext(MyMessageEntity myMessageEntity) {
                if (mView != null) {
                    mView.showNewMessages(myMessageEntity);
                }
            }
        });
    }

    @Override
    public void loadHistoryMessages(int offset, String type) {
        Map<String, Object> params = params(offset, type);
        params.put("seen_before", openedAt);
        addSubscribe(mRestService.getMyMessages(params), new RequestSubscriber<MyMessageEntity>(true) {
            @Override
            public void onNext(MyMessageEntity myMessageEntity) {
                if (mView != null) {
                    mView.showHistoryMessages(myMessageEntity);
                }
            }
        });
    }

    private static Map<String, Object> params(int offset, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("offset", offset);
        params.put("limit", PAGE_SIZE);
        return params;
    }
}
