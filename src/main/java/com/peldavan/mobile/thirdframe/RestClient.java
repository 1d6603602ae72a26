/*
 * Each service method picks an HTTP verb and URL and hands off to `call`, the single path that
 * every request takes. `call` turns the parameters into form fields, sends the request with the
 * bearer token, checks the status and parses the body with the shared Gson. Apart from the
 * singleton, the only state the calls share is that Gson, so requests can run on any scheduler.
 */
package com.peldavan.mobile.thirdframe;

import com.google.gson.Gson;
import com.peldavan.mobile.mvp.mmodel.CoursewareEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussPublishEntity;
import com.peldavan.mobile.mvp.mmodel.DiscussVoteEntity;
import com.peldavan.mobile.mvp.mmodel.FilterTxtEntity;
import com.peldavan.mobile.mvp.mmodel.MyCommentEntity;
import com.peldavan.mobile.mvp.mmodel.MyDiscussEntity;
import com.peldavan.mobile.mvp.mmodel.MyMessageEntity;
import com.peldavan.mobile.mvp.mmodel.NoticeEntity;
import com.peldavan.mobile.mvp.mmodel.ReplyCommentEntity;
import com.peldavan.mobile.base.BaseApplication;
import com.peldavan.net.config.Urls;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import netutils.engine.ResponseCallback;
import netutils.http.HttpHeader;
import netutils.httpclient.core.ParameterList;
import netutils.httpclient.core.BasicHttpClient;
import netutils.httpclient.core.HttpRequestException;
import com.peldavan.mobile.mvp.mmodel.CourseEntity;
import rx.Observable;

/**
 * RestService over the app's HTTP client: each call is made when the Observable is subscribed to,
 * with the user's token (the Authorization header UserUtils builds from it), and its JSON answer is read into the entity by Gson. An error reply
 * (status 400 and up) ends the Observable with an IOException holding the server's message.
 */
public class RestClient implements RestService {

    /**
     * Each `%s` is filled by `String.format` with a course, thread or comment id.
     */
    private static final String DISCUSSION = Urls.BASE_URL + "/v2/course/%s/discussion";
    private static final String THREAD = Urls.BASE_URL + "/v2/discussion/threads/%s";
    private static final String THREAD_VOTE = Urls.BASE_URL + "/v2/discussion/threads/%s/vote";
    private static final String THREAD_COMMENTS = Urls.BASE_URL + "/v2/discussion/threads/%s/comments";
    private static final String THREAD_REPORT = Urls.BASE_URL + "/v2/discussion/threads/%s/abuse_flag";
    private static final String COMMENT_VOTE = Urls.BASE_URL + "/v2/discussion/comments/%s/vote";
    private static final String MY_THREADS = Urls.BASE_URL + "/v2/discussion/my/threads";
    private static final String MY_COMMENTS = Urls.BASE_URL + "/v2/discussion/my/comments";
    private static final String MY_MESSAGES = Urls.BASE_URL + "/v2/discussion/messages";
    private static final String TEXT_CHECK = Urls.BASE_URL + "/v2/text/check";

    /**
     * Created lazily on the first `getService`, which is synchronized so that only one instance is
     * made.
     */
    private static RestClient instance;
    private final Gson gson = new Gson();

    public static synchronized RestService getService() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    @Override
    public Observable<DiscussEntity> getDiscussion(String courseId, Map<String, Object> params) {
        // The same URL serves reading with GET and, in `publishDiscussion`, posting with POST.
        return call("GET", String.format(DISCUSSION, courseId), params, DiscussEntity.class);
    }

    /** A comment id votes on that comment, else on the thread. */
    @Override
    public Observable<DiscussVoteEntity> upvoteDiscussion(String threadId, String commentId, Map<String, Object> params) {
        return call("POST", voteUrl(threadId, commentId), params, DiscussVoteEntity.class);
    }

    @Override
    public Observable<DiscussVoteEntity> unvoteDiscussion(String threadId, String commentId, Map<String, Object> params) {
        return call("DELETE", voteUrl(threadId, commentId), params, DiscussVoteEntity.class);
    }

    @Override
    public Observable<MyCommentEntity> getMyComment(Map<String, Object> params) {
        return call("GET", MY_COMMENTS, params, MyCommentEntity.class);
    }

    @Override
    public Observable<MyDiscussEntity> getMyDiscuss(Map<String, Object> params) {
        return call("GET", MY_THREADS, params, MyDiscussEntity.class);
    }

    @Override
    public Observable<CourseEntity> searchCourses(Map<String, Object> params) {
        return call("GET", Urls.BASE_URL + Urls.GET_SEARCH_URL, params, CourseEntity.class);
    }

    @Override
    public Observable<DiscussPublishEntity> publishDiscussion(String courseId, Map<String, Object> params) {
        return call("POST", String.format(DISCUSSION, courseId), params, DiscussPublishEntity.class);
    }

    @Override
    public Observable<FilterTxtEntity> checkText(Map<String, Object> params) {
        return call("POST", TEXT_CHECK, params, FilterTxtEntity.class);
    }

    @Override
    public Observable<CoursewareEntity> getCourseware(String courseId) {
        // `GET_COURSE_CHAPTERS_URL` takes the course id through `String.format` before the base
        // URL is put in front.
        return call("GET", Urls.BASE_URL + String.format(Urls.GET_COURSE_CHAPTERS_URL, courseId), null, CoursewareEntity.class);
    }

    @Override
    public Observable<NoticeEntity> getNotice(String courseId) {
        // The only parameter is `course_id`; the map cannot be changed.
        return call("GET", Urls.BASE_URL + Urls.COURSES_UPDATE_URL,
                Collections.<String, Object>singletonMap("course_id", courseId), NoticeEntity.class);
    }

    @Override
    public Observable<MyMessageEntity> getMyMessages(Map<String, Object> params) {
        return call("GET", MY_MESSAGES, params, MyMessageEntity.class);
    }

    @Override
    public Observable<ReplyCommentEntity[]> getComments(String threadId, Map<String, Object> params) {
        // The answer is a JSON array, so Gson reads it into an array type.
        return call("GET", String.format(THREAD_COMMENTS, threadId), params, ReplyCommentEntity[].class);
    }

    @Override
    public Observable<ReplyCommentEntity> replyComment(String threadId, Map<String, Object> params) {
        return call("POST", String.format(THREAD_COMMENTS, threadId), params, ReplyCommentEntity.class);
    }

    @Override
    public Observable<DiscussVoteEntity> reportDiscussion(String threadId, Map<String, Object> params) {
        // Reporting abuse returns the same entity type as a vote.
        return call("POST", String.format(THREAD_REPORT, threadId), params, DiscussVoteEntity.class);
    }

    @Override
    public Observable<DiscussVoteEntity> deleteDiscussion(String threadId, Map<String, Object> params) {
        // DELETE on the thread's own URL.
        return call("DELETE", String.format(THREAD, threadId), params, DiscussVoteEntity.class);
    }

    private static String voteUrl(String threadId, String commentId) {
        // A null or empty comment id targets the thread; e.g. thread "t1" with comment "" uses the
        // URL of the thread's vote.
        return commentId == null || commentId.isEmpty()
                ? String.format(THREAD_VOTE, threadId) : String.format(COMMENT_VOTE, commentId);
    }

    private <T> Observable<T> call(final String method, final String url, final Map<String, Object> params,
                                   final Class<T> type) {
        // Nothing is sent until a subscription; each subscription sends the request again, and any
        // exception thrown here ends that subscription with an error.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                ParameterList list = new ParameterList();
                if (params != null) {
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        // Every value is sent as its `String.valueOf` text, so a null value
                        // becomes "null".
                        list.add(new ParameterList.StringParameter(e.getKey(), String.valueOf(e.getValue())));
                    }
                }
                // One-element arrays let the callback store results, since an anonymous class can
                // only capture final locals. The values are read right after the client call, so
                // the callback must have run by then; if it has not, status is still 0 and the
                // request fails.
                final String[] answer = new String[1];
                final int[] status = new int[1];
                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body, Map<String, List<String>> headers) {
                        status[0] = statusCode;
                        answer[0] = body;
                    }

                    @Override
                    public void onFailure(int statusCode, String body, Map<String, List<String>> headers) {
                        status[0] = statusCode;
                        answer[0] = body;
                    }

                    @Override
                    public void onError(int exceptionCode, String message, String requestUrl) {
                        // The exception code takes the place of the status, so the same range
                        // check below handles it.
                        status[0] = exceptionCode;
                        answer[0] = message;
                    }
                };
                HttpHeader header = new HttpHeader();
                // With no token the header is just "Bearer ".
                header.addHeader("Authorization", "Bearer " + (BaseApplication.accessToken == null ? "" : BaseApplication.accessToken));
                BasicHttpClient client = new BasicHttpClient(header);
                try {
                    // Any method other than POST or DELETE is sent as GET.
                    if ("POST".equals(method)) {
                        client.post(url, list, callback);
                    } else if ("DELETE".equals(method)) {
                        client.delete(url, list, callback);
                    } else {
                        client.get(url, list, callback);
                    }
                } catch (HttpRequestException e) {
                    throw new IOException(e.getMessage());
                }
                // Anything below 200 or from 400 up fails; e.g. 404 with {"error":"not found"}
                // throws IOException("not found").
                if (status[0] < 200 || status[0] >= 400) {
                    throw new IOException(errorMessage(answer[0]));
                }
                // A body that does not match the type makes Gson throw, which also ends the
                // Observable with an error.
                return gson.fromJson(answer[0], type);
            }
        });
    }

    /** The "error" of an error reply, or the reply itself. */
    private static String errorMessage(String body) {
        // A body that is not a JSON object, including null, is returned as it is; a JSON object
        // without "error" is also returned whole.
        try {
            return new JSONObject(body).optString("error", body);
        } catch (Exception e) {
            return body;
        }
    }
}
