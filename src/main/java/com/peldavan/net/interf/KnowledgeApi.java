package com.peldavan.net.interf;

import com.peldavan.net.callback.KnowledgeListCallback;

import netutils.http.HttpHeader;

/**
 * A course's knowledge fragments (short pages on one point), a page of them at a time.
 */
public interface KnowledgeApi {

    void getCourseKnowledge(HttpHeader header, String courseId, int offset, int limit, KnowledgeListCallback listener);
}
