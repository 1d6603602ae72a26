package com.peldavan.net.interf;

import com.peldavan.net.callback.ProblemListCallback;

import netutils.http.HttpHeader;

/**
 * The exercises of a sequence (by vertical), or the quizzes in a chapter's videos.
 */
public interface ExerciseApi {

    void fetchExerciseListBySequence(HttpHeader header, LoadingDialogable loader, String courseId, String sequenceId,
                                     ProblemListCallback listener);

    void fetchExerciseListByChapter(HttpHeader header, LoadingDialogable loader, String courseId, String chapterId,
                                    ProblemListCallback listener);
}
