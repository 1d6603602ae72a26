package com.peldavan.net.interf;

import com.peldavan.net.callback.VerticalsCallback;

import netutils.http.HttpHeader;

/**
 * The verticals of one sequence: its units and their videos (with the quizzes in them).
 */
public interface VerticalsApi {

    void getVerticals(HttpHeader header, String courseId, String sequenceId, VerticalsCallback listener);
}
