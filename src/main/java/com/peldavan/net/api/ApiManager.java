/*
 * Keeps one instance of every service implementation the screens use and hands them out through
 * getters. All services are built together by the field initializers the first time getInstance
 * runs. The fields are final, so any getter returns the same object for the life of the process.
 * If any implementation's constructor throws, getInstance throws, mApiManager stays null, and the
 * next call tries the whole construction again. Apart from the service fields and the singleton
 * reference, the manager holds no state.
 */
package com.peldavan.net.api;

import com.peldavan.net.interf.AifudaoServerApi;
import com.peldavan.net.interf.CategoryFilterApi;
import com.peldavan.net.interf.FocusApi;
import com.peldavan.net.interf.SearchApi;
import com.peldavan.net.interf.SpecializationApi;
import com.peldavan.net.interf.impl.SpecializationImpl;
import com.peldavan.net.interf.impl.AifudaoServerImpl;
import com.peldavan.net.interf.impl.CategoryFilterImpl;
import com.peldavan.net.interf.impl.FocusImpl;
import com.peldavan.net.interf.impl.SearchImpl;

import com.peldavan.net.interf.AppSettingApi;
import com.peldavan.net.interf.CouponApi;
import com.peldavan.net.interf.HonorApi;
import com.peldavan.net.interf.MessageApi;
import com.peldavan.net.interf.ShareApi;
import com.peldavan.net.interf.SigninApi;
import com.peldavan.net.interf.XtdouApi;
import com.peldavan.net.interf.CollectApi;
import com.peldavan.net.interf.CourseDetailApi;
import com.peldavan.net.interf.CourseLogApi;
import com.peldavan.net.interf.EnrollApi;
import com.peldavan.net.interf.KnowledgeApi;
import com.peldavan.net.interf.ShareApi;
import com.peldavan.net.interf.TeacherApi;
import com.peldavan.net.interf.CourseApi;
import com.peldavan.net.interf.CourseChapterIsFreeApi;
import com.peldavan.net.interf.HomePageApi;
import com.peldavan.net.interf.HotCoursesApi;
import com.peldavan.net.interf.FeedbackApi;
import com.peldavan.net.interf.HpCollegesApi;
import com.peldavan.net.interf.ProfileApi;
import com.peldavan.net.interf.IdentifyApi;
import com.peldavan.net.interf.UserApi;
import com.peldavan.net.interf.OauthApi;
import com.peldavan.net.interf.RemindApi;
import com.peldavan.net.interf.SyncCourseApi;
import com.peldavan.net.interf.VideoApi;
import com.peldavan.net.interf.VideoLogApi;
import com.peldavan.net.interf.ChapterApi;
import com.peldavan.net.interf.CourseEngineApi;
import com.peldavan.net.interf.impl.CourseEngineImpl;
import com.peldavan.net.interf.ExamApi;
import com.peldavan.net.interf.ExerciseApi;
import com.peldavan.net.interf.impl.ExamImpl;
import com.peldavan.net.interf.impl.ExerciseImpl;
import com.peldavan.net.interf.DownloadPermissionApi;
import com.peldavan.net.interf.ProblemStateApi;
import com.peldavan.net.interf.ProgressApi;
import com.peldavan.net.interf.VerticalsApi;
import com.peldavan.net.interf.impl.ChapterImpl;
import com.peldavan.net.interf.impl.DownloadPermissionImpl;
import com.peldavan.net.interf.impl.ProblemStateImpl;
import com.peldavan.net.interf.impl.ProgressImpl;
import com.peldavan.net.interf.impl.VerticalsImpl;
import com.peldavan.net.interf.impl.AppSettingImpl;
import com.peldavan.net.interf.impl.CouponImpl;
import com.peldavan.net.interf.impl.HonorImpl;
import com.peldavan.net.interf.impl.MessageImpl;
import com.peldavan.net.interf.impl.ShareImpl;
import com.peldavan.net.interf.impl.SigninImpl;
import com.peldavan.net.interf.impl.XtdouImpl;
import com.peldavan.net.interf.impl.CollectImpl;
import com.peldavan.net.interf.impl.CourseDetailImpl;
import com.peldavan.net.interf.impl.CourseLogImpl;
import com.peldavan.net.interf.impl.EnrollImpl;
import com.peldavan.net.interf.impl.KnowledgeImpl;
import com.peldavan.net.interf.impl.ShareImpl;
import com.peldavan.net.interf.impl.TeacherImpl;
import com.peldavan.net.interf.impl.CourseChapterIsFreeImpl;
import com.peldavan.net.interf.impl.CourseImpl;
import com.peldavan.net.interf.impl.GetRemindImpl;
import com.peldavan.net.interf.impl.HomePageImpl;
import com.peldavan.net.interf.impl.HotCoursesImpl;
import com.peldavan.net.interf.impl.FeedbackImpl;
import com.peldavan.net.interf.impl.HpCollegesInterfImpl;
import com.peldavan.net.interf.impl.ProfileImpl;
import com.peldavan.net.interf.impl.IdentifyImpl;
import com.peldavan.net.interf.impl.UserImpl;
import com.peldavan.net.interf.impl.OauthImpl;
import com.peldavan.net.interf.impl.SyncCourseImpl;
import com.peldavan.net.interf.impl.VideoImpl;
import com.peldavan.net.interf.impl.VideoLogImpl;
import com.peldavan.net.interf.OrderApi;
import com.peldavan.net.interf.VerifyApi;
import com.peldavan.net.interf.impl.OrderImpl;
import com.peldavan.net.interf.impl.VerifyImpl;
import com.peldavan.net.interf.OauthAccountApi;
import com.peldavan.net.interf.PushApi;
import com.peldavan.net.interf.impl.OauthAccountImpl;
import com.peldavan.net.interf.impl.PushImpl;

/**
 * The one entry to the course server's services: screens call
 * ApiManager.getInstance().someApi().someCall(header, ..., callback). Each service is created
 * once; the names that stand for the same service return the same object.
 */
public class ApiManager {

    /**
     * Null until the first successful getInstance call; it is written only inside the synchronized
     * getInstance.
     */
    private static ApiManager mApiManager;

    /**
     * These initializers run in declaration order as part of the private constructor, so every
     * service exists before getInstance returns; no service is created lazily on the first use of
     * its getter.
     */
    private final AppSettingApi settingApi = new AppSettingImpl();
    private final RemindApi remindApi = new GetRemindImpl();
    private final CourseChapterIsFreeApi courseChapterIsFreeApi = new CourseChapterIsFreeImpl();
    private final HpCollegesApi hpCollegesApi = new HpCollegesInterfImpl();
    private final CourseApi courseApi = new CourseImpl();
    private final HomePageApi homePageApi = new HomePageImpl();
    private final HotCoursesApi hotCoursesApi = new HotCoursesImpl();
    private final SyncCourseApi syncCourseApi = new SyncCourseImpl();
    private final VideoApi videoApi = new VideoImpl();
    private final VideoLogApi videoLogApi = new VideoLogImpl();
    private final OauthApi oauthApi = new OauthImpl();
    private final IdentifyApi identifyApi = new IdentifyImpl();
    private final UserApi userApi = new UserImpl();
    private final ProfileApi profileApi = new ProfileImpl();
    private final FeedbackApi feedbackApi = new FeedbackImpl();
    private final EnrollApi enrollApi = new EnrollImpl();
    private final CollectApi collectApi = new CollectImpl();
    private final CourseDetailApi courseDetailApi = new CourseDetailImpl();
    private final KnowledgeApi knowledgeApi = new KnowledgeImpl();
    private final CourseLogApi courseLogApi = new CourseLogImpl();
    private final ShareApi shareApi = new ShareImpl();
    private final TeacherApi teacherApi = new TeacherImpl();

    /**
     * The course-learning services are built at the same moment as the rest, even if a screen
     * never asks for them.
     */
    private final ChapterApi chapterApi = new ChapterImpl();
    private final VerticalsApi verticalsApi = new VerticalsImpl();
    private final ProgressApi progressApi = new ProgressImpl();
    private final DownloadPermissionApi downloadPermissionApi = new DownloadPermissionImpl();
    private final ProblemStateApi problemStateApi = new ProblemStateImpl();
    private final ExamApi examApi = new ExamImpl();
    private final CourseEngineApi courseEngineApi = new CourseEngineImpl();
    private final ExerciseApi exerciseApi = new ExerciseImpl();
    private final SearchApi searchApi = new SearchImpl();
    private final CategoryFilterApi categoryFilterApi = new CategoryFilterImpl();
    private final FocusApi focusApi = new FocusImpl();

    /**
     * The same eager rule holds here: opening any screen that calls getInstance builds the
     * messaging, points and sign-in services too.
     */
    private final MessageApi messageApi = new MessageImpl();
    private final HonorApi honorApi = new HonorImpl();
    private final CouponApi couponApi = new CouponImpl();
    private final XtdouApi xtdouApi = new XtdouImpl();
    private final AifudaoServerApi aifudaoServerApi = new AifudaoServerImpl();
    private final SpecializationApi specializationApi = new SpecializationImpl();
    private final SigninApi signinApi = new SigninImpl();

    /**
     * Final like the others, so all six account getters further down can never drift onto
     * different objects.
     */
    private final OauthAccountApi oauthAccountApi = new OauthAccountImpl();
    private final PushApi pushApi = new PushImpl();

    private final VerifyApi verifyApi = new VerifyImpl();
    private final OrderApi orderApi = new OrderImpl();

    /**
     * Private, so getInstance is the only way to get a manager. The body is empty because all the
     * work is done in the field initializers.
     */
    private ApiManager() {

    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two managers
     * with two sets of services. The lock is taken on every call, including after creation.
     */
    public static synchronized ApiManager getInstance() {
        if (mApiManager == null) {
            mApiManager = new ApiManager();
        }
        return mApiManager;
    }

    public AppSettingApi getSettingApi() {
        return settingApi;
    }

    public RemindApi getRemindApi() {
        return remindApi;
    }

    /**
     * Returns the same RemindApi object as getRemindApi, so moving a caller from one name to the
     * other changes nothing.
     */
    public RemindApi remindService() {
        return remindApi;
    }

    /**
     * getFreeCheckApi and getCourseFreeApi both return the one CourseChapterIsFreeApi field.
     */
    public CourseChapterIsFreeApi getFreeCheckApi() {
        return courseChapterIsFreeApi;
    }

    public CourseChapterIsFreeApi getCourseFreeApi() {
        return courseChapterIsFreeApi;
    }

    /** Organisations: their courses by category, their page, following them. */
    public HpCollegesApi getOrgApi() {
        // Returns the same HpCollegesApi object as getStaffApi; the two names only sort callers by
        // subject.
        return hpCollegesApi;
    }

    /** Teachers: their page and courses, following them. */
    public HpCollegesApi getStaffApi() {
        // The same object as getOrgApi; teacher and organisation calls are different methods on
        // this one service.
        return hpCollegesApi;
    }

    /** The user's recent courses. */
    public CourseApi getCourseApi() {
        return courseApi;
    }

    /** The discover page's banners and content. */
    public HomePageApi getHomePageApi() {
        return homePageApi;
    }

    public HotCoursesApi getHotCoursesApi() {
        return hotCoursesApi;
    }

    public SyncCourseApi getSyncCourseApi() {
        return syncCourseApi;
    }

    /** A video's URLs by its CC id. */
    public VideoApi getVideoService() {
        // Returns the video service; getService below returns the separate video log object, not
        // this one.
        return videoApi;
    }

    /** The player's error log. */
    public VideoLogApi getService() {
        // The generic name belongs to the video log service alone; no other getter in this class
        // returns videoLogApi.
        return videoLogApi;
    }

    /** The access token: log in by password or by a third-party platform. */
    public OauthApi getOauthService() {
        return oauthApi;
    }

    /** The phone's verification code: sending it, confirming it, binding the phone. */
    public IdentifyApi identifyService() {
        // identifyService, sendIdentifyService, verifyIdentifyService and bindPhoneService all
        // return identifyApi. The name does not pick a call; the caller still picks the method on
        // the returned object.
        return identifyApi;
    }

    public IdentifyApi sendIdentifyService() {
        return identifyApi;
    }

    public IdentifyApi verifyIdentifyService() {
        return identifyApi;
    }

    public IdentifyApi bindPhoneService() {
        return identifyApi;
    }

    /** The account: register, password, bound email. */
    public UserApi getUserApi() {
        return userApi;
    }

    /** The user's profile, read and updated. */
    public ProfileApi getUserProfileService() {
        // getUserProfileService, getUserProfileApi, userProfile and updateUserProfileService all
        // return profileApi, so reading and updating go through the same object.
        return profileApi;
    }

    public ProfileApi getUserProfileApi() {
        return profileApi;
    }

    public ProfileApi userProfile() {
        return profileApi;
    }

    public ProfileApi updateUserProfileService() {
        return profileApi;
    }

    public FeedbackApi getFeedbackService() {
        return feedbackApi;
    }

    // ---- a course: introduction, enrolment, collecting

    /** Enrolling in a course, asking whether the user is enrolled, leaving it. */
    public EnrollApi getEnrollService() {
        // getEnrollService, getEnrollApi, enrollApi and enroll are four names for one EnrollApi
        // object.
        return enrollApi;
    }

    public EnrollApi getEnrollApi() {
        return enrollApi;
    }

    public EnrollApi enrollApi() {
        return enrollApi;
    }

    public EnrollApi enroll() {
        return enrollApi;
    }

    /** Collecting a course. */
    public CollectApi getCollectService() {
        // collectApi, courseCollectApi and courseCollectListApi return this same CollectApi object
        // as well.
        return collectApi;
    }

    public CollectApi collectApi() {
        return collectApi;
    }

    /** One course's introduction. */
    public CourseDetailApi getCourseDetailService() {
        // getCourseDetailService, getCourseDetailApi, courseDetailApi and courseDetail all return
        // courseDetailApi.
        return courseDetailApi;
    }

    public CourseDetailApi getCourseDetailApi() {
        return courseDetailApi;
    }

    public CourseDetailApi courseDetailApi() {
        return courseDetailApi;
    }

    public CourseDetailApi courseDetail() {
        return courseDetailApi;
    }

    /** One course's teachers. */
    public TeacherApi teacherApi() {
        return teacherApi;
    }

    /** A course's knowledge fragments. */
    public KnowledgeApi getKnowledgeService() {
        return knowledgeApi;
    }

    /** Recording that the user entered a course. */
    public CourseLogApi getCourseSummaryService() {
        // getCourseSummaryService, getCourseLogApi and getCourseStateApi all return the one
        // CourseLogApi object.
        return courseLogApi;
    }

    public CourseLogApi getCourseLogApi() {
        return courseLogApi;
    }

    public CourseLogApi getCourseStateApi() {
        return courseLogApi;
    }

    /** Reporting a share (it may earn points). */
    public ShareApi getShareService() {
        return shareApi;
    }

    // ---- learning a course: chapters, verticals, progress, downloads, exercises

    /** The course page's name for the course sync service. */
    public SyncCourseApi getSyncApi() {
        // The same object as getSyncCourseApi, reached under a second name.
        return syncCourseApi;
    }

    /** A course's chapters and sequences. */
    public ChapterApi getChapterApi() {
        // getChapterApi, getChapterListApi, getChapterService and getChapterListEngine all return
        // chapterApi.
        return chapterApi;
    }

    public ChapterApi getChapterListApi() {
        return chapterApi;
    }

    public ChapterApi getChapterService() {
        return chapterApi;
    }

    public ChapterApi getChapterListEngine() {
        return chapterApi;
    }

    /** A sequence's verticals and videos. */
    public VerticalsApi getVerticalsApi() {
        // getVerticalsApi, getVerticalService and getVerticalsEngine all return verticalsApi.
        return verticalsApi;
    }

    public VerticalsApi getVerticalService() {
        return verticalsApi;
    }

    public VerticalsApi getVerticalsEngine() {
        return verticalsApi;
    }

    /** Handing on the learning record kept on the device. */
    public ProgressApi getProgressApi() {
        // getProgressApi, getProgressService and getRecordApi share the one ProgressApi object.
        return progressApi;
    }

    public ProgressApi getProgressService() {
        return progressApi;
    }

    public ProgressApi getRecordApi() {
        return progressApi;
    }

    /** Whether a course may be downloaded. */
    public DownloadPermissionApi getDownloadPermissionApi() {
        // getDownloadPermissionApi and getDownloadAuthApi return the same object.
        return downloadPermissionApi;
    }

    public DownloadPermissionApi getDownloadAuthApi() {
        return downloadPermissionApi;
    }

    /** Whether a sequence's exercises ask for a photo first. */
    public ProblemStateApi getProblemStateApi() {
        return problemStateApi;
    }

    /** A course's graded sequences and the user's points. */
    public ExamApi getExamService() {
        return examApi;
    }

    /** The exercises of a sequence or the quizzes of a chapter's videos. */
    public ExerciseApi getExerciseService() {
        return exerciseApi;
    }

    // ---------------------------------------------------------------- search, categories, followed items

    public SearchApi getSearchApi() {
        // getSearchApi, getSearchRequest and getKeywordsApi are three names for searchApi.
        return searchApi;
    }

    public SearchApi getSearchRequest() {
        return searchApi;
    }

    public SearchApi getKeywordsApi() {
        return searchApi;
    }

    /**
     * getCategoryFilterEngine and getOrgEngine return categoryFilterApi.
     */
    public CategoryFilterApi getCategoryFilterEngine() {
        return categoryFilterApi;
    }

    /**
     * Despite the similar name, this returns the CategoryFilterApi object, not the HpCollegesApi
     * object that getOrgApi returns.
     */
    public CategoryFilterApi getOrgEngine() {
        return categoryFilterApi;
    }

    /**
     * Returns the same object as getCollectService and collectApi.
     */
    public CollectApi courseCollectApi() {
        return collectApi;
    }

    public CollectApi courseCollectListApi() {
        return collectApi;
    }

    public FocusApi getFocusApi() {
        return focusApi;
    }

    /**
     * Returns the same object as getHotCoursesApi.
     */
    public HotCoursesApi getHotCourseEngine() {
        return hotCoursesApi;
    }

    // ---------------------------------------------------------------- messages, certificates, coupons, points

    public MessageApi getMessageListApi() {
        // getMessageListApi and getMessageStatusApi share one MessageApi object.
        return messageApi;
    }

    public MessageApi getMessageStatusApi() {
        return messageApi;
    }

    /**
     * getHonorListApi, getCertificateService and getEcredentialApi all return honorApi.
     */
    public HonorApi getHonorListApi() {
        return honorApi;
    }

    public HonorApi getCertificateService() {
        return honorApi;
    }

    public HonorApi getEcredentialApi() {
        return honorApi;
    }

    public CouponApi getCouponService() {
        return couponApi;
    }

    public XtdouApi getXtdouService() {
        return xtdouApi;
    }

    /** A course's notices; a page of all courses. */
    public CourseEngineApi getCourseEngine() {
        return courseEngineApi;
    }

    /** A page of all courses (the course engine's call). */
    public CourseEngineApi getAllCoursesApi() {
        // Returns the same object as getCourseEngine; only the name differs.
        return courseEngineApi;
    }

    /** A specialization with its courses. */
    public SpecializationApi getSpecializationApi() {
        return specializationApi;
    }

    /** The tutoring servers, for the whiteboard. */
    public AifudaoServerApi getAifudaoServerApi() {
        return aifudaoServerApi;
    }

    /** The daily sign-in. */
    public SigninApi getSigninService() {
        return signinApi;
    }

    // ---------------------------------------------------------------- settings: third-party accounts, push

    /** The user's third-party accounts: their status, binding and unbinding. */
    public OauthAccountApi getOauthStatusService() {
        // getOauthStatusService, getOauthStatusApi, getOauthBindService, getOauthBindApi,
        // getOauthUnbindService and getOauthUnbindApi all return the one oauthAccountApi.
        return oauthAccountApi;
    }

    public OauthAccountApi getOauthStatusApi() {
        return oauthAccountApi;
    }

    public OauthAccountApi getOauthBindService() {
        return oauthAccountApi;
    }

    public OauthAccountApi getOauthBindApi() {
        return oauthAccountApi;
    }

    public OauthAccountApi getOauthUnbindService() {
        return oauthAccountApi;
    }

    public OauthAccountApi getOauthUnbindApi() {
        return oauthAccountApi;
    }

    /** This device's push channel. */
    public PushApi getPushApi() {
        // There is one push service per process, created with the manager.
        return pushApi;
    }

    // ---------------------------------------------------------------- identity verification, certificate orders

    /** The user's identity verification: its status, handing it in, the face photo before an exam. */
    public VerifyApi getVerifyEngine() {
        return verifyApi;
    }

    /**
     * verifyStatus and uploadPhotoService return the same VerifyApi object as getVerifyEngine.
     */
    public VerifyApi verifyStatus() {
        return verifyApi;
    }

    public VerifyApi uploadPhotoService() {
        return verifyApi;
    }

    /** A certificate order and its payment. */
    public OrderApi getOrderApi() {
        return orderApi;
    }

    /**
     * Returns the same object as getOrderApi, so ordering and paying use one service.
     */
    public OrderApi getPayApi() {
        return orderApi;
    }
}
