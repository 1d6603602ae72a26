package courseserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fudaoserver.FudaoServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the course server (the host of Urls.ROOT_URL), which can't be had here. It listens
 * on 127.0.0.1 on a free port and keeps its data in memory, seeded from course-server.json beside
 * it: categories, organisations, teachers, courses with chapters, sequences and videos, and the one
 * user every request acts for. It answers the endpoints RequestEngine calls, in the JSON shapes
 * ParserEngine reads (and the plain pages and images the app's web pages and downloads load), and
 * does their work: settings are stored and read back, reminders switch on
 * and off, follows are recorded, a course position reported is kept (and orders the user's recent
 * courses); the discover page's banners and blocks, the hot courses and the current release come
 * from the seed, and the release's APK file is served under /releases/. An unknown id or a
 * missing parameter gets the error reply {"error_code", "error"} that ParserEngine.parserErrData
 * reads.
 */
public class CourseServer {

    /** The seed data, relative to the project directory the build runs in. */
    public static final String DATA_FILE = "stubs/server/course-server.json";

    /**
     * The settings that name the app's hosts (see Urls, LogBean, VideoUtils, BaseVideoPlayer). The
     * tutoring hosts are the tutoring stand-in's (FudaoServer.HOST_SETTINGS).
     */
    public static final String[] HOST_SETTINGS = {"host.root", "host.log", "host.video", "host.heartbeat"};

    private static CourseServer forApp;
    private static int appPort;

    private final HttpServer server;
    private final JsonObject data;
    private final JsonObject user;

    private CourseServer(JsonObject data, int port) throws IOException {
        this.data = data;
        this.user = data.getAsJsonObject("user");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/videos/", this::videoFile);
        server.createContext("/api/v2/s_log", this::videoLog);
        server.createContext("/api/v2/logs", this::logFiles);
        server.start();
    }

    /** A server of its own on a free port, seeded from DATA_FILE. */
    public static CourseServer start() throws IOException {
        return start(0);
    }

    private static CourseServer start(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            return new CourseServer(JsonParser.parseReader(reader).getAsJsonObject(), port);
        }
    }

    /**
     * The server the app talks to: started once, with every host setting pointed at it, and the
     * tutoring stand-in with it (Urls names both hosts, whichever test loads it first). Call it
     * before the app loads Urls. Once stopped, it starts again, freshly seeded, on the same port,
     * since the app keeps the host it read.
     */
    public static synchronized CourseServer startForApp() throws IOException {
        FudaoServer.startForApp();
        if (forApp == null) {
            forApp = start(appPort);
            appPort = forApp.server.getAddress().getPort();
            for (String setting : HOST_SETTINGS) {
                System.setProperty(setting, forApp.url());
            }
        }
        return forApp;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        synchronized (CourseServer.class) {
            if (forApp == this) {
                forApp = null;
            }
        }
    }

    /** The data in memory, for a test to set up a state the seed lacks. */
    public JsonObject data() {
        return data;
    }

    // ---------------------------------------------------------------- dispatch

    private interface Route {
        Reply answer(Matcher path, Map<String, String> params);
    }

    private static final class Reply {
        final int status;
        final JsonElement body;
        /** A body that is no JSON (a page, an image) and its content type; see file(). */
        byte[] file;
        String type = "application/json; charset=utf-8";

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private final List<Object[]> routes = new ArrayList<Object[]>();

    {
        on("GET", "/api/v2/appsetting", (p, q) -> getSetting(q));
        on("POST", "/api/v2/appsetting", (p, q) -> postSetting(q));
        on("GET", "/api/v2/course_verify/([^/]+)", (p, q) -> courseIsFree(p.group(1), q.get("chapter_id")));
        on("GET", "/api/v2/courses/remind/switch", (p, q) -> remindSwitch());
        on("POST", "/api/v2/courses/remind/switch", (p, q) -> setRemindSwitch("on", 201));
        on("DELETE", "/api/v2/courses/remind/switch", (p, q) -> setRemindSwitch("off", 204));
        on("GET", "/api/v2/courses/remind", (p, q) -> remindList());
        on("POST", "/api/v2/course/([^/]+)/remind", (p, q) -> remindCourse(p.group(1), true));
        on("DELETE", "/api/v2/course/([^/]+)/remind", (p, q) -> remindCourse(p.group(1), false));
        on("GET", "/api/web/miniprogram/search", (p, q) -> search(q));
        on("GET", "/api/web/miniprogram/org/(\\d+)", (p, q) -> orgPage(Integer.parseInt(p.group(1))));
        on("GET", "/api/web/miniprogram/org/(\\d+)/courses", (p, q) -> orgCourses(Integer.parseInt(p.group(1)), q));
        on("POST", "/api/web/miniprogram/org/(\\d+)/favor", (p, q) -> follow("orgs", "followed_orgs", Integer.parseInt(p.group(1)), true));
        on("DELETE", "/api/web/miniprogram/org/(\\d+)/favor", (p, q) -> follow("orgs", "followed_orgs", Integer.parseInt(p.group(1)), false));
        on("GET", "/api/web/miniprogram/staff/(\\d+)", (p, q) -> staffPage(Integer.parseInt(p.group(1))));
        on("GET", "/api/web/miniprogram/staff/(\\d+)/courses", (p, q) -> staffCourses(Integer.parseInt(p.group(1)), q));
        on("POST", "/api/web/miniprogram/staff/(\\d+)/favor", (p, q) -> follow("teachers", "followed_staffs", Integer.parseInt(p.group(1)), true));
        on("DELETE", "/api/web/miniprogram/staff/(\\d+)/favor", (p, q) -> follow("teachers", "followed_staffs", Integer.parseInt(p.group(1)), false));
        on("GET", "/api/v2/courses/recent", (p, q) -> recentCourses());
        on("GET", "/api/v2/courses/hot", (p, q) -> hotCourses());
        on("POST", "/api/v2/courses/sync", (p, q) -> syncCourse(q));
        on("GET", "/api/v2/banners", (p, q) -> banners());
        on("GET", "/api/v2/home", (p, q) -> homeContent());
        on("GET", "/api/v2/upgrade/Android", (p, q) -> release());
        on("GET", "/api/v2/video/([^/]+)", (p, q) -> videoUrls(p.group(1), q.get("quality")));
        on("GET", "/heartbeat", (p, q) -> heartbeat(q));
    }

    // ---------------------------------------------------------------- a course: introduction, enrolment, collecting

    {
        on("GET", "/api/v2/course/([^/]+)", (p, q) -> courseDetail(p.group(1)));
        on("GET", "/api/v2/course/([^/]+)/staffs", (p, q) -> courseTeachers(p.group(1)));
        on("GET", "/api/v2/courses/enroll", (p, q) -> enrollState(q.get("course_id")));
        on("POST", "/api/v2/courses/enroll", (p, q) -> enroll(q.get("course_id")));
        on("DELETE", "/api/v2/courses/enroll", (p, q) -> unenroll(q));
        on("GET", "/api/v2/course/([^/]+)/follow", (p, q) -> collectState(p.group(1)));
        on("POST", "/api/v2/course/([^/]+)/follow", (p, q) -> collect(p.group(1), true));
        on("DELETE", "/api/v2/course/([^/]+)/follow", (p, q) -> collect(p.group(1), false));
        on("GET", "/api/v2/course/([^/]+)/fragment", (p, q) -> knowledge(p.group(1), q));
        on("POST", "/api/v2/course/([^/]+)/enter", (p, q) -> enterCourse(p.group(1)));
    }

    // ---------------------------------------------------------------- learning a course: chapters, verticals, progress

    {
        on("GET", "/api/v2/course/([^/]+)/chapters", (p, q) -> chapters(p.group(1)));
        on("GET", "/api/v2/course/([^/]+)/sequential/([^/]+)/verticals", (p, q) -> verticals(p.group(1), p.group(2)));
        on("GET", "/api/v2/course/([^/]+)/sequential/([^/]+)/verticals/problem", (p, q) -> problemState(p.group(1), p.group(2)));
        on("POST", "/api/v2/course/([^/]+)/progress", (p, q) -> progress(p.group(1), q.get("record")));
        on("GET", "/api/v2/course/([^/]+)/downloadable", (p, q) -> downloadable(p.group(1)));
        on("GET", "/api/v2/course/([^/]+)/exams", (p, q) -> exams(p.group(1)));
        on("GET", "/api/v2/course/([^/]+)/sequential/([^/]+)/problems", (p, q) -> problems(p.group(1), p.group(2)));
        on("GET", "/api/v2/course/([^/]+)/chapter/([^/]+)/quizs", (p, q) -> quizzes(p.group(1), p.group(2)));
        on("GET", "/problem/([^/]+)/([^/]+)/(\\d+)", (p, q) -> problemPage(p.group(1), p.group(2), Integer.parseInt(p.group(3))));
        on("POST", "/problem/([^/]+)/([^/]+)/(\\d+)", (p, q) -> answer(p.group(1), p.group(2), Integer.parseInt(p.group(3)), q.get("answer")));
        on("GET", "/api/v2/courses/updates", (p, q) -> notices(q.get("course_id")));
        on("GET", "/api/v2/course/([^/]+)/discussion", (p, q) -> discussion(p.group(1), q));
        on("POST", "/api/v2/course/([^/]+)/discussion", (p, q) -> publish(p.group(1), q));
        on("POST", "/api/v2/discussion/threads/([^/]+)/vote", (p, q) -> vote(p.group(1), true));
        on("DELETE", "/api/v2/discussion/threads/([^/]+)/vote", (p, q) -> vote(p.group(1), false));
        on("GET", "/api/v2/discussion/my/threads", (p, q) -> myThreads());
        on("GET", "/api/v2/discussion/my/comments", (p, q) -> myComments(q));
        on("POST", "/api/v2/text/check", (p, q) -> checkText(q.get("content")));
    }

    /**
     * A course's chapters and their sequences: video count and length, problem count, graded,
     * and the share of the sequence's videos the user has reached (through the synced position).
     */
    private Reply chapters(String courseId) {
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        JsonObject position = position(courseId);
        JsonArray chapters = new JsonArray();
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            JsonObject chapter = c.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", chapter.get("id").getAsString());
            item.addProperty("display_name", chapter.get("name").getAsString());
            JsonArray sequentials = new JsonArray();
            for (JsonElement e : chapter.getAsJsonArray("sequences")) {
                JsonObject sequence = e.getAsJsonObject();
                JsonArray videos = sequence.getAsJsonArray("videos");
                int length = 0;
                int reached = 0;
                boolean past = true;
                for (JsonElement v : videos) {
                    length += v.getAsJsonObject().get("duration").getAsInt();
                    if (position != null && past) {
                        reached++;
                        past = !v.getAsJsonObject().get("id").getAsString().equals(position.get("video_id").getAsString());
                    }
                }
                boolean current = position != null && sequence.get("id").getAsString().equals(position.get("sequential_id").getAsString());
                JsonObject seq = new JsonObject();
                seq.addProperty("id", sequence.get("id").getAsString());
                seq.addProperty("display_name", sequence.get("name").getAsString());
                seq.addProperty("graded", sequence.has("graded") && sequence.get("graded").getAsBoolean());
                seq.addProperty("problem_duedate", sequence.has("due") ? sequence.get("due").getAsString() : "");
                seq.addProperty("watched_percent", current && videos.size() > 0 && !past ? (double) reached / videos.size() : 0);
                seq.addProperty("video_length", length);
                JsonObject type = new JsonObject();
                type.addProperty("video", videos.size());
                type.addProperty("problem", sequence.has("problems") ? sequence.get("problems").getAsInt() : 0);
                seq.add("type", type);
                sequentials.add(seq);
            }
            item.add("sequentials", sequentials);
            chapters.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("chapters", chapters);
        return ok(reply);
    }

    /** The user's place synced in a course, or null (none, or entered by enterCourse but none synced yet). */
    private JsonObject position(String courseId) {
        JsonObject position = user.getAsJsonObject("positions").getAsJsonObject(courseId);
        return position != null && position.has("video_id") ? position : null;
    }

    /** The chapter and sequence of a course by the sequence's id, or null. */
    private JsonObject[] sequence(JsonObject course, String sequenceId) {
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            JsonObject sequence = byId(c.getAsJsonObject().getAsJsonArray("sequences"), sequenceId);
            if (sequence != null) {
                return new JsonObject[]{c.getAsJsonObject(), sequence};
            }
        }
        return null;
    }

    /**
     * One vertical per video of the sequence (its CC id as the source) and one for its problems;
     * a chapter that is not free is open to enrolled users only.
     */
    private Reply verticals(String courseId, String sequenceId) {
        JsonObject course = course(courseId);
        JsonObject[] found = course == null ? null : sequence(course, sequenceId);
        if (found == null) {
            return error(404, 40405, "no such sequence: " + sequenceId);
        }
        if (!isEnrolled(courseId) && !found[0].get("free").getAsBoolean()) {
            return error(403, 40301, "not enrolled in " + courseId);
        }
        JsonArray verticals = new JsonArray();
        for (JsonElement e : found[1].getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            JsonObject child = new JsonObject();
            child.addProperty("id", video.get("id").getAsString());
            child.addProperty("display_name", video.get("name").getAsString());
            child.addProperty("length", video.get("duration").getAsInt());
            child.addProperty("source", video.get("ccid").getAsString());
            child.addProperty("track_en", track(video, "track_en"));
            child.addProperty("track_zh", track(video, "track_zh"));
            child.add("quizs", new JsonArray());
            JsonArray children = new JsonArray();
            children.add(child);
            JsonObject vertical = new JsonObject();
            vertical.addProperty("id", video.get("id").getAsString() + "-unit");
            vertical.addProperty("display_name", video.get("name").getAsString());
            vertical.add("children", children);
            verticals.add(vertical);
        }
        if (found[1].has("problems")) {
            JsonObject vertical = new JsonObject();
            vertical.addProperty("id", sequenceId + "-problems");
            vertical.addProperty("display_name", found[1].get("name").getAsString());
            vertical.add("children", new JsonArray());
            verticals.add(vertical);
        }
        JsonObject reply = new JsonObject();
        reply.add("verticals", verticals);
        return ok(reply);
    }

    /**
     * A graded sequence of a course the user bought the certificate of ("verified" in the user's
     * seed) asks for the user's photo before its exercises, until one is uploaded for the course.
     */
    private Reply problemState(String courseId, String sequenceId) {
        JsonObject course = course(courseId);
        JsonObject[] found = course == null ? null : sequence(course, sequenceId);
        if (found == null) {
            return error(404, 40405, "no such sequence: " + sequenceId);
        }
        if (!isEnrolled(courseId)) {
            return error(403, 40301, "not enrolled in " + courseId);
        }
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(courseId);
        boolean graded = found[1].has("graded") && found[1].get("graded").getAsBoolean();
        JsonObject reply = new JsonObject();
        reply.addProperty("need_verify", graded && userList("verified").contains(id) && !userList("photos").contains(id));
        return ok(reply);
    }

    /** Keeps the learning records the device hands on, per course. */
    private Reply progress(String courseId, String record) {
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        if (record == null || record.isEmpty()) {
            return error(400, 40001, "no record");
        }
        if (!user.has("progress")) {
            user.add("progress", new JsonObject());
        }
        JsonObject progress = user.getAsJsonObject("progress");
        if (!progress.has(courseId)) {
            progress.add(courseId, new JsonArray());
        }
        progress.getAsJsonArray(courseId).add(record);
        return new Reply(204, null);
    }

    /** A course marked no_download in the seed may not be downloaded. */
    private Reply downloadable(String courseId) {
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cannot_be_downloaded", course.has("no_download") && course.get("no_download").getAsBoolean());
        return ok(reply);
    }

    // ---- exams and exercises: a graded sequence's problems are numbered pages; an answer is right
    // when it equals the problem's "answer" in the seed (default "a"). Each problem is worth 10.

    private JsonObject answers() {
        if (!user.has("answers")) {
            user.add("answers", new JsonObject());
        }
        return user.getAsJsonObject("answers");
    }

    private static int problemCount(JsonObject sequence) {
        return sequence.has("problems") ? sequence.get("problems").getAsInt() : 0;
    }

    private int gained(String courseId, JsonObject sequence) {
        int points = 0;
        for (int i = 1; i <= problemCount(sequence); i++) {
            JsonElement a = answers().get(courseId + "/" + sequence.get("id").getAsString() + "/" + i);
            if (a != null && a.getAsBoolean()) {
                points += 10;
            }
        }
        return points;
    }

    private boolean submitted(String courseId, JsonObject sequence) {
        for (int i = 1; i <= problemCount(sequence); i++) {
            if (answers().has(courseId + "/" + sequence.get("id").getAsString() + "/" + i)) {
                return true;
            }
        }
        return false;
    }

    /** The graded sequences by chapter with the user's points; passed at 60 per cent of all points. */
    private Reply exams(String courseId) {
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        if (!isEnrolled(courseId)) {
            return error(403, 40301, "not enrolled in " + courseId);
        }
        int total = 0;
        int gained = 0;
        JsonArray chapters = new JsonArray();
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            JsonArray sequentials = new JsonArray();
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("sequences")) {
                JsonObject sequence = e.getAsJsonObject();
                if (!sequence.has("graded") || !sequence.get("graded").getAsBoolean()) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", sequence.get("id").getAsString());
                item.addProperty("display_name", sequence.get("name").getAsString());
                item.addProperty("total_point", problemCount(sequence) * 10);
                item.addProperty("gained_point", gained(courseId, sequence));
                item.addProperty("has_problem", problemCount(sequence) > 0);
                item.addProperty("has_submitted", submitted(courseId, sequence));
                item.addProperty("due_time", sequence.has("due") ? sequence.get("due").getAsString() : "");
                total += problemCount(sequence) * 10;
                gained += gained(courseId, sequence);
                sequentials.add(item);
            }
            if (sequentials.size() > 0) {
                JsonObject chapter = new JsonObject();
                chapter.addProperty("id", c.getAsJsonObject().get("id").getAsString());
                chapter.addProperty("display_name", c.getAsJsonObject().get("name").getAsString());
                chapter.add("sequentials", sequentials);
                chapters.add(chapter);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("homework_gained_point", gained);
        reply.addProperty("homework_total_point", total);
        reply.addProperty("exam_gained_point", 0);
        reply.addProperty("exam_total_point", 0);
        reply.addProperty("course_point", total);
        reply.addProperty("passed_point", total * 6 / 10);
        reply.addProperty("is_passed", total > 0 && gained >= total * 6 / 10);
        reply.add("chapters", chapters);
        return ok(reply);
    }

    private JsonObject problem(String courseId, JsonObject sequence, int n) {
        JsonObject problem = new JsonObject();
        String key = courseId + "/" + sequence.get("id").getAsString() + "/" + n;
        problem.addProperty("id", sequence.get("id").getAsString() + "-p" + n);
        problem.addProperty("display_name", sequence.get("name").getAsString() + " " + n);
        problem.addProperty("problem_url", url() + "/problem/" + courseId + "/" + sequence.get("id").getAsString() + "/" + n);
        problem.addProperty("problem_done", answers().has(key) ? 1 : 0);
        problem.addProperty("is_quiz", false);
        return problem;
    }

    /** A sequence's problems in one vertical. */
    private Reply problems(String courseId, String sequenceId) {
        JsonObject course = course(courseId);
        JsonObject[] found = course == null ? null : sequence(course, sequenceId);
        if (found == null) {
            return error(404, 40405, "no such sequence: " + sequenceId);
        }
        if (!isEnrolled(courseId)) {
            return error(403, 40301, "not enrolled in " + courseId);
        }
        JsonArray children = new JsonArray();
        for (int i = 1; i <= problemCount(found[1]); i++) {
            children.add(problem(courseId, found[1], i));
        }
        JsonObject vertical = new JsonObject();
        vertical.addProperty("id", sequenceId + "-problems");
        vertical.addProperty("display_name", found[1].get("name").getAsString());
        vertical.add("children", children);
        JsonArray verticals = new JsonArray();
        verticals.add(vertical);
        JsonObject reply = new JsonObject();
        reply.add("verticals", verticals);
        return ok(reply);
    }

    /** The quizzes in a chapter's videos (the seed's "quizs" of its videos). */
    private Reply quizzes(String courseId, String chapterId) {
        JsonObject course = course(courseId);
        JsonObject chapter = course == null ? null : byId(course.getAsJsonArray("chapters"), chapterId);
        if (chapter == null) {
            return error(404, 40402, "no such chapter: " + chapterId);
        }
        JsonArray quizzes = new JsonArray();
        for (JsonElement s : chapter.getAsJsonArray("sequences")) {
            for (JsonElement v : s.getAsJsonObject().getAsJsonArray("videos")) {
                if (v.getAsJsonObject().has("quizs")) {
                    quizzes.addAll(v.getAsJsonObject().getAsJsonArray("quizs"));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("quizs", quizzes);
        return ok(reply);
    }

    /**
     * A problem's page: its question (the sequence's "questions" in the seed, else its display
     * name) and a form that posts the answer to the page's own address.
     */
    private Reply problemPage(String courseId, String sequenceId, int n) {
        JsonObject course = course(courseId);
        JsonObject[] found = course == null ? null : sequence(course, sequenceId);
        if (found == null || n < 1 || n > problemCount(found[1])) {
            return error(404, 40406, "no such problem");
        }
        JsonObject problem = problem(courseId, found[1], n);
        JsonArray questions = found[1].getAsJsonArray("questions");
        String question = questions != null && n <= questions.size() ? questions.get(n - 1).getAsString()
                : problem.get("display_name").getAsString();
        return page(problem.get("display_name").getAsString(), "<p>" + question + "</p><form method=\"post\">"
                + "<input name=\"answer\"> <button type=\"submit\">Submit</button></form>");
    }

    /**
     * Records an answer; the page says whether it is right and goes on to the submit:// link the
     * exercise screen waits for (success: the answer was taken).
     */
    private Reply answer(String courseId, String sequenceId, int n, String answer) {
        JsonObject course = course(courseId);
        JsonObject[] found = course == null ? null : sequence(course, sequenceId);
        if (found == null || n < 1 || n > problemCount(found[1])) {
            return error(404, 40406, "no such problem");
        }
        if (!isEnrolled(courseId)) {
            return error(403, 40301, "not enrolled in " + courseId);
        }
        String right = found[1].has("answer") ? found[1].get("answer").getAsString() : "a";
        boolean correct = right.equals(answer);
        answers().addProperty(courseId + "/" + sequenceId + "/" + n, correct);
        String next = "submit://?success=true&correct=" + correct + "&problem=" + n;
        return page(correct ? "Right" : "Wrong", "<p>" + (correct ? "10" : "0") + " points</p>"
                + "<script>location.href = '" + next + "';</script>");
    }

    // ---- notices and discussion (threads kept in memory with their author; votes per user)

    /** A course's notices from the seed ("notices": [{date, content}]), newest first. */
    private Reply notices(String courseId) {
        JsonObject course = courseId == null ? null : course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        JsonArray updates = new JsonArray();
        if (course.has("notices")) {
            int id = 0;
            for (JsonElement e : course.getAsJsonArray("notices")) {
                JsonObject notice = e.getAsJsonObject().deepCopy();
                notice.addProperty("id", ++id);
                notice.addProperty("course_id", courseId);
                updates.add(notice);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("updates", updates);
        return ok(reply);
    }

    private final JsonArray threads = new JsonArray();
    private int threadIds;

    private JsonObject thread(String id) {
        return byId(threads, id);
    }

    /** A page (page, per_page) of a course's threads, newest first. */
    private Reply discussion(String courseId, Map<String, String> q) {
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (int i = threads.size() - 1; i >= 0; i--) {
            JsonObject t = threads.get(i).getAsJsonObject();
            if (t.get("course_id").getAsString().equals(courseId)) {
                found.add(t);
            }
        }
        int perPage = q.get("per_page") == null ? 10 : Math.max(1, Integer.parseInt(q.get("per_page")));
        int page = q.get("page") == null ? 1 : Math.max(1, Integer.parseInt(q.get("page")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            data.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("discussion_data", data);
        reply.addProperty("page", page);
        reply.addProperty("num_pages", Math.max(1, (found.size() + perPage - 1) / perPage));
        return ok(reply);
    }

    /** A new thread by the user in an enrolled course; title and body are required. */
    private Reply publish(String courseId, Map<String, String> q) {
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        if (!isEnrolled(courseId)) {
            return error(403, 40301, "not enrolled in " + courseId);
        }
        String title = q.get("title");
        String body = q.get("body");
        if (title == null || title.trim().isEmpty() || body == null || body.trim().isEmpty()) {
            return error(400, 40002, "title and body are required");
        }
        String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        JsonObject t = new JsonObject();
        t.addProperty("id", "thread-" + (++threadIds));
        t.addProperty("course_id", courseId);
        t.addProperty("user_id", user.get("uid").getAsString());
        t.addProperty("username", user.get("name").getAsString());
        t.addProperty("title", title);
        t.addProperty("body", body);
        t.addProperty("thread_type", q.get("thread_type") == null ? "discussion" : q.get("thread_type"));
        t.addProperty("type", "thread");
        t.addProperty("created_at", now);
        t.addProperty("updated_at", now);
        t.addProperty("comments_count", 0);
        t.addProperty("pinned", false);
        JsonObject votes = new JsonObject();
        votes.addProperty("count", 0);
        votes.addProperty("up_count", 0);
        votes.addProperty("down_count", 0);
        votes.addProperty("point", 0);
        t.add("votes", votes);
        t.add("voters", new JsonArray());
        t.add("abuse_flaggers", new JsonArray());
        threads.add(t);
        JsonObject reply = new JsonObject();
        reply.add("content", t);
        return ok(reply);
    }

    /** The user's vote on a thread, once per user. */
    private Reply vote(String threadId, boolean up) {
        JsonObject t = thread(threadId);
        if (t == null) {
            return error(404, 40407, "no such thread: " + threadId);
        }
        tally(t, up);
        JsonObject reply = t.deepCopy();
        reply.addProperty("thread_id", threadId);
        return ok(reply);
    }

    /** Counts the user's vote on a thread or a comment (its voters), once per user. */
    private void tally(JsonObject item, boolean up) {
        if (setMember(item.getAsJsonArray("voters"), user.get("uid"), up)) {
            JsonObject votes = item.getAsJsonObject("votes");
            int count = votes.get("up_count").getAsInt() + (up ? 1 : -1);
            votes.addProperty("up_count", count);
            votes.addProperty("count", count);
            votes.addProperty("point", count);
        }
    }

    private JsonObject mine(JsonObject t) {
        JsonObject item = new JsonObject();
        JsonObject course = course(t.get("course_id").getAsString());
        item.addProperty("course_id", t.get("course_id").getAsString());
        item.addProperty("course_name", course.get("title").getAsString());
        item.addProperty("thread_id", t.get("id").getAsString());
        item.addProperty("title", t.get("title").getAsString());
        item.addProperty("body", t.get("body").getAsString());
        item.addProperty("user_name", t.get("username").getAsString());
        item.addProperty("created_at", t.get("created_at").getAsString());
        item.addProperty("vote_counts", t.getAsJsonObject("votes").get("up_count").getAsInt());
        item.addProperty("comment_counts", t.get("comments_count").getAsInt());
        item.addProperty("has_voted", t.getAsJsonArray("voters").contains(user.get("uid")));
        return item;
    }

    /** The threads the user wrote, newest first. */
    private Reply myThreads() {
        JsonArray result = new JsonArray();
        for (int i = threads.size() - 1; i >= 0; i--) {
            JsonObject t = threads.get(i).getAsJsonObject();
            if (t.get("user_id").getAsString().equals(user.get("uid").getAsString())) {
                result.add(mine(t));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return ok(reply);
    }

    /** The threads the user commented on or replied in, the one last commented on first (offset, limit). */
    private Reply myComments(Map<String, String> q) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            JsonObject t = thread(c.get("thread_id").getAsString());
            if (c.get("user_id").getAsString().equals(user.get("uid").getAsString()) && !found.contains(t)) {
                found.add(t);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject t : slice(found, q)) {
            result.add(mine(t));
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return ok(reply);
    }

    /**
     * The text filter: a text holding one of the seed's "blocked_words" gets action 2 with label
     * 200 and the word as its hint; any other text passes (action 0).
     */
    private Reply checkText(String content) {
        JsonObject result = new JsonObject();
        JsonArray labels = new JsonArray();
        int action = 0;
        if (content == null) {
            return error(400, 40003, "no content");
        }
        if (data.has("blocked_words")) {
            for (JsonElement w : data.getAsJsonArray("blocked_words")) {
                if (content.contains(w.getAsString())) {
                    action = 2;
                    JsonObject details = new JsonObject();
                    JsonArray hint = new JsonArray();
                    hint.add(w.getAsString());
                    details.add("hint", hint);
                    JsonObject label = new JsonObject();
                    label.addProperty("label", 200);
                    label.add("details", details);
                    labels.add(label);
                    break;
                }
            }
        }
        result.addProperty("action", action);
        result.add("labels", labels);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return ok(reply);
    }

    // ---------------------------------------------------------------- a thread's comments and replies, reports, deleting a thread

    {
        on("GET", "/api/v2/discussion/threads/([^/]+)/comments", (p, q) -> comments(p.group(1)));
        on("POST", "/api/v2/discussion/threads/([^/]+)/comments", (p, q) -> comment(p.group(1), q));
        on("POST", "/api/v2/discussion/comments/([^/]+)/vote", (p, q) -> voteComment(p.group(1), true));
        on("DELETE", "/api/v2/discussion/comments/([^/]+)/vote", (p, q) -> voteComment(p.group(1), false));
        on("POST", "/api/v2/discussion/threads/([^/]+)/abuse_flag", (p, q) -> report(p.group(1)));
        on("DELETE", "/api/v2/discussion/threads/([^/]+)", (p, q) -> deleteThread(p.group(1)));
    }

    /** The comments on threads (parent_id empty) and the replies to them, oldest first; votes per user. */
    private final JsonArray comments = new JsonArray();
    private int commentIds;

    /** A comment as ReplyCommentEntity reads it: the comment, the user's vote on it and what the user may do. */
    private JsonObject annotated(JsonObject c) {
        boolean own = c.get("user_id").getAsString().equals(user.get("uid").getAsString());
        JsonObject ability = new JsonObject();
        ability.addProperty("can_reply", true);
        ability.addProperty("can_vote", true);
        ability.addProperty("can_delete", own);
        ability.addProperty("editable", own);
        JsonObject info = new JsonObject();
        info.addProperty("voted", c.getAsJsonArray("voters").contains(user.get("uid")) ? "up" : "");
        info.addProperty("subscribed", false);
        info.add("ability", ability);
        JsonObject item = new JsonObject();
        item.add("content", c.deepCopy());
        item.add("annotated_content_info", info);
        return item;
    }

    /** A thread's comments and replies, oldest first. */
    private Reply comments(String threadId) {
        if (thread(threadId) == null) {
            return error(404, 40407, "no such thread: " + threadId);
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : comments) {
            if (e.getAsJsonObject().get("thread_id").getAsString().equals(threadId)) {
                result.add(annotated(e.getAsJsonObject()));
            }
        }
        return ok(result);
    }

    /** The user's comment on a thread (body), or a reply to one of its comments (parent_id); the thread counts both. */
    private Reply comment(String threadId, Map<String, String> q) {
        JsonObject t = thread(threadId);
        if (t == null) {
            return error(404, 40407, "no such thread: " + threadId);
        }
        String body = q.get("body");
        if (body == null || body.trim().isEmpty()) {
            return error(400, 40002, "body is required");
        }
        String parentId = q.get("parent_id") == null ? "" : q.get("parent_id");
        JsonObject parent = byId(comments, parentId);
        if (!parentId.isEmpty() && (parent == null || !parent.get("thread_id").getAsString().equals(threadId))) {
            return error(404, 40408, "no such comment: " + parentId);
        }
        String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        JsonObject c = new JsonObject();
        c.addProperty("id", "comment-" + (++commentIds));
        c.addProperty("thread_id", threadId);
        c.addProperty("course_id", t.get("course_id").getAsString());
        c.addProperty("parent_id", parentId);
        c.addProperty("depth", parent == null ? 0 : parent.get("depth").getAsInt() + 1);
        c.addProperty("type", "comment");
        c.addProperty("user_id", user.get("uid").getAsString());
        c.addProperty("username", user.get("name").getAsString());
        c.addProperty("body", body);
        c.addProperty("created_at", now);
        c.addProperty("updated_at", now);
        c.add("votes", JsonParser.parseString("{\"count\":0,\"up_count\":0,\"down_count\":0,\"point\":0}"));
        c.add("voters", new JsonArray());
        c.add("abuse_flaggers", new JsonArray());
        comments.add(c);
        t.addProperty("comments_count", t.get("comments_count").getAsInt() + 1);
        return ok(annotated(c));
    }

    private Reply voteComment(String commentId, boolean up) {
        JsonObject c = byId(comments, commentId);
        if (c == null) {
            return error(404, 40408, "no such comment: " + commentId);
        }
        tally(c, up);
        return ok(c.deepCopy());
    }

    /** The user's report of a thread (its abuse_flaggers), once per user. */
    private Reply report(String threadId) {
        JsonObject t = thread(threadId);
        if (t == null) {
            return error(404, 40407, "no such thread: " + threadId);
        }
        setMember(t.getAsJsonArray("abuse_flaggers"), user.get("uid"), true);
        return ok(t.deepCopy());
    }

    /** Deletes a thread the user wrote, with its comments; another's thread is refused. */
    private Reply deleteThread(String threadId) {
        JsonObject t = thread(threadId);
        if (t == null) {
            return error(404, 40407, "no such thread: " + threadId);
        }
        if (!t.get("user_id").getAsString().equals(user.get("uid").getAsString())) {
            return error(403, 40302, "not the author of " + threadId);
        }
        threads.remove(t);
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).getAsJsonObject().get("thread_id").getAsString().equals(threadId)) {
                comments.remove(i);
            }
        }
        return ok(t);
    }

    // ---------------------------------------------------------------- search, categories, followed items

    {
        on("GET", "/api/v2/search", (p, q) -> searchCourses(q));
        on("GET", "/api/v2/search/hot", (p, q) -> hotKeywords());
        on("GET", "/api/v2/courses/follow", (p, q) -> collectedCourses(q));
        on("DELETE", "/api/v2/courses/follow", (p, q) -> deleteCollected(q.get("course_ids")));
        on("GET", "/api/web/miniprogram/cs/favourites", (p, q) -> favourites(q.get("favor_type")));
        on("GET", "/api/v2/courses/filter", (p, q) -> filterCourses(q));
        on("GET", "/api/v2/courses/category", (p, q) -> filterTree(q.get("version")));
    }

    // ---------------------------------------------------------------- all courses, specializations

    {
        on("GET", "/api/v2/courses", (p, q) -> allCourses(q));
        on("GET", "/api/v2/specialization/hot", (p, q) -> specialization(intParam(q, "id")));
    }

    /** A course as the all-courses list gives it: the listed fields, its chapters' count and its category. */
    private JsonObject courseWithCategory(JsonObject course) {
        JsonObject item = listedCourse(course);
        item.addProperty("chapter_num", course.getAsJsonArray("chapters").size());
        JsonObject c = byId(data.getAsJsonArray("categories"), course.get("category").getAsInt());
        JsonObject cat = new JsonObject();
        cat.addProperty("id", c.get("id").getAsInt());
        cat.addProperty("name", c.get("name").getAsString());
        cat.addProperty("parent_id", "");
        JsonArray categories = new JsonArray();
        categories.add(cat);
        item.add("categories", categories);
        return item;
    }

    /**
     * A page of all courses; "categories" (ids joined by commas) keeps the courses of those
     * categories, course_type 0 or 1 the courses that are not, or are, self-paced.
     */
    private Reply allCourses(Map<String, String> q) {
        List<String> categories = new ArrayList<String>();
        if (q.get("categories") != null && !q.get("categories").isEmpty()) {
            for (String id : q.get("categories").split(",")) {
                categories.add(id.trim());
            }
        }
        String type = q.get("course_type");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            boolean inCategory = categories.isEmpty() || categories.contains(course.get("category").getAsString());
            boolean typeMatches = type == null || type.isEmpty()
                    || (course.get("self_paced").getAsBoolean() ? "1" : "0").equals(type);
            if (inCategory && typeMatches) {
                found.add(course);
            }
        }
        JsonArray courses = new JsonArray();
        for (JsonObject course : slice(found, q)) {
            courses.add(courseWithCategory(course));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", found.size());
        reply.add("courses", courses);
        return ok(reply);
    }

    /**
     * The specialization of this id, or with none (0) the hot one: the seed's specialization whose
     * courses have the most enrolments together. Its courses come as the all-courses list gives them.
     */
    private Reply specialization(int id) {
        JsonObject chosen = null;
        int most = -1;
        for (JsonElement e : data.getAsJsonArray("specializations")) {
            JsonObject s = e.getAsJsonObject();
            int enrolments = 0;
            for (JsonElement c : s.getAsJsonArray("courses")) {
                enrolments += course(c.getAsString()).get("enroll_num").getAsInt();
            }
            if (id != 0 ? s.get("id").getAsInt() == id : enrolments > most) {
                chosen = s;
                most = enrolments;
            }
        }
        if (chosen == null) {
            return error(404, 40420, "no such specialization: " + id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", chosen.get("id").getAsInt());
        copy(chosen, reply, "title", "description", "cover_image");
        JsonArray courses = new JsonArray();
        for (JsonElement c : chosen.getAsJsonArray("courses")) {
            courses.add(courseWithCategory(course(c.getAsString())));
        }
        reply.addProperty("total", courses.size());
        reply.add("courses", courses);
        return ok(reply);
    }

    /** The version of the filters' tree; it changes only with the seed. */
    private static final int FILTER_TREE_VERSION = 1;

    /** The course modes a filter offers: model_id 1 free courses, 2 paid ones. */
    private static final String[] MODES = {"Free", "Paid"};

    /** The processes a filter offers: process_id 1 yet to start, 2 running, 3 over (course_start_status). */
    private static final String[][] PROCESSES = {{"pre", "Upcoming"}, {"ing", "Running"}, {"post", "Finished"}};

    /** A page by offset and limit; without a limit the rest of the list. */
    private static List<JsonObject> slice(List<JsonObject> items, Map<String, String> q) {
        int offset = q.get("offset") == null ? 0 : Math.max(0, Integer.parseInt(q.get("offset")));
        int limit = q.get("limit") == null ? items.size() : Math.max(0, Integer.parseInt(q.get("limit")));
        return items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
    }

    private JsonObject pageOfCourses(List<JsonObject> found, Map<String, String> q) {
        JsonArray courses = new JsonArray();
        for (JsonObject course : slice(found, q)) {
            courses.add(listedCourse(course));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", found.size());
        reply.add("courses", courses);
        return reply;
    }

    /**
     * The courses whose title, subtitle, description, organisation, teachers or category hold the
     * keyword (any case); course_type 0 or 1 keeps only the courses that are not, or are, self-paced.
     */
    private Reply searchCourses(Map<String, String> q) {
        String keyword = q.get("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return error(400, 40001, "keyword is required");
        }
        String word = keyword.trim().toLowerCase();
        String type = q.get("course_type");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            String text = (course.get("title").getAsString() + " " + course.get("subtitle").getAsString() + " "
                    + course.get("about").getAsString() + " " + org(course).get("name").getAsString() + " "
                    + teacherNames(course) + " "
                    + byId(data.getAsJsonArray("categories"), course.get("category").getAsInt()).get("name").getAsString()).toLowerCase();
            boolean typeMatches = type == null || type.isEmpty()
                    || (course.get("self_paced").getAsBoolean() ? "1" : "0").equals(type);
            if (text.contains(word) && typeMatches) {
                found.add(course);
            }
        }
        return ok(pageOfCourses(found, q));
    }

    /** The hot keywords: the names of the categories, the one with the most enrolments first. */
    private Reply hotKeywords() {
        List<JsonObject> categories = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.add(e.getAsJsonObject());
        }
        categories.sort((a, b) -> enrolments(b.get("id").getAsInt()) - enrolments(a.get("id").getAsInt()));
        JsonArray keywords = new JsonArray();
        for (JsonObject category : categories) {
            keywords.add(category.get("name").getAsString());
        }
        JsonObject reply = new JsonObject();
        reply.add("keywords", keywords);
        return ok(reply);
    }

    private int enrolments(int category) {
        int sum = 0;
        for (JsonObject course : coursesWhere("category", category)) {
            sum += course.get("enroll_num").getAsInt();
        }
        return sum;
    }

    /** The courses the user collected, in the order collected. */
    private Reply collectedCourses(Map<String, String> q) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement id : userList("collected")) {
            JsonObject course = course(id.getAsString());
            if (course != null) {
                found.add(course);
            }
        }
        return ok(pageOfCourses(found, q));
    }

    /** Cancels collecting each course of the comma-separated ids; an id not collected is an error. */
    private Reply deleteCollected(String ids) {
        if (ids == null || ids.isEmpty()) {
            return error(400, 40001, "course_ids is required");
        }
        JsonArray collected = userList("collected");
        for (String id : ids.split(",")) {
            if (!collected.contains(new com.google.gson.JsonPrimitive(id))) {
                return error(404, 40407, "not collected: " + id);
            }
        }
        for (String id : ids.split(",")) {
            setMember(collected, new com.google.gson.JsonPrimitive(id), false);
        }
        return new Reply(204, null);
    }

    /** The organisations (favor_type org) or teachers (staff) the user follows. */
    private Reply favourites(String type) {
        boolean orgs = "org".equals(type);
        if (!orgs && !"staff".equals(type)) {
            return error(400, 40001, "favor_type must be org or staff");
        }
        JsonArray items = new JsonArray();
        for (JsonElement id : userList(orgs ? "followed_orgs" : "followed_staffs")) {
            JsonObject item = byId(data.getAsJsonArray(orgs ? "orgs" : "teachers"), id.getAsInt());
            JsonObject out = new JsonObject();
            if (orgs) {
                out.addProperty("org_id", item.get("id").getAsInt());
                copy(item, out, "name", "cover_image", "school_motto");
                out.addProperty("course_count", coursesWhere("org", item.get("id").getAsInt()).size());
            } else {
                out.addProperty("staff_id", item.get("id").getAsInt());
                copy(item, out, "name", "avatar", "about", "company", "department", "position");
                out.addProperty("org", byId(data.getAsJsonArray("orgs"), item.get("org").getAsInt()).get("name").getAsString());
            }
            items.add(out);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", items.size());
        reply.add(orgs ? "orgs" : "staffs", items);
        return ok(reply);
    }

    /** The courses that pass every filter given (an id of 0 or none passes all). */
    private Reply filterCourses(Map<String, String> q) {
        int category = intParam(q, "category_id");
        int orgId = intParam(q, "org_id");
        int model = intParam(q, "model_id");
        int process = intParam(q, "process_id");
        if (model > MODES.length || process > PROCESSES.length) {
            return error(400, 40002, "no such mode or process");
        }
        String today = java.time.LocalDate.now().toString();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            String status = today.compareTo(course.get("start").getAsString()) < 0 ? "pre"
                    : today.compareTo(course.get("end").getAsString()) > 0 ? "post" : "ing";
            if ((category == 0 || course.get("category").getAsInt() == category)
                    && (orgId == 0 || course.get("org").getAsInt() == orgId)
                    && (model == 0 || course.get("free").getAsBoolean() == (model == 1))
                    && (process == 0 || PROCESSES[process - 1][0].equals(status))) {
                found.add(course);
            }
        }
        JsonArray courses = new JsonArray();
        for (JsonObject course : slice(found, q)) {
            JsonObject item = listedCourse(course);
            item.addProperty("chapter_num", course.getAsJsonArray("chapters").size());
            JsonObject c = byId(data.getAsJsonArray("categories"), course.get("category").getAsInt());
            JsonObject cat = new JsonObject();
            cat.addProperty("id", c.get("id").getAsInt());
            cat.addProperty("name", c.get("name").getAsString());
            cat.addProperty("parent_id", "");
            JsonArray categories = new JsonArray();
            categories.add(cat);
            item.add("categories", categories);
            courses.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", found.size());
        reply.add("courses", courses);
        return ok(reply);
    }

    private static int intParam(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * The filters' tree: each organisation, the categories it has courses in, under each the two
     * course modes, a credential and the three processes. The same version as the app's gets
     * {"update": 0} and no tree.
     */
    private Reply filterTree(String version) {
        JsonObject reply = new JsonObject();
        if (String.valueOf(FILTER_TREE_VERSION).equals(version)) {
            reply.addProperty("update", 0);
            return ok(reply);
        }
        JsonArray orgs = new JsonArray();
        int orgSort = 0;
        for (JsonElement o : data.getAsJsonArray("orgs")) {
            JsonObject org = o.getAsJsonObject();
            JsonObject orgItem = new JsonObject();
            orgItem.addProperty("id", org.get("id").getAsInt());
            orgItem.addProperty("sort", orgSort++);
            orgItem.addProperty("name", org.get("name").getAsString());
            JsonArray categories = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                boolean has = false;
                for (JsonObject course : coursesWhere("org", org.get("id").getAsInt())) {
                    has |= course.get("category").getAsInt() == category.get("id").getAsInt();
                }
                if (!has) {
                    continue;
                }
                JsonObject categoryItem = new JsonObject();
                categoryItem.addProperty("id", category.get("id").getAsInt());
                categoryItem.addProperty("sort", category.get("id").getAsInt());
                categoryItem.addProperty("name", category.get("name").getAsString());
                JsonArray modes = new JsonArray();
                for (int m = 0; m < MODES.length; m++) {
                    JsonObject mode = new JsonObject();
                    mode.addProperty("id", m + 1);
                    mode.addProperty("sort", m);
                    mode.addProperty("mode", MODES[m]);
                    JsonArray processes = new JsonArray();
                    for (int p = 0; p < PROCESSES.length; p++) {
                        JsonObject process = new JsonObject();
                        process.addProperty("pid", p + 1);
                        process.addProperty("sort", p);
                        process.addProperty("p_name", PROCESSES[p][1]);
                        processes.add(process);
                    }
                    JsonObject credential = new JsonObject();
                    credential.addProperty("type", m + 1);
                    credential.addProperty("sort", 0);
                    credential.addProperty("credential", m == 0 ? "None" : "Certificate");
                    credential.add("process", processes);
                    JsonArray credentials = new JsonArray();
                    credentials.add(credential);
                    mode.add("credential", credentials);
                    modes.add(mode);
                }
                categoryItem.add("course_modes", modes);
                categories.add(categoryItem);
            }
            orgItem.add("category", categories);
            orgs.add(orgItem);
        }
        reply.addProperty("update", 1);
        reply.addProperty("version", FILTER_TREE_VERSION);
        reply.add("org", orgs);
        return ok(reply);
    }

    /** The user's list under this key, made empty when the seed has none. */
    private JsonArray userList(String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private boolean isEnrolled(String courseId) {
        return userList("enrolled").contains(new com.google.gson.JsonPrimitive(courseId));
    }

    /**
     * A course's introduction: its data, teachers (staff), chapter outline (each chapter's title
     * and its sequences' names) and questions (qas, from the seed when it has them), and the
     * minutes of all its videos and of those the user has watched: the videos before the synced
     * position's and its video up to the synced point. A self-paced course (course_type 1) takes
     * enrolments without an end.
     */
    private Reply courseDetail(String courseId) {
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        JsonObject reply = listedCourse(course);
        boolean selfPaced = course.get("self_paced").getAsBoolean();
        reply.addProperty("enrollment_end", selfPaced ? "" : course.get("end").getAsString());
        reply.addProperty("enroll_status", isEnrolled(courseId) ? "enrolled" : "");
        reply.addProperty("is_paid_only", false);
        copy(course, reply, "subtitle", "about");
        reply.addProperty("intro_video", course.has("intro_video") ? course.get("intro_video").getAsString() : "");
        reply.addProperty("intro_video_caption", "");
        reply.addProperty("video_thumbnail", course.get("thumbnail").getAsString());
        reply.addProperty("effort", course.has("effort") ? course.get("effort").getAsString() : "");
        reply.addProperty("verified", userList("verified").contains(new com.google.gson.JsonPrimitive(courseId)));
        reply.addProperty("credential_apply_success", false);
        reply.add("staff", staffOf(course));
        JsonObject position = position(courseId);
        boolean past = position != null;
        int total = 0;
        int learned = 0;
        JsonArray chapters = new JsonArray();
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("title", c.getAsJsonObject().get("name").getAsString());
            JsonArray sequentials = new JsonArray();
            for (JsonElement sequence : c.getAsJsonObject().getAsJsonArray("sequences")) {
                sequentials.add(sequence.getAsJsonObject().get("name").getAsString());
                for (JsonElement v : sequence.getAsJsonObject().getAsJsonArray("videos")) {
                    int duration = v.getAsJsonObject().get("duration").getAsInt();
                    total += duration;
                    if (past && v.getAsJsonObject().get("id").getAsString().equals(position.get("video_id").getAsString())) {
                        learned += Math.min(duration, position.get("video_position").getAsInt());
                        past = false;
                    } else if (past) {
                        learned += duration;
                    }
                }
            }
            chapter.add("sequentials", sequentials);
            chapters.add(chapter);
        }
        reply.add("chapters", chapters);
        reply.addProperty("total_video_length", total / 60);
        reply.addProperty("learned_video_length", learned / 60);
        reply.add("qas", course.has("qas") ? course.getAsJsonArray("qas") : new JsonArray());
        return ok(reply);
    }

    /** A course's teachers as the course introduction lists them. */
    private JsonArray staffOf(JsonObject course) {
        JsonArray staff = new JsonArray();
        for (JsonElement t : course.getAsJsonArray("teachers")) {
            JsonObject teacher = byId(data.getAsJsonArray("teachers"), t.getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("id", teacher.get("id").getAsString());
            copy(teacher, item, "name", "avatar", "about", "company", "department", "position");
            item.addProperty("role", "instructor");
            item.addProperty("org", byId(data.getAsJsonArray("orgs"), teacher.get("org").getAsInt()).get("name").getAsString());
            staff.add(item);
        }
        return staff;
    }

    private Reply courseTeachers(String courseId) {
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        JsonObject reply = new JsonObject();
        reply.add("staffs", staffOf(course));
        return ok(reply);
    }

    /** The enrolment in the shape ParserEngine.parserGetCourseEnroll reads. */
    private JsonObject enrollment(String courseId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("is_enrolled", true);
        boolean verified = userList("verified").contains(new com.google.gson.JsonPrimitive(courseId));
        reply.addProperty("enroll_mode", verified ? "verified" : "audit");
        reply.addProperty("is_verified_enroll", verified);
        reply.addProperty("credential_apply_success", false);
        return reply;
    }

    /** Enrolled: the enrolment; not enrolled: the error 30002. */
    private Reply enrollState(String courseId) {
        if (courseId == null || courseId.isEmpty()) {
            return error(400, 40001, "course_id is required");
        }
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        if (!isEnrolled(courseId)) {
            return error(404, 30002, "not enrolled in " + courseId);
        }
        return ok(enrollment(courseId));
    }

    /**
     * Enrols the user while the course's enrolment is open: from its start on, and for a course
     * that is not self-paced, until its end (error 30003 otherwise). Enrolling twice is no error.
     */
    private Reply enroll(String courseId) {
        if (courseId == null || courseId.isEmpty()) {
            return error(400, 40001, "course_id is required");
        }
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        String today = java.time.LocalDate.now().toString();
        if (today.compareTo(course.get("start").getAsString()) < 0
                || !course.get("self_paced").getAsBoolean() && today.compareTo(course.get("end").getAsString()) > 0) {
            return error(400, 30003, "enrolment is closed for " + course.get("title").getAsString());
        }
        if (setMember(userList("enrolled"), new com.google.gson.JsonPrimitive(courseId), true)) {
            course.addProperty("enroll_num", course.get("enroll_num").getAsInt() + 1);
        }
        return new Reply(201, enrollment(courseId));
    }

    /** Leaves a course (a phone number is required); its reminders go with it. */
    private Reply unenroll(Map<String, String> q) {
        String courseId = q.get("course_id");
        if (courseId == null || courseId.isEmpty() || q.get("phone") == null || q.get("phone").isEmpty()) {
            return error(400, 40001, "course_id and phone are required");
        }
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(courseId);
        if (!setMember(userList("enrolled"), id, false)) {
            return error(400, 30002, "not enrolled in " + course.get("title").getAsString());
        }
        course.addProperty("enroll_num", course.get("enroll_num").getAsInt() - 1);
        setMember(userList("reminded"), id, false);
        JsonObject record = new JsonObject();
        record.addProperty("course_id", courseId);
        record.addProperty("reason", q.get("reason"));
        record.addProperty("phone", q.get("phone"));
        record.addProperty("type", q.get("type"));
        userList("unenrollments").add(record);
        JsonObject reply = new JsonObject();
        reply.addProperty("unenroll_succeed_desc", "You have left " + course.get("title").getAsString() + ".");
        return ok(reply);
    }

    /** Collected: a reply without status (ParserEngine reads it as ""); not collected: "not_followed". */
    private Reply collectState(String courseId) {
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        JsonObject reply = new JsonObject();
        if (!userList("collected").contains(new com.google.gson.JsonPrimitive(courseId))) {
            reply.addProperty("status", "not_followed");
        }
        return ok(reply);
    }

    private Reply collect(String courseId, boolean on) {
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        setMember(userList("collected"), new com.google.gson.JsonPrimitive(courseId), on);
        return new Reply(on ? 201 : 204, null);
    }

    /** A page (offset, limit) of the course's knowledge fragments, from the seed when it has them. */
    private Reply knowledge(String courseId, Map<String, String> q) {
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        JsonArray all = course.has("fragments") ? course.getAsJsonArray("fragments") : new JsonArray();
        int offset = q.get("offset") == null ? 0 : Integer.parseInt(q.get("offset"));
        int limit = q.get("limit") == null ? all.size() : Integer.parseInt(q.get("limit"));
        JsonArray fragments = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            fragments.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("fragments", fragments);
        return ok(reply);
    }

    /** Records the user's entering an enrolled course (it orders the recent courses). */
    private Reply enterCourse(String courseId) {
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        if (!isEnrolled(courseId)) {
            return error(404, 30002, "not enrolled in " + courseId);
        }
        JsonObject positions = user.getAsJsonObject("positions");
        if (!positions.has(courseId)) {
            positions.add(courseId, new JsonObject());
        }
        positions.getAsJsonObject(courseId).addProperty("last_enter_time",
                java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return new Reply(201, new JsonObject());
    }

    // ---------------------------------------------------------------- the user's messages, certificates, coupons and points

    {
        on("GET", "/api/v2/messages", (p, q) -> messages(q));
        on("POST", "/api/v2/messages", (p, q) -> messageStatus(q.get("ids"), q.get("method")));
        on("GET", "/api/v2/honors/all", (p, q) -> honors(q));
        on("POST", "/api/v2/credential/electric/apply", (p, q) -> applyEcredential(q));
        on("GET", "/media/certificates/[^/]+", (p, q) -> certificateImage(p.group()));
        on("GET", "/api/v2/coupons", (p, q) -> coupons(q));
        on("GET", "/api/v2/point", (p, q) -> points(q));
        on("POST", "/api/v2/share", (p, q) -> share(q.get("type"), q.get("channel")));
        on("GET", "/api/v2/discussion/messages", (p, q) -> discussMessages(q));
        on("GET", "/api/v2/signin", (p, q) -> withUser(q, u -> ok(signinState(u))));
        on("POST", "/api/v2/signin", (p, q) -> withUser(q, this::signin));
    }

    /** Points the server gives for a share, once a day for each share type. */
    private static final int SHARE_POINTS = 5;

    /** offset/limit paging (offset from 0); without limit the rest of the list. */
    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /**
     * The user's messages changed after modify_time (milliseconds, kept per message as
     * modified_ms), deleted ones too so the app learns of the delete; results and total.
     */
    private Reply messages(Map<String, String> q) {
        long since = q.get("modify_time") == null ? 0 : Long.parseLong(q.get("modify_time"));
        List<JsonObject> changed = new ArrayList<JsonObject>();
        for (JsonObject message : objects(userList("messages"))) {
            if (!message.has("modified_ms") || message.get("modified_ms").getAsLong() > since) {
                changed.add(message);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("results", toArray(slice(changed, q)));
        reply.addProperty("total", changed.size());
        return ok(reply);
    }

    /** Marks the listed messages read (read_status 0) or deleted (delete_status 0). */
    private Reply messageStatus(String ids, String method) {
        if (ids == null || !("read".equals(method) || "delete".equals(method))) {
            return error(400, 40001, "ids and a method (read or delete) are needed");
        }
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject message = byId(userList("messages"), id.trim());
            if (message == null) {
                return error(404, 40404, "no such message: " + id);
            }
            message.addProperty("read".equals(method) ? "read_status" : "delete_status", 0);
            message.addProperty("modify_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            message.addProperty("modified_ms", System.currentTimeMillis());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return ok(reply);
    }

    private Reply honors(Map<String, String> q) {
        List<JsonObject> honors = objects(userList("honors"));
        JsonObject reply = new JsonObject();
        reply.addProperty("total", honors.size());
        reply.add("honors", toArray(slice(honors, q)));
        return ok(reply);
    }

    /**
     * Applies for the electronic certificate of a course the user has a certificate of: the names
     * are kept on it and it is marked applied; the certificate is the answer.
     */
    private Reply applyEcredential(Map<String, String> q) {
        JsonObject honor = null;
        for (JsonObject h : objects(userList("honors"))) {
            if (h.get("course_id").getAsString().equals(q.get("course_id"))) {
                honor = h;
            }
        }
        if (honor == null) {
            return error(404, 40402, "no certificate for this course");
        }
        if (q.get("chinese_name") == null || q.get("chinese_name").isEmpty()) {
            return error(400, 40002, "a name is needed");
        }
        honor.addProperty("chinese_name", q.get("chinese_name"));
        honor.addProperty("english_name", q.get("english_name"));
        honor.addProperty("electric_applied", "true");
        return ok(honor);
    }

    /**
     * The image of a certificate (the file its download_url or src_url names): a plain PNG in one
     * colour, written here, with the course's name as its title.
     */
    private Reply certificateImage(String path) {
        for (JsonObject h : objects(userList("honors"))) {
            if (path.equals(h.get("download_url").getAsString()) || path.equals(h.get("src_url").getAsString())) {
                return file("image/png", png(320, 226, 0xF4EBD0, h.get("display_name").getAsString()));
            }
        }
        return error(404, 40407, "no such certificate: " + path);
    }

    /** A PNG of one colour (RGB, no filter on its rows) with a title in a text chunk. */
    private static byte[] png(int width, int height, int rgb, String title) {
        byte[] rows = new byte[(1 + width * 3) * height];
        for (int i = 0; i < rows.length; i++) {
            int x = i % (1 + width * 3);
            rows[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(rows);
        deflater.finish();
        byte[] pixels = new byte[rows.length];
        int size = deflater.deflate(pixels);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(png, "tEXt", ("Title\0" + title).getBytes(StandardCharsets.ISO_8859_1));
        chunk(png, "IDAT", java.util.Arrays.copyOf(pixels, size));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        png.writeBytes(data);
        png.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** used 0/1 and expired 0/1 (2 or absent: either) pick the user's coupons. */
    private Reply coupons(Map<String, String> q) {
        List<JsonObject> picked = new ArrayList<JsonObject>();
        for (JsonObject coupon : objects(userList("coupons"))) {
            if (matches(q.get("used"), coupon.get("used").getAsBoolean())
                    && matches(q.get("expired"), coupon.get("is_expired").getAsBoolean())) {
                picked.add(coupon);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", picked.size());
        reply.add("coupons", toArray(slice(picked, q)));
        return ok(reply);
    }

    private static boolean matches(String filter, boolean value) {
        return filter == null || "2".equals(filter) || ("1".equals(filter)) == value;
    }

    /** The user's points records, newest first, with their count and the points in total. */
    private Reply points(Map<String, String> q) {
        List<JsonObject> records = objects(userList("points"));
        JsonObject reply = new JsonObject();
        reply.add("result", toArray(slice(records, q)));
        reply.addProperty("total_count", records.size());
        reply.addProperty("total_point", pointsTotal(user));
        return ok(reply);
    }

    /** The sum of an account's points records. */
    private static int pointsTotal(JsonObject account) {
        int total = 0;
        for (JsonElement record : account.has("points") ? account.getAsJsonArray("points") : new JsonArray()) {
            total += record.getAsJsonObject().get("point").getAsInt();
        }
        return total;
    }

    /**
     * A share earns SHARE_POINTS the first time each day for its type: a points record is added in
     * front; later shares that day earn none (success false).
     */
    private Reply share(String type, String channel) {
        if (type == null || channel == null) {
            return error(400, 40003, "type and channel are needed");
        }
        String today = java.time.LocalDate.now().toString();
        String description = "share " + type;
        boolean earned = true;
        for (JsonObject record : objects(userList("points"))) {
            if (record.get("description").getAsString().equals(description)
                    && record.get("created").getAsString().startsWith(today)) {
                earned = false;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", earned);
        reply.addProperty("point", earned ? SHARE_POINTS : 0);
        if (earned) {
            JsonObject record = new JsonObject();
            record.addProperty("point", SHARE_POINTS);
            record.addProperty("created", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            record.addProperty("description", description);
            JsonArray points = new JsonArray();
            points.add(record);
            points.addAll(userList("points"));
            user.add("points", points);
        }
        return ok(reply);
    }

    /**
     * The likes and replies on the user's threads ("discuss_messages"), newest first. type current
     * gives those not yet seen (no seen_ms), and with mark_seen marks the ones it gives seen now;
     * type history gives the seen ones. Given visit_start (milliseconds), those seen from then on
     * count as current, not history. total counts all the messages of the type asked for.
     */
    private Reply discussMessages(Map<String, String> q) {
        String type = q.get("type");
        if (!"current".equals(type) && !"history".equals(type)) {
            return error(400, 40004, "type must be current or history");
        }
        long visitStart = q.get("visit_start") == null ? Long.MAX_VALUE : Long.parseLong(q.get("visit_start"));
        List<JsonObject> picked = new ArrayList<JsonObject>();
        for (JsonObject message : objects(userList("discuss_messages"))) {
            boolean seen = message.has("seen_ms") && message.get("seen_ms").getAsLong() < visitStart;
            if ("current".equals(type) != seen) {
                picked.add(message);
            }
        }
        List<JsonObject> page = slice(picked, q);
        JsonArray result = new JsonArray();
        for (JsonObject message : page) {
            JsonObject item = message.deepCopy();
            JsonObject course = course(message.get("course_id").getAsString());
            item.addProperty("course_name", course == null ? "" : course.get("title").getAsString());
            item.remove("seen_ms");
            result.add(item);
        }
        if ("current".equals(type) && "1".equals(q.get("mark_seen"))) {
            for (JsonObject message : page) {
                if (!message.has("seen_ms")) {
                    message.addProperty("seen_ms", System.currentTimeMillis());
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        reply.addProperty("total", picked.size());
        return ok(reply);
    }

    /** Points a day's first sign-in earns. */
    private static final int SIGNIN_POINTS = 5;

    /**
     * Signs the account in for today (its "signins", one date a day); the first sign-in of a day
     * adds SIGNIN_POINTS as a points record in front. The answer is the sign-in state.
     */
    private Reply signin(JsonObject account) {
        String today = java.time.LocalDate.now().toString();
        if (!account.has("signins")) {
            account.add("signins", new JsonArray());
        }
        if (setMember(account.getAsJsonArray("signins"), new com.google.gson.JsonPrimitive(today), true)) {
            JsonObject record = new JsonObject();
            record.addProperty("point", SIGNIN_POINTS);
            record.addProperty("created", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            record.addProperty("description", "daily sign-in");
            JsonArray points = new JsonArray();
            points.add(record);
            if (account.has("points")) {
                points.addAll(account.getAsJsonArray("points"));
            }
            account.add("points", points);
        }
        return ok(signinState(account));
    }

    /**
     * The sign-in state ParserEngine.parserSigninBean reads: days signed in all, the run of days up
     * to today (or yesterday, when not yet signed in today), whether today is signed, and the
     * points today's sign-in earned.
     */
    private static JsonObject signinState(JsonObject account) {
        java.util.Set<String> days = new java.util.HashSet<String>();
        if (account.has("signins")) {
            for (JsonElement day : account.getAsJsonArray("signins")) {
                days.add(day.getAsString());
            }
        }
        java.time.LocalDate day = java.time.LocalDate.now();
        boolean today = days.contains(day.toString());
        if (!today) {
            day = day.minusDays(1);
        }
        int run = 0;
        while (days.contains(day.toString())) {
            run++;
            day = day.minusDays(1);
        }
        JsonObject state = new JsonObject();
        state.addProperty("login", true);
        state.addProperty("signin_days", days.size());
        state.addProperty("suc_days", run);
        state.addProperty("is_signed_today", today);
        state.addProperty("point", today ? SIGNIN_POINTS : 0);
        state.addProperty("mobile_desc", "Sign in every day: each day's first sign-in earns " + SIGNIN_POINTS + " points.");
        return state;
    }

    private void on(String method, String path, Route route) {
        routes.add(new Object[]{method, Pattern.compile(path + "/?"), route});
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            params.putAll(parseBody(exchange));
            params.put(AUTHORIZATION, String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            reply = error(404, 40400, "no such endpoint");
            for (Object[] route : routes) {
                Matcher path = ((Pattern) route[1]).matcher(exchange.getRequestURI().getPath());
                if (route[0].equals(exchange.getRequestMethod()) && path.matches()) {
                    synchronized (this) {
                        reply = ((Route) route[2]).answer(path, params);
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = error(500, 50000, String.valueOf(e));
        }
        byte[] body = reply.file != null ? reply.file
                : reply.body == null ? new byte[0] : new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Reply getSetting(Map<String, String> q) {
        String key = q.get("key");
        JsonObject settings = user.getAsJsonObject("settings");
        if (key == null || key.isEmpty()) {
            return error(400, 40001, "key is required");
        }
        if (!settings.has(key)) {
            return error(404, 40406, "no such setting: " + key);
        }
        return ok(setting("", settings.get(key).getAsString()));
    }

    /** "1" switches a setting on and "0" off; any other value is stored as it is. */
    private Reply postSetting(Map<String, String> q) {
        String key = q.get("key");
        String value = q.get("value");
        if (key == null || key.isEmpty() || value == null) {
            return error(400, 40001, "key and value are required");
        }
        String stored = "1".equals(value) ? "on" : "0".equals(value) ? "off" : value;
        user.getAsJsonObject("settings").addProperty(key, stored);
        return ok(setting("success", stored));
    }

    private static JsonObject setting(String message, String value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.addProperty("switch", value);
        return reply;
    }

    /** A course is free as a whole; a chapter is free when its course or the chapter itself is. */
    private Reply courseIsFree(String courseId, String chapterId) {
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        boolean free = course.get("free").getAsBoolean();
        if (chapterId != null && !chapterId.isEmpty()) {
            JsonObject chapter = byId(course.getAsJsonArray("chapters"), chapterId);
            if (chapter == null) {
                return error(404, 40402, "no such chapter: " + chapterId);
            }
            free = free || chapter.get("free").getAsBoolean();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("reverify", free);
        reply.addProperty("msg", free ? "free" : "enrollment needed");
        return ok(reply);
    }

    private Reply remindSwitch() {
        JsonObject reply = new JsonObject();
        reply.addProperty("remind_switch", user.get("remind_switch").getAsString());
        return ok(reply);
    }

    private Reply setRemindSwitch(String value, int status) {
        user.addProperty("remind_switch", value);
        JsonObject reply = new JsonObject();
        reply.addProperty("remind_switch", value);
        return new Reply(status, status == 204 ? null : reply);
    }

    /** The user's courses, each with whether its reminders are on. */
    private Reply remindList() {
        JsonArray courses = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("enrolled")) {
            JsonObject course = course(id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("course_id", id.getAsString());
            item.addProperty("name", course.get("title").getAsString());
            item.addProperty("is_reminded", user.getAsJsonArray("reminded").contains(id));
            courses.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("courses", courses);
        return ok(reply);
    }

    private Reply remindCourse(String courseId, boolean on) {
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        setMember(user.getAsJsonArray("reminded"), new com.google.gson.JsonPrimitive(courseId), on);
        return new Reply(on ? 201 : 204, null);
    }

    /** search_type org or staff; is_hot=1 orders by followers; keyword filters by name. */
    private Reply search(Map<String, String> q) {
        boolean orgs = "org".equals(q.get("search_type"));
        JsonArray all = data.getAsJsonArray(orgs ? "orgs" : "teachers");
        String keyword = q.get("keyword");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : all) {
            JsonObject item = e.getAsJsonObject();
            if (keyword == null || item.get("name").getAsString().toLowerCase().contains(keyword.toLowerCase())) {
                found.add(item);
            }
        }
        if ("1".equals(q.get("is_hot"))) {
            found.sort((a, b) -> b.get("favor_count").getAsInt() - a.get("favor_count").getAsInt());
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : page(found, q)) {
            JsonObject out = new JsonObject();
            if (orgs) {
                out.addProperty("org_id", item.get("id").getAsInt());
                copy(item, out, "name", "cover_image", "school_motto");
                out.addProperty("course_count", coursesWhere("org", item.get("id").getAsInt()).size());
            } else {
                out.addProperty("staff_id", item.get("id").getAsInt());
                copy(item, out, "name", "avatar", "about", "company", "department", "position");
                out.addProperty("org", byId(data.getAsJsonArray("orgs"), item.get("org").getAsInt()).get("name").getAsString());
            }
            items.add(out);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", found.size());
        reply.add(orgs ? "orgs" : "staffs", items);
        return ok(reply);
    }

    private Reply orgPage(int id) {
        JsonObject org = byId(data.getAsJsonArray("orgs"), id);
        if (org == null) {
            return error(404, 40403, "no such organisation: " + id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        copy(org, reply, "name", "logo", "cover_image", "about", "school_motto", "favor_count");
        reply.addProperty("has_favored", user.getAsJsonArray("followed_orgs").contains(org.get("id")));
        JsonArray categories = new JsonArray();
        for (JsonObject course : coursesWhere("org", id)) {
            JsonObject category = byId(data.getAsJsonArray("categories"), course.get("category").getAsInt());
            if (!categories.contains(category)) {
                categories.add(category);
            }
        }
        reply.add("categories", categories);
        return ok(reply);
    }

    /** The organisation's courses; category is a category id or name, empty for all. */
    private Reply orgCourses(int id, Map<String, String> q) {
        if (byId(data.getAsJsonArray("orgs"), id) == null) {
            return error(404, 40403, "no such organisation: " + id);
        }
        String category = q.get("category");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject course : coursesWhere("org", id)) {
            JsonObject c = byId(data.getAsJsonArray("categories"), course.get("category").getAsInt());
            if (category == null || category.isEmpty() || category.equals(c.get("id").getAsString())
                    || category.equals(c.get("name").getAsString())) {
                found.add(course);
            }
        }
        return ok(courseList(found, q));
    }

    private Reply staffPage(int id) {
        JsonObject staff = byId(data.getAsJsonArray("teachers"), id);
        if (staff == null) {
            return error(404, 40404, "no such teacher: " + id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        copy(staff, reply, "name", "avatar", "about", "company", "position", "favor_count");
        reply.addProperty("has_favored", user.getAsJsonArray("followed_staffs").contains(staff.get("id")));
        return ok(reply);
    }

    private Reply staffCourses(int id, Map<String, String> q) {
        if (byId(data.getAsJsonArray("teachers"), id) == null) {
            return error(404, 40404, "no such teacher: " + id);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().getAsJsonArray("teachers").contains(new com.google.gson.JsonPrimitive(id))) {
                found.add(e.getAsJsonObject());
            }
        }
        return ok(courseList(found, q));
    }

    /** Follows or unfollows an organisation or teacher; its follower count changes with it. */
    private Reply follow(String kind, String followedKey, int id, boolean on) {
        JsonObject item = byId(data.getAsJsonArray(kind), id);
        if (item == null) {
            return error(404, "orgs".equals(kind) ? 40403 : 40404, "no such " + ("orgs".equals(kind) ? "organisation: " : "teacher: ") + id);
        }
        if (setMember(user.getAsJsonArray(followedKey), item.get("id"), on)) {
            item.addProperty("favor_count", item.get("favor_count").getAsInt() + (on ? 1 : -1));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", on ? "Followed" : "Unfollowed");
        return ok(reply);
    }

    /** The user's courses, the one entered last first; the others in the order enrolled. */
    private Reply recentCourses() {
        List<JsonObject> courses = new ArrayList<JsonObject>();
        for (JsonElement id : user.getAsJsonArray("enrolled")) {
            courses.add(course(id.getAsString()));
        }
        final JsonObject positions = user.getAsJsonObject("positions");
        courses.sort((a, b) -> lastEnter(positions, b).compareTo(lastEnter(positions, a)));
        JsonArray items = new JsonArray();
        for (JsonObject course : courses) {
            items.add(listedCourse(course));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "");
        reply.addProperty("code", 0);
        reply.add("courses", items);
        return ok(reply);
    }

    private static String lastEnter(JsonObject positions, JsonObject course) {
        JsonObject position = positions.getAsJsonObject(course.get("id").getAsString());
        return position == null ? "" : position.get("last_enter_time").getAsString();
    }

    /** All courses, the most enrolled first. */
    private Reply hotCourses() {
        List<JsonObject> courses = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            courses.add(e.getAsJsonObject());
        }
        courses.sort((a, b) -> b.get("enroll_num").getAsInt() - a.get("enroll_num").getAsInt());
        JsonArray items = new JsonArray();
        for (JsonObject course : courses) {
            items.add(listedCourse(course));
        }
        JsonObject reply = new JsonObject();
        reply.add("courses", items);
        return ok(reply);
    }

    /**
     * Stores where the user is in a course they are enrolled in; the chapter and sequence must be
     * the course's own. The reply is the position kept, with its place numbers.
     */
    private Reply syncCourse(Map<String, String> q) {
        String courseId = q.get("course_id");
        JsonObject course = courseId == null ? null : course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        if (!user.getAsJsonArray("enrolled").contains(new com.google.gson.JsonPrimitive(courseId))) {
            return error(403, 40301, "not enrolled in " + courseId);
        }
        if (q.get("chapter_id") == null || q.get("chapter_id").isEmpty()) {
            // The phone keeps no place in this course (timestamp 0): the answer is the one kept here.
            JsonObject kept = user.getAsJsonObject("positions").getAsJsonObject(courseId);
            JsonObject reply = kept == null ? new JsonObject() : kept.deepCopy();
            reply.addProperty("course_id", courseId);
            return ok(reply);
        }
        JsonArray chapters = course.getAsJsonArray("chapters");
        int chapterPosition = indexOf(chapters, q.get("chapter_id"));
        if (chapterPosition < 0) {
            return error(404, 40402, "no such chapter: " + q.get("chapter_id"));
        }
        int sequencePosition = indexOf(chapters.get(chapterPosition).getAsJsonObject().getAsJsonArray("sequences"),
                q.get("sequential_id"));
        if (sequencePosition < 0) {
            return error(404, 40405, "no such sequence: " + q.get("sequential_id"));
        }
        String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        JsonObject position = new JsonObject();
        position.addProperty("course_id", courseId);
        position.addProperty("chapter_id", q.get("chapter_id"));
        position.addProperty("chapter_position", chapterPosition);
        position.addProperty("sequential_id", q.get("sequential_id"));
        position.addProperty("sequential_position", sequencePosition);
        position.addProperty("video_id", q.get("video_id"));
        position.addProperty("video_position", q.get("video_position"));
        position.addProperty("last_modified_time", now);
        position.addProperty("last_enter_time", now);
        user.getAsJsonObject("positions").add(courseId, position);
        return ok(position);
    }

    private static int indexOf(JsonArray items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** The release the server offers for Android. */
    private Reply release() {
        return ok(data.getAsJsonObject("release"));
    }

    private Reply banners() {
        JsonObject reply = new JsonObject();
        reply.add("banners", data.getAsJsonArray("banners"));
        return ok(reply);
    }

    /**
     * The discover page's blocks: each holds the courses of its category, or the self-paced
     * courses, as content items.
     */
    private Reply homeContent() {
        JsonArray blocks = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject home = e.getAsJsonObject();
            JsonArray content = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                boolean member = home.has("category") ? course.get("category").getAsInt() == home.get("category").getAsInt()
                        : course.get("self_paced").getAsBoolean();
                if (member) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", course.get("id").getAsString());
                    item.addProperty("course_id", course.get("id").getAsString());
                    item.addProperty("name", course.get("title").getAsString());
                    item.addProperty("course_name", course.get("title").getAsString());
                    item.addProperty("thumbnail", course.get("thumbnail").getAsString());
                    item.addProperty("org_name", org(course).get("name").getAsString());
                    item.addProperty("enrollments", course.get("enroll_num").getAsInt());
                    item.addProperty("teachers", teacherNames(course));
                    item.addProperty("description", course.get("about").getAsString());
                    content.add(item);
                }
            }
            JsonObject block = new JsonObject();
            block.addProperty("cid", home.get("cid").getAsInt());
            block.addProperty("name", home.get("name").getAsString());
            block.addProperty("item_type", home.get("item_type").getAsString());
            block.add("content", content);
            blocks.add(block);
        }
        JsonObject reply = new JsonObject();
        reply.add("result", blocks);
        return ok(reply);
    }

    /**
     * A course as the recent and hot course lists give it; course_start_status is "pre", "ing"
     * or "post" by today's date.
     */
    private JsonObject listedCourse(JsonObject course) {
        JsonObject item = new JsonObject();
        String id = course.get("id").getAsString();
        item.addProperty("id", id);
        item.addProperty("org", org(course).get("name").getAsString());
        item.addProperty("org_name", org(course).get("name").getAsString());
        item.addProperty("course_num", id.replaceAll("^.*\\+(.*)\\+.*$", "$1"));
        item.addProperty("name", course.get("title").getAsString());
        item.addProperty("serialized", course.getAsJsonArray("chapters").size());
        item.addProperty("owner", org(course).get("name").getAsString());
        item.addProperty("start", course.get("start").getAsString());
        item.addProperty("end", course.get("end").getAsString());
        item.addProperty("enrollment_start", course.get("start").getAsString());
        item.addProperty("enrollment_end", course.get("end").getAsString());
        item.addProperty("thumbnail", course.get("thumbnail").getAsString());
        item.addProperty("thumbnail_1080x600", course.get("thumbnail").getAsString());
        boolean enrolled = user.getAsJsonArray("enrolled").contains(new com.google.gson.JsonPrimitive(id));
        item.addProperty("enroll_status", enrolled ? "enrolled" : "");
        item.addProperty("enrollments", course.get("enroll_num").getAsInt());
        String today = java.time.LocalDate.now().toString();
        String status = today.compareTo(course.get("start").getAsString()) < 0 ? "pre"
                : today.compareTo(course.get("end").getAsString()) > 0 ? "post" : "ing";
        item.addProperty("course_start_status", status);
        JsonArray payment = new JsonArray();
        if (!course.get("free").getAsBoolean()) {
            payment.add("verified");
        }
        item.add("payment_type", payment);
        item.addProperty("course_type", course.get("self_paced").getAsBoolean() ? 1 : 0);
        item.addProperty("tag_to_show", "");
        item.addProperty("original_url", "");
        item.addProperty("has_verified_mode", !course.get("free").getAsBoolean());
        item.addProperty("verified_active", course.has("verified_active") && course.get("verified_active").getAsBoolean());
        item.addProperty("course_modes", course.get("free").getAsBoolean() ? "audit" : "audit,verified");
        return item;
    }

    private JsonObject org(JsonObject course) {
        return byId(data.getAsJsonArray("orgs"), course.get("org").getAsInt());
    }

    private String teacherNames(JsonObject course) {
        StringBuilder names = new StringBuilder();
        for (JsonElement t : course.getAsJsonArray("teachers")) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(byId(data.getAsJsonArray("teachers"), t.getAsInt()).get("name").getAsString());
        }
        return names.toString();
    }

    // ---------------------------------------------------------------- data

    private JsonObject courseList(List<JsonObject> courses, Map<String, String> q) {
        JsonArray cards = new JsonArray();
        for (JsonObject course : page(courses, q)) {
            cards.add(card(course));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", courses.size());
        reply.add("courses", cards);
        return reply;
    }

    /** A course as the course lists show it. */
    private JsonObject card(JsonObject course) {
        JsonObject card = new JsonObject();
        card.addProperty("course_id", course.get("id").getAsString());
        copy(course, card, "title", "subtitle", "about", "thumbnail", "self_paced", "start", "end");
        card.addProperty("enroll_num", course.get("enroll_num").getAsString());
        JsonObject org = byId(data.getAsJsonArray("orgs"), course.get("org").getAsInt());
        card.addProperty("org", org.get("name").getAsString());
        card.addProperty("org_name", org.get("name").getAsString());
        JsonObject staff = byId(data.getAsJsonArray("teachers"), course.getAsJsonArray("teachers").get(0).getAsInt());
        card.addProperty("staff_name", staff.get("name").getAsString());
        card.addProperty("staff_avatar", staff.get("avatar").getAsString());
        card.addProperty("staff_company", staff.get("company").getAsString());
        card.addProperty("staff_department", staff.get("department").getAsString());
        card.addProperty("staff_position", staff.get("position").getAsString());
        int chapters = course.getAsJsonArray("chapters").size();
        card.addProperty("chapter_num", chapters);
        card.addProperty("chapters", String.valueOf(chapters));
        JsonObject category = byId(data.getAsJsonArray("categories"), course.get("category").getAsInt());
        JsonObject cat = new JsonObject();
        cat.addProperty("category", category.get("name").getAsString());
        cat.addProperty("category_href", "/category/" + category.get("id").getAsInt());
        JsonArray categories = new JsonArray();
        categories.add(cat);
        card.add("categories", categories);
        return card;
    }

    // ---------------------------------------------------------------- the player's endpoints

    /** The video of this CC id in any course's chapters, or null. */
    private JsonObject video(String ccid) {
        for (JsonElement course : data.getAsJsonArray("courses")) {
            for (JsonElement chapter : course.getAsJsonObject().getAsJsonArray("chapters")) {
                for (JsonElement sequence : chapter.getAsJsonObject().getAsJsonArray("sequences")) {
                    for (JsonElement video : sequence.getAsJsonObject().getAsJsonArray("videos")) {
                        if (ccid.equals(video.getAsJsonObject().get("ccid").getAsString())) {
                            return video.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The file that plays a video: quality 20 is the high one ("hd"), any other the normal ("sd"). */
    private Reply videoUrls(String ccid, String quality) {
        if (video(ccid) == null) {
            return error(404, 40410, "no such video: " + ccid);
        }
        JsonArray sources = new JsonArray();
        sources.add(url() + "/videos/" + ccid + ("20".equals(quality) ? "_hd" : "_sd") + ".mp4");
        JsonObject reply = new JsonObject();
        reply.add("sources", sources);
        return ok(reply);
    }

    private static final Pattern VIDEO_FILE = Pattern.compile("/videos/([^/_]+)_(hd|sd)\\.mp4");

    /**
     * Serves a video's file, written here: a small MP4 container (an ftyp box and a free box that
     * names the video and its quality), no real picture.
     */
    private void videoFile(HttpExchange exchange) throws IOException {
        Matcher m = VIDEO_FILE.matcher(exchange.getRequestURI().getPath());
        JsonObject video;
        synchronized (this) {
            video = m.matches() ? video(m.group(1)) : null;
        }
        if (video == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] name = (m.group(1) + " " + m.group(2) + " " + video.get("duration").getAsInt() + "s")
                .getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'});
        int size = 8 + name.length;
        file.write(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'f', 'r', 'e', 'e'});
        file.write(name);
        byte[] body = file.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    {
        on("GET", "/releases/.+", (p, q) -> apkFile(p.group()));
        on("GET", "/subtitles/.+", (p, q) -> subtitleFile(p.group()));
    }

    /** The current release's APK (a few bytes of its own) at the path of its url; any other is not found. */
    private Reply apkFile(String path) {
        JsonObject release = data.getAsJsonObject("release");
        String url = release.get("url").getAsString();
        if (url.isEmpty() || !URI.create(url).getPath().equals(path)) {
            return error(404, 40411, "no such release: " + path);
        }
        return file("application/vnd.android.package-archive",
                ("PK\3\4 release " + release.get("version").getAsString()).getBytes(StandardCharsets.UTF_8));
    }

    /** A video's subtitle track of a kind (track_en, track_zh) from the seed's "subtitles": its path, or "". */
    private String track(JsonObject video, String kind) {
        JsonObject tracks = data.getAsJsonObject("subtitles").getAsJsonObject(video.get("id").getAsString());
        return tracks != null && tracks.has(kind) ? tracks.get(kind).getAsString() : "";
    }

    /** A subtitle file (SubRip, in stubs/server/subtitles) that the seed names as a video's track. */
    private Reply subtitleFile(String path) {
        for (Map.Entry<String, JsonElement> video : data.getAsJsonObject("subtitles").entrySet()) {
            if (video.getValue().getAsJsonObject().entrySet().stream().anyMatch(t -> path.equals(t.getValue().getAsString()))) {
                try {
                    return file("application/x-subrip; charset=utf-8",
                            Files.readAllBytes(Paths.get(DATA_FILE).resolveSibling(path.substring(1))));
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return error(404, 40412, "no such subtitle: " + path);
    }

    /** The player's error records (a JSON object each), kept in "video_logs". */
    private void videoLog(HttpExchange exchange) throws IOException {
        int status;
        JsonObject reply = new JsonObject();
        try {
            JsonObject record = JsonParser.parseString(
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                if (!data.has("video_logs")) {
                    data.add("video_logs", new JsonArray());
                }
                data.getAsJsonArray("video_logs").add(record);
            }
            status = 201;
            reply.addProperty("success", true);
        } catch (RuntimeException e) {
            status = 400;
            reply.addProperty("error_code", 40003);
            reply.addProperty("error", "the log must be a JSON object");
        }
        sendJson(exchange, status, reply);
    }

    /**
     * The behaviour log files the app uploads (one zip of them, application/zip), kept in "logs"
     * as each file's name and text.
     */
    private void logFiles(HttpExchange exchange) throws IOException {
        JsonArray files = new JsonArray();
        try (ZipInputStream zip = new ZipInputStream(exchange.getRequestBody())) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                JsonObject file = new JsonObject();
                file.addProperty("name", entry.getName());
                file.addProperty("text", new String(readAll(zip), StandardCharsets.UTF_8));
                files.add(file);
            }
        } catch (ZipException e) {
            files = new JsonArray();
        }
        JsonObject reply = new JsonObject();
        if (files.size() == 0) {
            reply.addProperty("error_code", 40003);
            reply.addProperty("error", "the logs must be a zip of files");
            sendJson(exchange, 400, reply);
            return;
        }
        synchronized (this) {
            if (!data.has("logs")) {
                data.add("logs", new JsonArray());
            }
            data.getAsJsonArray("logs").addAll(files);
        }
        reply.addProperty("success", true);
        sendJson(exchange, 201, reply);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Seconds of the last position reported in each play page (pg), and the user's watched time. */
    private final Map<String, Double> pagePositions = new HashMap<String, Double>();
    private double watchedSeconds;

    /**
     * A beat of the player: a "heartbeat" (et) adds how far the position (cp, seconds) moved
     * forward in its page since the page's last beat, up to a minute, to the user's watched time;
     * each full minute watched earns a bean. The reply tells the beans this beat earned (bean_num)
     * and the seconds watched in all (time_len). Other events (buffering, errors, rate changes)
     * only move the page's position.
     */
    private Reply heartbeat(Map<String, String> q) {
        String page = q.get("pg");
        String position = q.get("cp");
        if (page == null || position == null || q.get("et") == null) {
            return error(400, 40001, "pg, cp and et are required");
        }
        double cp = Double.parseDouble(position);
        Double last = pagePositions.put(page, cp);
        if (!"heartbeat".equals(q.get("et"))) {
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            return ok(reply);
        }
        int beans = 0;
        if (last != null && cp > last) {
            int minutesBefore = (int) (watchedSeconds / 60);
            watchedSeconds += Math.min(60, cp - last);
            beans = (int) (watchedSeconds / 60) - minutesBefore;
        }
        JsonObject beat = new JsonObject();
        beat.addProperty("tip", beans > 0 ? "+" + beans + " for watching" : "");
        beat.addProperty("bean_num", String.valueOf(beans));
        beat.addProperty("time_len", String.valueOf((int) watchedSeconds));
        JsonObject reply = new JsonObject();
        reply.add("data", beat);
        return ok(reply);
    }


    // ---------------------------------------------------------------- accounts

    /** The request's Authorization header, handed to the routes under this name. */
    private static final String AUTHORIZATION = "_authorization";

    /** Every account: the seed's user, then those registered here. */
    private final List<JsonObject> accounts = new ArrayList<JsonObject>();
    /** The access tokens given out, and whose they are. */
    private final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
    private int nextUid = 20001;
    private int nextToken = 1;

    {
        on("POST", "/api/oauth2/access_token", (p, q) -> accessToken(q));
        on("GET", "/api/v2/user/profile", (p, q) -> withUser(q, u -> ok(profile(u))));
        on("POST", "/api/v2/phone/validate", (p, q) -> sendCode(q));
        on("POST", "/api/v2/phone/validate/confirm", (p, q) -> confirmCode(q));
        on("POST", "/api/v2/user", (p, q) -> register(q));
        on("POST", "/api/v2/user/password/reset", (p, q) -> resetPassword(q));
        on("POST", "/api/v2/feedback", (p, q) -> feedback(q));
        on("POST", "/api/v2/device", (p, q) -> registerDevice(q));
        on("POST", "/api/v2/bind/email", (p, q) -> withUser(q, u -> bindEmail(u, q)));
        on("POST", "/api/v2/bind/phone", (p, q) -> withUser(q, u -> bindPhone(u, q)));
        on("POST", "/api/v2/user/password", (p, q) -> withUser(q, u -> updatePassword(u, q)));
        on("POST", "/api/v2/user/profile", (p, q) -> withUser(q, u -> updateProfile(u, q)));
    }

    /** The accounts, the seed's user first; the lists this block keeps come into the data on first use. */
    private List<JsonObject> accounts() {
        if (accounts.isEmpty()) {
            accounts.add(user);
            data.add("sent_codes", new JsonObject());
            data.add("feedback", new JsonArray());
        }
        return accounts;
    }

    /** The code last sent to a phone or an email address, as its owner would read it. */
    public synchronized String sentCode(String to) {
        accounts();
        JsonElement code = data.getAsJsonObject("sent_codes").get(to);
        return code == null ? null : code.getAsString();
    }

    /** The account an account name (user name, phone or email) names, or null. */
    public synchronized JsonObject account(String name) {
        for (JsonObject account : accounts()) {
            for (String key : new String[]{"username", "phone", "email"}) {
                if (account.has(key) && account.get(key).getAsString().equals(name)) {
                    return account;
                }
            }
        }
        return null;
    }

    private interface UserRoute {
        Reply answer(JsonObject user);
    }

    /** Runs a route for the user whose token the request carries; no such token gets 401. */
    private Reply withUser(Map<String, String> q, UserRoute route) {
        String header = q.get(AUTHORIZATION);
        JsonObject owner = header == null ? null : tokens.get(header.replaceFirst("^Bearer ", "").trim());
        if (owner == null) {
            return error(401, 40101, "invalid_token");
        }
        return route.answer(owner);
    }

    private Reply accessToken(Map<String, String> q) {
        JsonObject account = null;
        if ("password".equals(q.get("grant_type"))) {
            account = account(q.getOrDefault("username", ""));
            if (account != null && !account.get("password").getAsString().equals(q.get("password"))) {
                account = null;
            }
        } else if ("third_party".equals(q.get("grant_type"))) {
            for (JsonObject candidate : accounts()) {
                JsonObject oauths = candidate.getAsJsonObject("oauths");
                String provider = q.getOrDefault("provider", "");
                if (oauths != null && oauths.has(provider)
                        && oauths.getAsJsonObject(provider).get("uid").getAsString().equals(q.get("uid"))) {
                    account = candidate;
                }
            }
        } else {
            return error(400, 40002, "unsupported_grant_type");
        }
        if (account == null) {
            return error(400, 40003, "invalid_grant");
        }
        String token = "token-" + account.get("uid").getAsString() + "-" + nextToken++;
        tokens.put(token, account);
        pushChannel(account, q.getOrDefault("push_channel", ""));
        JsonObject reply = profile(account);
        reply.addProperty("access_token", token);
        reply.addProperty("refresh_token", "refresh-" + token);
        reply.addProperty("expires_in", "2592000");
        reply.addProperty("scope", "read write");
        return ok(reply);
    }

    /** A user's profile in the shape ParserEngine.parserGetUserProfile reads. */
    private static JsonObject profile(JsonObject account) {
        JsonObject reply = new JsonObject();
        reply.addProperty("uid", account.get("uid").getAsString());
        reply.addProperty("username", account.get("username").getAsString());
        reply.addProperty("name", account.has("name") ? account.get("name").getAsString() : "");
        reply.addProperty("email", account.has("email") ? account.get("email").getAsString() : "");
        reply.addProperty("phone_number", account.has("phone") ? account.get("phone").getAsString() : "");
        reply.addProperty("gender", account.has("gender") ? account.get("gender").getAsString() : "");
        reply.addProperty("avatar", "");
        reply.addProperty("bind_password", account.has("password"));
        reply.addProperty("verification_status", account.has("verification_status")
                ? account.get("verification_status").getAsString() : "");
        reply.add("signin", signinState(account));
        reply.addProperty("points", pointsTotal(account));
        return reply;
    }

    /** Sends a six-digit code to a phone (kept in sent_codes, where its owner reads it). */
    private Reply sendCode(Map<String, String> q) {
        String phone = q.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error(400, 40004, "invalid phone number");
        }
        if (!"2".equals(q.get("type")) && account(phone) != null) {
            return error(400, 40005, "phone number already registered");
        }
        if ("2".equals(q.get("type")) && account(phone) == null) {
            return error(404, 40401, "no such account");
        }
        String code = String.valueOf(100000 + (phone.hashCode() & 0x7fffffff) % 800000 + nextToken++ % 7);
        accounts();
        data.getAsJsonObject("sent_codes").addProperty(phone, code);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return ok(reply);
    }

    private boolean codeMatches(String to, String code) {
        return to != null && code != null && code.equals(sentCode(to));
    }

    private Reply confirmCode(Map<String, String> q) {
        if (!codeMatches(q.get("phone"), q.get("code"))) {
            return error(400, 40006, "wrong verification code");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return ok(reply);
    }

    /** A new account by phone (with the code sent to it) or by email, with its password. */
    private Reply register(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        String email = q.getOrDefault("email", "");
        String password = q.getOrDefault("password", "");
        String username = q.getOrDefault("username", "");
        if (password.isEmpty() || (phone.isEmpty() && email.isEmpty())) {
            return error(400, 40001, "account and password are required");
        }
        if (!phone.isEmpty() && !codeMatches(phone, q.get("code"))) {
            return error(400, 40006, "wrong verification code");
        }
        for (String name : new String[]{phone, email, username}) {
            if (!name.isEmpty() && account(name) != null) {
                return error(400, 40005, "account already registered: " + name);
            }
        }
        JsonObject account = new JsonObject();
        String uid = String.valueOf(nextUid++);
        account.addProperty("uid", uid);
        account.addProperty("username", username.isEmpty() ? "user" + uid : username);
        account.addProperty("password", password);
        if (!phone.isEmpty()) {
            account.addProperty("phone", phone);
        }
        if (!email.isEmpty()) {
            account.addProperty("email", email);
        }
        accounts.add(account);
        return new Reply(201, profile(account));
    }

    /**
     * A new password for the account of a phone or an email, given the code sent to it; with no
     * password and no code, sends the code to the email (where its owner reads it).
     */
    private Reply resetPassword(Map<String, String> q) {
        String name = q.containsKey("email") ? q.get("email") : q.get("phone");
        JsonObject account = name == null ? null : account(name);
        if (account == null) {
            return error(404, 40401, "no such account");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        if (!q.containsKey("password") && !q.containsKey("code")) {
            data.getAsJsonObject("sent_codes").addProperty(name, String.valueOf(100000 + nextToken++ * 7919 % 800000));
            return ok(reply);
        }
        if (!codeMatches(name, q.get("code"))) {
            return error(400, 40006, "wrong verification code");
        }
        String password = q.getOrDefault("password", "");
        if (password.isEmpty()) {
            return error(400, 40001, "password is required");
        }
        account.addProperty("password", password);
        data.getAsJsonObject("sent_codes").remove(name);
        return ok(reply);
    }

    /** Binds an email to the user (and sets the password of an account that has none). */
    private Reply bindEmail(JsonObject account, Map<String, String> q) {
        String email = q.getOrDefault("email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(400, 40007, "invalid email");
        }
        JsonObject owner = account(email);
        if (owner != null && owner != account) {
            return error(400, 40005, "email already bound to another account");
        }
        account.addProperty("email", email);
        if (q.containsKey("password")) {
            account.addProperty("password", q.get("password"));
        }
        return ok(profile(account));
    }

    /** Binds a phone to the user, given the code sent to it (and sets a password if given). */
    private Reply bindPhone(JsonObject account, Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        if (!codeMatches(phone, q.get("code"))) {
            return error(400, 40006, "wrong verification code");
        }
        JsonObject owner = account(phone);
        if (owner != null && owner != account) {
            return error(400, 40005, "phone already bound to another account");
        }
        account.addProperty("phone", phone);
        if (q.containsKey("password")) {
            account.addProperty("password", q.get("password"));
        }
        return ok(profile(account));
    }

    /** Changes the profile's fields given; a new phone needs the code sent to it, a user name must be free. */
    private Reply updateProfile(JsonObject account, Map<String, String> q) {
        String phone = q.get("phone_number");
        if (phone != null) {
            if (!codeMatches(phone, q.get("code"))) {
                return error(400, 40006, "wrong verification code");
            }
            JsonObject owner = account(phone);
            if (owner != null && owner != account) {
                return error(400, 40005, "phone already bound to another account");
            }
            account.addProperty("phone", phone);
        }
        String username = q.get("username");
        if (username != null) {
            JsonObject owner = account(username);
            if (username.trim().isEmpty() || (owner != null && owner != account)) {
                return error(400, 40009, "user name taken or empty");
            }
            account.addProperty("username", username);
        }
        for (String key : new String[]{"gender", "email"}) {
            if (q.containsKey(key)) {
                account.addProperty(key, q.get(key));
            }
        }
        return ok(profile(account));
    }

    private Reply updatePassword(JsonObject account, Map<String, String> q) {
        if (!account.get("password").getAsString().equals(q.get("old_password"))) {
            return error(400, 40008, "wrong password");
        }
        String password = q.getOrDefault("password", "");
        if (password.isEmpty()) {
            return error(400, 40001, "password is required");
        }
        account.addProperty("password", password);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return ok(reply);
    }

    private Reply feedback(Map<String, String> q) {
        String content = q.getOrDefault("content", "");
        if (content.trim().isEmpty()) {
            return error(400, 40001, "content is required");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("content", content);
        entry.addProperty("contact", q.getOrDefault("contact", ""));
        accounts();
        data.getAsJsonArray("feedback").add(entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return new Reply(201, reply);
    }

    /** A device the log engine registers before it uploads its logs, kept by its uuid in "devices". */
    private Reply registerDevice(Map<String, String> q) {
        String uuid = q.getOrDefault("uuid", "");
        if (uuid.isEmpty()) {
            return error(400, 40001, "uuid is required");
        }
        if (!data.has("devices")) {
            data.add("devices", new JsonObject());
        }
        JsonObject device = new JsonObject();
        q.forEach(device::addProperty);
        data.getAsJsonObject("devices").add(uuid, device);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return new Reply(201, reply);
    }

    // ---------------------------------------------------------------- third-party accounts, push, settings

    /** The providers the status reply names, in the shape ParserEngine.parserGetOauthAccountStatusData reads. */
    private static final String[] PROVIDERS = {"qq", "weibo", "renren", "douban-oauth2", "weixin", "baidu", "weixinapp"};

    {
        on("GET", "/api/v2/oauth/account/status", (p, q) -> withUser(q, u -> ok(oauthStatus(u))));
        on("POST", "/api/v2/oauth/account/bind", (p, q) -> withUser(q, u -> bindOauth(u, q)));
        on("DELETE", "/api/v2/oauth/account/bind", (p, q) -> withUser(q, u -> unbindOauth(u, q.get("provider"))));
        on("POST", "/api/v2/push/logout", (p, q) -> withUser(q, u -> unbindPush(u, q.get("channel_id"))));
    }

    /** The user's bound accounts ({provider: {uid, name}}), kept in the account as "oauths". */
    private static JsonObject oauths(JsonObject account) {
        if (!account.has("oauths")) {
            account.add("oauths", new JsonObject());
        }
        return account.getAsJsonObject("oauths");
    }

    /** Each provider bound or not; an account may drop a binding while it can still log in by password. */
    private static JsonObject oauthStatus(JsonObject account) {
        JsonObject status = new JsonObject();
        for (String provider : PROVIDERS) {
            JsonObject bound = oauths(account).getAsJsonObject(provider);
            JsonObject item = new JsonObject();
            item.addProperty("bind", bound != null);
            item.addProperty("name", bound == null ? "" : bound.get("name").getAsString());
            status.add(provider, item);
        }
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        reply.addProperty("can_unbind", account.has("password"));
        return reply;
    }

    /**
     * Binds the platform's account (its uid) to the user, unless another account has it. The
     * platform's nickname can't be asked for here, so the uid stands as the name.
     */
    private Reply bindOauth(JsonObject account, Map<String, String> q) {
        String provider = q.getOrDefault("provider", "");
        String uid = q.getOrDefault("uid", "");
        if (!java.util.Arrays.asList(PROVIDERS).contains(provider) || uid.isEmpty()) {
            return error(400, 40001, "provider and uid are required");
        }
        for (JsonObject other : accounts()) {
            JsonObject bound = oauths(other).getAsJsonObject(provider);
            if (other != account && bound != null && bound.get("uid").getAsString().equals(uid)) {
                return error(400, 40005, provider + " account already bound to another account");
            }
        }
        JsonObject bound = new JsonObject();
        bound.addProperty("uid", uid);
        bound.addProperty("name", uid);
        oauths(account).add(provider, bound);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return ok(reply);
    }

    private Reply unbindOauth(JsonObject account, String provider) {
        if (provider == null || !oauths(account).has(provider)) {
            return error(404, 40402, "no bound account: " + provider);
        }
        if (!account.has("password")) {
            return error(400, 40010, "the account has no other way to log in");
        }
        oauths(account).remove(provider);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return ok(reply);
    }

    /** The device logging in hands on its push channel: the user's notices go there until log out. */
    private static void pushChannel(JsonObject account, String channelId) {
        if (channelId.isEmpty()) {
            return;
        }
        if (!account.has("push_channels")) {
            account.add("push_channels", new JsonArray());
        }
        setMember(account.getAsJsonArray("push_channels"), new com.google.gson.JsonPrimitive(channelId), true);
    }

    /** Drops a device's push channel from the user's ("push_channels"), as at log out. */
    private Reply unbindPush(JsonObject account, String channelId) {
        if (channelId == null || channelId.isEmpty()) {
            return error(400, 40001, "channel_id is required");
        }
        if (!account.has("push_channels") || !account.getAsJsonArray("push_channels").remove(new com.google.gson.JsonPrimitive(channelId))) {
            return error(404, 40403, "no such channel: " + channelId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return ok(reply);
    }

    // ---------------------------------------------------------------- identity verification, certificate orders

    /** The orders made, each with the uid of the account it belongs to. */
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    private int nextOrder = 9001;

    {
        on("GET", "/api/v2/user/verify/?", (p, q) -> withUser(q, u -> ok(verification(u))));
        on("POST", "/api/v2/user/verify/?", (p, q) -> withUser(q, u -> submitVerification(u, q)));
        on("POST", "/api/v2/user/realme/?", (p, q) -> withUser(q, u -> examPhoto(u, q)));
        on("POST", "/api/v2/shopping/order/?", (p, q) -> withUser(q, u -> createOrder(u, q.get("course_id"), "verified", q)));
        on("POST", "/api/v2/credential/paper/apply/?", (p, q) -> withUser(q, u -> createOrder(u, q.get("course_id"), "paper", q)));
        on("GET", "/api/v2/shopping/order/([^/]+)", (p, q) -> withUser(q, u -> withOrder(u, p.group(1), o -> ok(order(u, o)))));
        on("POST", "/api/v2/shopping/order/([^/]+)/coupon", (p, q) -> withUser(q, u -> withOrder(u, p.group(1), o -> useCoupon(u, o, q))));
        on("POST", "/api/v2/shopping/order/([^/]+)", (p, q) -> withUser(q, u -> withOrder(u, p.group(1), o -> payOrder(o, q))));
        on("POST", "/api/web/outsideplatform/orderrecord", (p, q) -> withUser(q, u -> withOrder(u, q.getOrDefault("order_id", ""), o -> checkPayment(o, q))));
        on("GET", "/mobile/hybrid/verify_student/information/([^/]+)", (p, q) -> withUser(q, u -> credentialPage(u, p.group(1))));
    }

    /**
     * The electronic credential page of a course for the account: whether the course offers a
     * certificate and at what price, whether the account has bought it, the account's identity
     * verification, and the certificate it was given for the course, if any.
     */
    private Reply credentialPage(JsonObject account, String courseId) {
        JsonObject course = course(courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        StringBuilder body = new StringBuilder("<p>" + account.get(account.has("name") ? "name" : "username").getAsString() + "</p>");
        body.append("<p>Certificate: ").append(course.get("free").getAsBoolean() ? "not offered" : String.format(java.util.Locale.ROOT, "offered at %.2f",
                data.getAsJsonObject("certificate_prices").get("verified").getAsDouble())).append("</p>");
        body.append("<p>Bought: ").append(listOf(account, "verified").contains(new com.google.gson.JsonPrimitive(courseId)) ? "yes" : "no").append("</p>");
        body.append("<p>Identity verification: ").append(verification(account).getAsJsonObject("verification").get("verification_status").getAsString()).append("</p>");
        for (JsonElement h : listOf(account, "honors")) {
            if (h.getAsJsonObject().get("course_id").getAsString().equals(courseId)) {
                body.append("<p>Certificate given on ").append(h.getAsJsonObject().get("honor_date").getAsString())
                        .append(", e-certificate applied: ").append(h.getAsJsonObject().get("electric_applied").getAsString()).append("</p>");
            }
        }
        return page(course.get("title").getAsString(), body.toString());
    }

    /** The account's list under this key, made empty when it has none. */
    private static JsonArray listOf(JsonObject account, String key) {
        if (!account.has(key)) {
            account.add(key, new JsonArray());
        }
        return account.getAsJsonArray(key);
    }

    /** The account's verification in the shape ParserEngine.parserUserVerifyStatus reads; "none" before one is handed in. */
    private static JsonObject verification(JsonObject account) {
        JsonObject handedIn = account.has("verification") ? account.getAsJsonObject("verification") : new JsonObject();
        JsonObject state = new JsonObject();
        state.addProperty("verification_status", account.has("verification_status")
                ? account.get("verification_status").getAsString() : "none");
        state.addProperty("verification_msg", account.has("verification_msg") ? account.get("verification_msg").getAsString() : "");
        JsonObject reply = new JsonObject();
        reply.addProperty("user", account.get("uid").getAsString());
        reply.add("verification", state);
        for (String key : new String[]{"cn_name", "en_name", "number", "type"}) {
            reply.addProperty(key, handedIn.has(key) ? handedIn.get(key).getAsString() : "");
        }
        return reply;
    }

    /**
     * Takes a verification in: both names, a document type and number (an identity card's number
     * has 18 characters) and both photos; it waits for review (pending) from then on. An approved
     * account can't hand in another.
     */
    private Reply submitVerification(JsonObject account, Map<String, String> q) {
        if ("approved".equals(account.has("verification_status") ? account.get("verification_status").getAsString() : "")) {
            return error(400, 40021, "already verified");
        }
        for (String key : new String[]{"cn_name", "en_name", "number"}) {
            if (q.getOrDefault(key, "").trim().isEmpty()) {
                return error(400, 40022, key + " is required");
            }
        }
        String type = q.getOrDefault("type", "");
        if (!type.equals("idcard") && !type.equals("passport") && !type.equals("others")) {
            return error(400, 40023, "unknown document type: " + type);
        }
        if (type.equals("idcard") && q.get("number").trim().length() != 18) {
            return error(400, 40024, "an identity card number has 18 characters");
        }
        for (String photo : new String[]{"id_photo", "face_photo"}) {
            if (q.getOrDefault(photo, "").isEmpty()) {
                return error(400, 40025, photo + " is required");
            }
        }
        JsonObject handedIn = new JsonObject();
        for (String key : new String[]{"cn_name", "en_name", "number", "type", "id_photo", "face_photo"}) {
            handedIn.addProperty(key, q.get(key).trim());
        }
        account.add("verification", handedIn);
        account.addProperty("verification_status", "pending");
        account.addProperty("verification_msg", "");
        return ok(verification(account));
    }

    /** The face photo taken before a course's graded exercises: kept, and the course no longer asks for one. */
    private Reply examPhoto(JsonObject account, Map<String, String> q) {
        String courseId = q.getOrDefault("course_id", "");
        if (course(courseId) == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        if (q.getOrDefault("photo", "").isEmpty()) {
            return error(400, 40025, "photo is required");
        }
        if (!account.has("face_photos")) {
            account.add("face_photos", new JsonObject());
        }
        account.getAsJsonObject("face_photos").addProperty(courseId, q.get("photo"));
        setMember(listOf(account, "photos"), new com.google.gson.JsonPrimitive(courseId), true);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return ok(reply);
    }

    private interface OrderRoute {
        Reply answer(JsonObject order);
    }

    /** Runs a route for one of the account's orders; another's order or an unknown id gets 404. */
    private Reply withOrder(JsonObject account, String orderId, OrderRoute route) {
        for (JsonObject order : orders) {
            if (order.get("order_id").getAsString().equals(orderId)
                    && order.get("uid").getAsString().equals(account.get("uid").getAsString())) {
                return route.answer(order);
            }
        }
        return error(404, 40431, "no such order: " + orderId);
    }

    /**
     * An order for a course's certificate (nature verified: a course that is not free, whose
     * certificate the account hasn't got) or its paper certificate (nature paper: for a
     * certificate the account has, in the Chinese name given). It starts unpaid.
     */
    private Reply createOrder(JsonObject account, String courseId, String nature, Map<String, String> q) {
        JsonObject course = course(courseId == null ? "" : courseId);
        if (course == null) {
            return error(404, 40401, "no such course: " + courseId);
        }
        boolean hasCertificate = listOf(account, "verified").contains(new com.google.gson.JsonPrimitive(courseId));
        if (nature.equals("verified") && (course.get("free").getAsBoolean() || hasCertificate)) {
            return error(400, 40031, "no certificate to buy for " + courseId);
        }
        if (nature.equals("paper") && !hasCertificate) {
            return error(400, 40032, "no certificate of " + courseId + " to print");
        }
        if (nature.equals("paper") && q.getOrDefault("name_zh_cn", "").trim().isEmpty()) {
            return error(400, 40033, "a name is needed");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(nextOrder++));
        order.addProperty("uid", account.get("uid").getAsString());
        order.addProperty("course_id", courseId);
        order.addProperty("nature", nature);
        order.addProperty("status", "unpaid");
        order.addProperty("price", data.getAsJsonObject("certificate_prices").get(nature).getAsDouble());
        order.addProperty("name_zh_cn", q.getOrDefault("name_zh_cn", account.has("name") ? account.get("name").getAsString() : ""));
        order.addProperty("name_en_us", q.getOrDefault("name_en_us", ""));
        order.add("address_json", new JsonObject());
        orders.add(order);
        return ok(order(account, order));
    }

    /** The coupons the account may still use: not used and not expired. */
    private List<JsonObject> usableCoupons(JsonObject account) {
        List<JsonObject> usable = new ArrayList<JsonObject>();
        for (JsonElement e : listOf(account, "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (!coupon.get("used").getAsBoolean() && !coupon.get("is_expired").getAsBoolean()) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** An order in the shape ParserEngine.parserOrderDetail reads; a coupon takes its par off (an exchange coupon all). */
    private JsonObject order(JsonObject account, JsonObject order) {
        double price = order.get("price").getAsDouble();
        JsonObject coupon = null;
        for (JsonObject c : usableCoupons(account)) {
            if (order.has("coupon_id") && c.get("id").getAsString().equals(order.get("coupon_id").getAsString())) {
                coupon = c;
            }
        }
        double total = price;
        if (coupon != null) {
            total = "exchange".equals(coupon.get("main_type").getAsString())
                    ? 0 : Math.max(0, price - Double.parseDouble(coupon.get("par").getAsString()));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", order.get("order_id").getAsString());
        reply.addProperty("nature", order.get("nature").getAsString());
        reply.addProperty("status", order.get("status").getAsString());
        reply.add("address_json", order.get("address_json"));
        JsonArray coupons = new JsonArray();
        for (JsonObject c : usableCoupons(account)) {
            coupons.add(c);
        }
        reply.add("available_coupons", coupons);
        reply.add("related_coupon", coupon == null ? new JsonObject() : coupon);
        JsonObject cost = new JsonObject();
        cost.addProperty("total", total);
        cost.addProperty("original_total", price);
        cost.addProperty("total_preferential", price - total);
        cost.addProperty("total_without_coupon", price);
        reply.add("total_cost", cost);
        JsonObject course = course(order.get("course_id").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("course_id", order.get("course_id").getAsString());
        item.addProperty("name", course.get("title").getAsString());
        item.addProperty("nature", order.get("nature").getAsString());
        item.addProperty("price", price);
        item.addProperty("original_price", price);
        item.addProperty("discount", 1.0);
        item.addProperty("preferential", 0.0);
        item.addProperty("is_gift", false);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("name_zh_cn", order.get("name_zh_cn").getAsString());
        userInfo.addProperty("name_en_us", order.get("name_en_us").getAsString());
        userInfo.addProperty("verified", "approved".equals(account.has("verification_status")
                ? account.get("verification_status").getAsString() : ""));
        item.add("user_info", userInfo);
        JsonArray items = new JsonArray();
        items.add(item);
        reply.add("items", items);
        return reply;
    }

    /** Puts one of the account's usable coupons on an unpaid order, or (is_none) takes it off. */
    private Reply useCoupon(JsonObject account, JsonObject order, Map<String, String> q) {
        if (!"unpaid".equals(order.get("status").getAsString())) {
            return error(400, 40034, "the order is paid");
        }
        if ("true".equals(q.get("is_none"))) {
            order.remove("coupon_id");
            return ok(order(account, order));
        }
        for (JsonObject coupon : usableCoupons(account)) {
            if (coupon.get("id").getAsString().equals(q.get("coupon_id"))) {
                order.addProperty("coupon_id", coupon.get("id").getAsString());
                return ok(order(account, order));
            }
        }
        return error(400, 40035, "coupon can't be used: " + q.get("coupon_id"));
    }

    /**
     * Pays an unpaid order on a payment platform (101 Alipay, 100 WeChat pay): the invoice header
     * and the mailing address (needed for a paper certificate or an invoice) are kept on the
     * order, and the answer carries the payment app's order for the client to pay with. The order
     * stays unpaid here: only the payment platform could report it paid, and none is reached.
     */
    private Reply payOrder(JsonObject order, Map<String, String> q) {
        if (!"unpaid".equals(order.get("status").getAsString())) {
            return error(400, 40034, "the order is paid");
        }
        String platform = q.getOrDefault("payment_platform", "");
        if (!platform.equals("101") && !platform.equals("100")) {
            return error(400, 40036, "unknown payment platform: " + platform);
        }
        boolean invoice = "true".equals(q.get("need_invoice"));
        if (invoice && q.getOrDefault("invoice_title", "").trim().isEmpty()) {
            return error(400, 40037, "an invoice needs a header");
        }
        if (invoice || "paper".equals(order.get("nature").getAsString())) {
            for (String key : new String[]{"receiver", "mobile", "address"}) {
                if (q.getOrDefault(key, "").trim().isEmpty()) {
                    return error(400, 40038, key + " is required");
                }
            }
            JsonObject address = new JsonObject();
            copyParams(q, address, "receiver", "mobile", "address");
            order.add("address_json", address);
        }
        order.addProperty("invoice_title", invoice ? q.get("invoice_title").trim() : "");
        order.addProperty("payment_platform", platform);
        JsonObject reply = new JsonObject();
        reply.addProperty("order_status", order.get("status").getAsString());
        if (platform.equals("101")) {
            JsonObject alipay = new JsonObject();
            alipay.addProperty("app_params", "out_trade_no=" + order.get("order_id").getAsString()
                    + "&subject=" + order.get("course_id").getAsString() + "&total_amount=" + order.get("price").getAsString());
            reply.add("alipay", alipay);
        }
        return ok(reply);
    }

    private static void copyParams(Map<String, String> from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, from.get(key).trim());
        }
    }

    /** The check of a payment on the partner platform: result_code 0 only for a paid order. */
    private Reply checkPayment(JsonObject order, Map<String, String> q) {
        listOf(order, "payment_checks").add(q.getOrDefault("pay_tool", ""));
        JsonObject reply = new JsonObject();
        reply.addProperty("result_code", "purchased".equals(order.get("status").getAsString()) ? 0 : 1);
        return ok(reply);
    }

    /** The orders made, for a test to see what was kept. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<JsonObject>(orders);
    }

    /**
     * The request's form parameters: URL-encoded, or multipart/form-data, where a file part's
     * content comes as Base64.
     */
    private static Map<String, String> parseBody(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("multipart/form-data;\\s*boundary=(.+)").matcher(type);
        if (!boundary.find()) {
            return parseQuery(new String(body, StandardCharsets.UTF_8));
        }
        Map<String, String> params = new HashMap<String, String>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.group(1).trim()))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            params.put(name.group(1), part.substring(0, headerEnd).contains("filename=")
                    ? java.util.Base64.getEncoder().encodeToString(bytes) : new String(bytes, StandardCharsets.UTF_8));
        }
        return params;
    }

    private JsonObject course(String id) {
        return byId(data.getAsJsonArray("courses"), id);
    }

    private List<JsonObject> coursesWhere(String key, int value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject byId(JsonArray items, Object id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(String.valueOf(id))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds or removes the value; true when that changed the array. */
    private static boolean setMember(JsonArray array, JsonElement value, boolean member) {
        if (member == array.contains(value)) {
            return false;
        }
        if (member) {
            array.add(value);
        } else {
            array.remove(value);
        }
        return true;
    }

    /** page counts from 1; without page and page_size the whole list. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> q) {
        if (q.get("page") == null || q.get("page_size") == null) {
            return items;
        }
        int size = Math.max(1, Integer.parseInt(q.get("page_size")));
        int from = Math.max(0, (Integer.parseInt(q.get("page")) - 1) * size);
        return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** A reply that is no JSON: its content type and bytes. */
    private static Reply file(String type, byte[] bytes) {
        Reply reply = new Reply(200, null);
        reply.file = bytes;
        reply.type = type;
        return reply;
    }

    /** A plain web page: a title and the body's HTML. */
    private static Reply page(String title, String body) {
        return file("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error_code", code);
        body.addProperty("error", message);
        return new Reply(status, body);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
