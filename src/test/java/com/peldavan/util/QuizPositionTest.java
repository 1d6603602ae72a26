package com.peldavan.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.peldavan.mediaplayer.VideoBaseBean;
import com.peldavan.net.bean.GetExerciseBean;
import com.peldavan.net.engine.ParserEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A video's quizzes come up at their place on the timeline: the position the server gives (in
 * seconds or as a clock) is read into seconds, and a quiz without a readable place never comes up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizPositionTest {

    @Test
    public void quizzesComeUpAtTheirPlaceOnTheTimeline() throws Exception {
        VideoBaseBean video = new VideoBaseBean();
        video.setQuizs(Arrays.asList(quiz("75"), quiz("1:02:05"), quiz("")));

        assertEquals(0, video.isContainsQuiz(74500, 75400));
        assertEquals(1, video.isContainsQuiz(3725000, 3725000));
        assertEquals(-1, video.isContainsQuiz(0, 1000));
    }

    private static GetExerciseBean quiz(String position) throws Exception {
        return ParserEngine.parserProblem(new JSONObject().put("id", "q" + position).put("position", position));
    }
}
