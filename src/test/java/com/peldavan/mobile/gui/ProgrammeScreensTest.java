package com.peldavan.mobile.gui;

import static com.peldavan.mobile.gui.CourseScreens.findText;
import static com.peldavan.mobile.gui.CourseScreens.idle;
import static com.peldavan.mobile.gui.CourseScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.R;

import courseserver.CourseServer;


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

    /** A category without a self-paced course says there is none, without a picture. */
    @Test
    public void aCategoryWithoutSelfPacedCoursesSaysSo() {
        Intent intent = new Intent().putExtra("category_id", 2).putExtra("category_name", "Mathematics");
        SelfPacedActivity screen = Robolectric.buildActivity(SelfPacedActivity.class, intent).setup().get();
        assertNotNull(waitForText(screen, screen.getString(R.string.empty_no_open_course)));
        assertEquals(View.GONE, screen.findViewById(R.id.img_empty).getVisibility());
    }
}
