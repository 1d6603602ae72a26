package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import courseserver.CourseServer;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The self-paced courses of a category, shown from the course server's stand-in and opened as a
 * person would.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    /** A category's self-paced courses show (not its others); a tap opens the course's introduction. */
    @Test
    public void selfPacedCoursesOfACategoryOpenTheirIntroduction() {
        Intent intent = new Intent().putExtra("category_id", 1).putExtra("category_name", "Computer Science");
        SelfPacedActivity screen = Robolectric.buildActivity(SelfPacedActivity.class, intent).setup().get();
        TextView course = waitForText(screen, "Introduction to Programming");
        assertNotNull(course);
        assertNull(findText(screen, "Data Structures"));

        ((View) course.getParent().getParent()).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NCourseIntroduceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("course-v1:Northbridge+CS101+2024", opened.getStringExtra("course_id"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the stand-in's answers to be shown. */
    private static TextView waitForText(Activity activity, String text) {
        for (int i = 0; i < 500; i++) {
            idle();
            TextView found = findText(activity, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
