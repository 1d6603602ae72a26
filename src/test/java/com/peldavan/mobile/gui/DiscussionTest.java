package com.peldavan.mobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.fragment.DiscussFragment;
import com.peldavan.mobile.mvp.mmodel.DiscussEntity;
import com.peldavan.mobile.mvp.mmodel.ReplyCommentEntity;
import com.peldavan.mobile.thirdframe.RestClient;

import courseserver.CourseServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * A course's discussion, driven as a person would with the course server's stand-in running: a
 * post written in DiscussPublishActivity (started as the course page starts it) shows in the
 * course's discussion tab, where a praise counts as the user's vote on it; the checks before
 * publishing keep an empty title and a blocked word out. A signed-in user opens a thread from the
 * course page's discussion tab and comments on it, replies to the comment, votes on it, reports the
 * thread and deletes it; an empty reply is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    private static final String MATH201 = "course-v1:Eastlake+MATH201+2024";

    @BeforeClass
    public static void startServer() throws Exception {
        CourseServer.startForApp().stop(); // a fresh server: no earlier test's data
        CourseServer.startForApp();
    }

    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private NCourseDetailActivity coursePage;

    @Before
    public void logIn() {
        CourseScreens.logIn();
    }

    @After
    public void closeAndLogOut() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        CourseScreens.logOut();
    }

    @Test
    public void aPublishedPostShowsInTheCoursesDiscussion() {
        DiscussPublishActivity publish = write(MATH201, "Eigenvalues of a rotation", "Why are they complex?");
        for (int i = 0; i < 500 && !publish.isFinishing(); i++) {
            CourseScreens.idle();
        }
        assertTrue(publish.isFinishing());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscussFragment discussion = new DiscussFragment();
        discussion.setCourseId(MATH201);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discussion).commitNow();
        discussion.setUserVisibleHint(true);
        TextView title = CourseScreens.waitForText(host, "Eigenvalues of a rotation");
        assertNotNull(title);

        // A praise on the row is the user's vote on that thread, which the list shows when opened again.
        ((View) title.getParent()).findViewById(R.id.ll_discuss_praise).performClick();
        CourseScreens.idle();
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscussFragment reopened = new DiscussFragment();
        reopened.setCourseId(MATH201);
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reopened).commitNow();
        reopened.setUserVisibleHint(true);
        assertNotNull(CourseScreens.waitForText(again, "赞 1"));
    }

    @Test
    public void anEmptyTitleOrABlockedWordIsNotPublished() {
        DiscussPublishActivity publish = write(MATH201, "  ", "A body");
        CourseScreens.idle();
        assertEquals("请输入讨论主题", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        ((EditText) publish.findViewById(R.id.et_discuss_title)).setText("Cheap offers");
        ((EditText) publish.findViewById(R.id.et_discuss_body)).setText("buy spamword now");
        publish.findViewById(R.id.btn_publish).performClick();
        for (int i = 0; i < 500 && !String.valueOf(ShadowToast.getTextOfLatestToast()).contains("spamword"); i++) {
            CourseScreens.idle();
        }
        assertEquals("你发布的内容有广告词汇，如 spamword", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aCommentAndItsReplyAreListedCountedAndInMyComments() throws Exception {
        DiscussDetailActivity thread = openThread("Determinants");
        thread.findViewById(R.id.ll_discuss_detail_comment).performClick();
        reply(thread, "The volume scale");
        TextView comment = listed(thread, "The volume scale");

        // The comment's 回复 addresses the reply bar to it; the reply shows under the comment.
        ((View) comment.getParent()).findViewById(R.id.tv_comment_reply).performClick();
        assertEquals("回复 Lin Wei", ((EditText) thread.findViewById(R.id.et_reply_comment)).getHint().toString());
        reply(thread, "With its sign");
        listed(thread, "Lin Wei：With its sign");
        assertNotNull(CourseScreens.findText(thread, "评论 2"));
        assertNull(CourseScreens.findText(thread, "还没有评论"));
        assertEquals(2, storedThread(thread).getComments_count());

        // Back on the course's discussion the thread counts both.
        thread.findViewById(R.id.iv_back).performClick();
        assertNotNull(CourseScreens.waitForText(coursePage, "评论 2"));

        // The user's discussion ("me" page): the thread is under "my comments".
        MyCourseDiscussActivity mine = open(MyCourseDiscussActivity.class, new Intent());
        ((View) CourseScreens.waitForText(mine, "我的评论").getParent()).performClick();
        View myComments = mine.findViewById(R.id.comment_recyclerview);
        CourseScreens.waitUntil(() -> CourseScreens.find(myComments, "Determinants") != null);
        // A praise there is the user's vote on the thread.
        ((ViewGroup) myComments).getChildAt(0).findViewById(R.id.ll_discuss_praise).performClick();
        CourseScreens.waitUntil(() -> storedThread(thread).getVotes().getUp_count() == 1);
    }

    @Test
    public void anEmptyReplyIsRefused() throws Exception {
        DiscussDetailActivity thread = openThread("Basis");
        thread.findViewById(R.id.ll_discuss_detail_comment).performClick();
        reply(thread, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertNotNull(CourseScreens.findText(thread, "还没有评论"));
        assertEquals(0, storedComments(thread).length);
    }

    @Test
    public void aVoteOnACommentIsKeptAndTakenBack() throws Exception {
        DiscussDetailActivity thread = openThread("Rank");
        thread.findViewById(R.id.ll_discuss_detail_comment).performClick();
        reply(thread, "Count the pivots");
        View row = (View) listed(thread, "Count the pivots").getParent();

        row.findViewById(R.id.tv_comment_praise).performClick();
        assertNotNull(CourseScreens.waitForText(thread, "赞 1"));
        CourseScreens.waitUntil(() -> storedComments(thread)[0].getContent().getVotes().getUp_count() == 1);
        assertEquals("up", storedComments(thread)[0].getAnnotated_content_info().getVoted());

        row.findViewById(R.id.tv_comment_praise).performClick();
        assertNotNull(CourseScreens.waitForText(thread, "赞 0"));
        CourseScreens.waitUntil(() -> storedComments(thread)[0].getContent().getVotes().getUp_count() == 0);
    }

    @Test
    public void aReportFlagsTheThread() throws Exception {
        DiscussDetailActivity thread = openThread("Span");
        thread.findViewById(R.id.tv_report).performClick();
        CourseScreens.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(storedThread(thread).getAbuse_flaggers().contains(CourseScreens.UID));
    }

    @Test
    public void theMoreMenuDeletesTheUsersThread() throws Exception {
        DiscussDetailActivity thread = openThread("Kernel");
        thread.findViewById(R.id.iv_more).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("删除", more.getMenu().getItem(0).getTitle().toString());
        more.getMenu().performIdentifierAction(more.getMenu().getItem(0).getItemId(), 0);

        CourseScreens.waitUntil(thread::isFinishing);
        CourseScreens.idle();
        assertNull(CourseScreens.findText(coursePage, "Kernel"));
        assertNull(storedThread(thread));
    }

    /** Publishes a thread of that title in MATH201, then opens it as a person does: the course page, its discussion tab, the thread. */
    private DiscussDetailActivity openThread(String title) throws Exception {
        DiscussPublishActivity publish = write(MATH201, title, "A question on " + title);
        CourseScreens.waitUntil(publish::isFinishing);
        coursePage = open(NCourseDetailActivity.class, new Intent().putExtra("course_id", MATH201));
        CourseScreens.waitForText(coursePage, "讨论区").performClick();
        ((View) CourseScreens.waitForText(coursePage, title).getParent()).performClick();
        return open(DiscussDetailActivity.class, shadowOf(coursePage).getNextStartedActivity());
    }

    private static void reply(DiscussDetailActivity thread, String text) {
        CourseScreens.idle(); // the tap that opened the reply bar is over
        AccountScreens.type(thread, R.id.et_reply_comment, text);
        AccountScreens.tap(thread, R.id.btn_reply_comment);
        CourseScreens.idle();
    }

    /** The text in the thread's comment list, once the stand-in's answer shows there. */
    private static TextView listed(DiscussDetailActivity thread, String text) throws Exception {
        View list = thread.findViewById(R.id.comment_expandlistview);
        CourseScreens.waitUntil(() -> CourseScreens.findText(thread, text) != null && CourseScreens.find(list, text) != null);
        return CourseScreens.find(list, text);
    }

    /** The thread's comments as the stand-in keeps them. */
    private static ReplyCommentEntity[] storedComments(DiscussDetailActivity thread) {
        return RestClient.getService().getComments(thread.getIntent().getStringExtra("id"), new HashMap<String, Object>())
                .toBlocking().first();
    }

    /** The thread as the course's discussion lists it, or null once it is gone. */
    private static DiscussEntity.DiscussionDataBean storedThread(DiscussDetailActivity thread) {
        for (DiscussEntity.DiscussionDataBean t : RestClient.getService()
                .getDiscussion(MATH201, new HashMap<String, Object>()).toBlocking().first().getDiscussion_data()) {
            if (t.getId().equals(thread.getIntent().getStringExtra("id"))) {
                return t;
            }
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    private static DiscussPublishActivity write(String courseId, String title, String body) {
        Intent intent = new Intent().putExtra("course_id", courseId);
        DiscussPublishActivity publish = Robolectric.buildActivity(DiscussPublishActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.et_discuss_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_discuss_body)).setText(body);
        publish.findViewById(R.id.btn_publish).performClick();
        return publish;
    }
}
