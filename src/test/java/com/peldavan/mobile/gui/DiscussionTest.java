package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.fragment.DiscussFragment;

import courseserver.CourseServer;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A course's discussion, driven as a person would with the course server's stand-in running: a
 * post written in DiscussPublishActivity (started as the course page starts it) shows in the
 * course's discussion tab, where a praise counts as the user's vote on it; the checks before
 * publishing keep an empty title and a blocked word out.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    private static final String MATH201 = "course-v1:Eastlake+MATH201+2024";

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    @Test
    public void aPublishedPostShowsInTheCoursesDiscussion() {
        DiscussPublishActivity publish = write(MATH201, "Eigenvalues of a rotation", "Why are they complex?");
        for (int i = 0; i < 500 && !publish.isFinishing(); i++) {
            idle();
        }
        assertTrue(publish.isFinishing());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscussFragment discussion = new DiscussFragment();
        discussion.setCourseId(MATH201);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discussion).commitNow();
        discussion.setUserVisibleHint(true);
        TextView title = waitForText(host, "Eigenvalues of a rotation");
        assertNotNull(title);

        // A praise on the row is the user's vote on that thread, which the list shows when opened again.
        ((View) title.getParent()).findViewById(R.id.ll_discuss_praise).performClick();
        idle();
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscussFragment reopened = new DiscussFragment();
        reopened.setCourseId(MATH201);
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reopened).commitNow();
        reopened.setUserVisibleHint(true);
        assertNotNull(waitForText(again, "赞 1"));
    }

    @Test
    public void anEmptyTitleOrABlockedWordIsNotPublished() {
        DiscussPublishActivity publish = write(MATH201, "  ", "A body");
        idle();
        assertEquals("请输入讨论主题", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        ((EditText) publish.findViewById(R.id.et_discuss_title)).setText("Cheap offers");
        ((EditText) publish.findViewById(R.id.et_discuss_body)).setText("buy spamword now");
        publish.findViewById(R.id.btn_publish).performClick();
        for (int i = 0; i < 500 && !String.valueOf(ShadowToast.getTextOfLatestToast()).contains("spamword"); i++) {
            idle();
        }
        assertEquals("你发布的内容有广告词汇，如 spamword", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    private static DiscussPublishActivity write(String courseId, String title, String body) {
        Intent intent = new Intent().putExtra("course_id", courseId);
        DiscussPublishActivity publish = Robolectric.buildActivity(DiscussPublishActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.et_discuss_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_discuss_body)).setText(body);
        publish.findViewById(R.id.btn_publish).performClick();
        return publish;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static TextView waitForText(FragmentActivity activity, String text) {
        for (int i = 0; i < 500; i++) {
            idle();
            TextView found = findText(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
