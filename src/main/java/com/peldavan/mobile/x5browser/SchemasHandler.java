package com.peldavan.mobile.x5browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen a schema link names (SchemasBlockList), for the links a screen does not handle
 * itself: web pages (http, https, html, default) in WebViewActivity, a course's introduction or
 * courseware, login, the knowledge page (fragment), the self-paced and category course lists,
 * the user's courses, account and downloads, and a VR video. The link's key values go to the
 * screen as string extras under their own names, course ids also as "course_id". Screens are
 * named by class name, so the router does not tie the web page screen to every screen it may
 * open. Share, mail, whiteboard, enroll, verify and cancelverify belong to the screen that shows
 * the page and are left alone here.
 */
public class SchemasHandler {

    private static final String GUI = "com.peldavan.mobile.gui.";

    private static final Map<Integer, String> SCREENS = new HashMap<Integer, String>();

    static {
        SCREENS.put(SchemasBlockList.TYPE_COURSE_INTRO, GUI + "NCourseIntroduceActivity");
        SCREENS.put(SchemasBlockList.TYPE_COURSEWARE, GUI + "NCourseDetailActivity");
        SCREENS.put(SchemasBlockList.TYPE_COURSEDETAIL, GUI + "NCourseDetailActivity");
        SCREENS.put(SchemasBlockList.TYPE_ATTEND_CLASS, GUI + "NCourseDetailActivity");
        SCREENS.put(SchemasBlockList.TYPE_LOGIN, GUI + "LoginActivity");
        SCREENS.put(SchemasBlockList.TYPE_FRAGMENT, GUI + "KnowledgeActivity");
        SCREENS.put(SchemasBlockList.TYPE_SELFPACED, GUI + "SelfPacedActivity");
        SCREENS.put(SchemasBlockList.TYPE_CATEGORYLIST, GUI + "CategoryListActivity");
        SCREENS.put(SchemasBlockList.TYPE_COURSES_CATEGORY, GUI + "CategoryListActivity");
        SCREENS.put(SchemasBlockList.TYPE_MYCOURSES, GUI + "MyCourseContainerActivity");
        SCREENS.put(SchemasBlockList.TYPE_MYACCOUNT, GUI + "MyAccountActivity");
        SCREENS.put(SchemasBlockList.TYPE_DOWNLOAD, GUI + "NDownloadCardActivity");
        SCREENS.put(SchemasBlockList.TYPE_VR_VIDEO, GUI + "XTVrVideoActivity");
    }

    /**
     * @param needParams web pages opened get the app's parameters appended ("need_params")
     * @param finish     the calling screen closes once the new one is started
     * @return whether a screen was started
     */
    public static boolean handleSchema(SchemasData data, Activity activity, boolean needParams, boolean finish) {
        if (data == null || activity == null) {
            return false;
        }
        String schema = data.getStrSchemas();
        int type = schema.hashCode();
        Intent intent = new Intent();
        for (Map.Entry<String, Object> value : data.getKeyValue().entrySet()) {
            intent.putExtra(value.getKey(), Uri.decode(String.valueOf(value.getValue())));
        }
        if (SchemasBlockList.isHttpSchemas(schema) || type == SchemasBlockList.TYPE_HTML
                || type == SchemasBlockList.TYPE_DEFAULT) {
            String url = SchemasBlockList.isHttpSchemas(schema) ? data.getStrUrl() : Uri.decode(data.getStrValue("url"));
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            intent.setClassName(activity, GUI + "WebViewActivity");
            intent.putExtra("startpage", url);
            intent.putExtra("title", Uri.decode(data.getStrValue("title")));
            intent.putExtra("need_params", needParams);
        } else if (SCREENS.containsKey(type)) {
            intent.setClassName(activity, SCREENS.get(type));
            if (!TextUtils.isEmpty(data.getStrValue("courseid"))) {
                intent.putExtra("course_id", Uri.decode(data.getStrValue("courseid")));
                intent.putExtra("course_name", "");
            }
            if (type == SchemasBlockList.TYPE_FRAGMENT) {
                intent.putExtra("knowledge_id", Uri.decode(data.getStrValue("id")));
                intent.putExtra("knowledge_url", Uri.decode(data.getStrValue("url")));
            }
        } else {
            return false;
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
        return true;
    }

}
