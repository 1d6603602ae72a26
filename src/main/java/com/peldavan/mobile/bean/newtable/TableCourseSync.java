/*
 * Maps one row of the xt_course_sync table, a per-user, per-course record of course details and
 * study position, onto fields that BaseDbBean reads through @ColumnAnnotation. Static builders
 * turn server course beans into instances whose unionKey is userID#courseID and whose timeMark
 * comes from a caller-supplied mark. Instance methods read, write and delete rows through the
 * inherited query, querySingle, insert and rawDelete. Unset values are the string "xtAndroidDB" or
 * -1, and getTableCourseSync turns some of these into empty or zero on read. List queries keep
 * rows whose timeMark is at or above a threshold, while the mark-based deletes remove rows below
 * it, so one mark value splits current rows from stale ones.
 */
package com.peldavan.mobile.bean.newtable;

import android.text.TextUtils;

import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.CourseStudyDataBean;
import com.peldavan.net.bean.GetSelectedCourseDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableCourseSync extends BaseDbBean implements Serializable {

	private static final long serialVersionUID = -3998079655825834088L;

	public static final String TABLE_NAME = "xt_course_sync";

	/**
	 * Column names are shared constants so the field annotations and the hand-built selection
	 * strings below refer to the same names; renaming a constant changes every SQL clause built
	 * from it.
	 */
	public static final String COLUMN_UNION_KEY = "unionKey";
	public static final String COLUMN_USER_ID = "userID";
	public static final String COLUMN_COURSE_ID = "courseID";
	public static final String COLUMN_COURSE_NAME = "courseName";
	public static final String COLUMN_REMIND_MESSAGE = "remind_message";
	public static final String COLUMN_DEADLINE_TIME = "deadline_time";
	public static final String COLUMN_REMIND_TYPE = "remind_type";
	public static final String COLUMN_LAST_TOAST_DATE = "last_toast_date";
	public static final String COLUMN_IS_PASSED = "is_passed";
	public static final String COLUMN_SHOW_REMIND_DIALOG = "show_remind_dialog";
	public static final String COLUMN_THUMBNAIL = "thumbnail";
	public static final String COLUMN_MARK = "timeMark";
	public static final String COLUMN_TIME_READ = "timeRead";
	public static final String COLUMN_TOTAL_VIDEO_LENGTH = "total_video_length";
	public static final String COLUMN_LEARNED_VIDEO_LENGTH = "learned_video_length";
	public static final String COLUMN_COURSE_STATUS = "courseStatus";
	public static final String COLUMN_CHAPTER_ID = "chapterID";
	public static final String COLUMN_CHAPTER_POSITION = "chapterPosition";
	public static final String COLUMN_SEQUENCE_ID = "sequenceID";
	public static final String COLUMN_SEQUENCE_POSITION = "sequencePosition";
	public static final String COLUMN_TIME_SYNCHRONIZE = "timeSync";
	public static final String COLUMN_VIDEO_ID = "videoID";
	public static final String COLUMN_VIDEO_POSITION = "videoPosition";
	public static final String COLUMN_VIDEO_POINT = "videoPoint";
	public static final String COLUMN_CHAPTERS_NUM = "chaptersNum";
	public static final String COLUMN_CHAPTERS_SYNC = "chaptersSync";
	public static final String COLUMN_ORDER = "courseOrder";

	public static final String COLUMN_MODE = "mode";
	public static final String COLUMN_VERIFIED = "verified";
	public static final String COLUMN_COURSE_TYPE = "courseType";
	public static final String COLUMN_HAS_VERIFY = "hasVerify";
	public static final String COLUMN_VERIFY_ACTIVE = "verifyActive";
	public static final String COLUMN_COURSE_MODES = "courseModes";
	public static final String  COLUMN_TAG_SHOW = "tagShow";


	public static final String COLUMN_CREDENTIAL_APPLY_SUCC = "credential_apply_succ";
	/**
	 * Boolean column with its own accessor pair; none of the builders, initData or either convert
	 * method assign it, and convert(TableCourseSync) does not copy it.
	 */
	@ColumnAnnotation(column = COLUMN_CREDENTIAL_APPLY_SUCC)
	public boolean isCredentialApplySucc;


	public boolean getIsCredentialApplySucc() {
		return isCredentialApplySucc;
	}

	public void setIsCredentialApplySucc(boolean isCredentialApplySucc_) {
		isCredentialApplySucc = isCredentialApplySucc_;
	}

	public static final String COLUMN_OPTIONAL_COURSE_ENROLLED = "optional_course_enrolled";
	/**
	 * Filled by both buildTableCourseSync overloads from the server bean; convert(TableCourseSync)
	 * does not copy it, so a copy made that way keeps its own value.
	 */
	@ColumnAnnotation(column = COLUMN_OPTIONAL_COURSE_ENROLLED)
	public boolean isOptionalCourseEnrolled;

	public boolean isOptionalCourseEnrolled() {
		return isOptionalCourseEnrolled;
	}

	public void setOptionalCourseEnrolled(boolean optionalCourseEnrolled) {
		isOptionalCourseEnrolled = optionalCourseEnrolled;
	}

	/**
	 * Annotated with info "unique"; initData, setCouseSync and both builders set it to userID +
	 * "#" + courseID, e.g. "u1#c9". deleteCourse and updateCourseSync key on this value, so it
	 * must be set before either is called.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey = "xtAndroidDB";// 唯一键=userID#courseID

	@ColumnAnnotation(column = COLUMN_USER_ID)
	public String userID = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	public String courseID = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_COURSE_NAME)
	public String courseName = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_REMIND_MESSAGE)
	public String remindMessage = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_DEADLINE_TIME)
	public String deadlineTime = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_REMIND_TYPE)
	public String remindType = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_LAST_TOAST_DATE)
	public String lastToastDate = "xtAndroidDB";

	/**
	 * Integer flag where -1 means not set; it is copied by convert(TableCourseSync) but not filled
	 * by either builder.
	 */
	@ColumnAnnotation(column = COLUMN_IS_PASSED, defaultValue = "-1", info = "INTEGER")
	public int isPassed = -1;

	/**
	 * Not copied by convert(TableCourseSync), unlike most columns.
	 */
	@ColumnAnnotation(column = COLUMN_SHOW_REMIND_DIALOG, defaultValue = "-1", info = "INTEGER")
	public int showRemindDialog = -1;

	@ColumnAnnotation(column = COLUMN_THUMBNAIL)
	public String thumbnail = "xtAndroidDB";

	/**
	 * Paging mark. buildTableCourseSyncList gives each course index + timeMark. The timeMark list
	 * queries keep rows with a mark >= the given value, and the mark-based deletes remove rows
	 * with a mark below it.
	 */
	@ColumnAnnotation(column = COLUMN_MARK, defaultValue = "-1", info = "long")
	public long timeMark = -1L;

	/**
	 * updateCourseSync sets this to the current time in milliseconds or to -1. getRecentCourseList
	 * selects only rows where it is above 0, so a -1 keeps a course out of the recent list.
	 */
	@ColumnAnnotation(column = COLUMN_TIME_READ, defaultValue = "-1", info = "long")
	public long timeRead = -1L;

	@ColumnAnnotation(column = COLUMN_TOTAL_VIDEO_LENGTH, defaultValue = "-1", info = "INTEGER")
	public int totalVideoLength = -1;

	@ColumnAnnotation(column = COLUMN_LEARNED_VIDEO_LENGTH, defaultValue = "-1", info = "INTEGER")
	public int learnedVideoLength = -1;

	@ColumnAnnotation(column = COLUMN_COURSE_STATUS)
	public String courseStatus = "xtAndroidDB";// 开课状态（未开课或已开课或结课或其他）

	@ColumnAnnotation(column = COLUMN_CHAPTER_ID)
	public String chapterID = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_CHAPTER_POSITION, defaultValue = "-1", info = "INTEGER")
	public int chapterPosition = -1;

	@ColumnAnnotation(column = COLUMN_SEQUENCE_ID)
	public String sequenceID = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_SEQUENCE_POSITION, defaultValue = "-1", info = "INTEGER")
	public int sequencePosition = -1;

	@ColumnAnnotation(column = COLUMN_TIME_SYNCHRONIZE, defaultValue = "-1", info = "LONG")
	public long timeSync = -1L;// 同步时间

	@ColumnAnnotation(column = COLUMN_VIDEO_ID)
	public String videoID = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_VIDEO_POSITION, defaultValue = "-1", info = "INTEGER")
	public int videoPosition = -1;

	/**
	 * getTableCourseSync raises a negative stored value, such as the -1 default, to 0 before
	 * returning the row.
	 */
	@ColumnAnnotation(column = COLUMN_VIDEO_POINT, defaultValue = "-1", info = "LONG")
	public long videoPoint = -1L;

	/**
	 * Read and written through getChapterNum/setChapterNum; initData resets it to 0, and
	 * convert(TableCourse) parses it from the course model.
	 */
	@ColumnAnnotation(column = COLUMN_CHAPTERS_NUM, defaultValue = "-1", info = "integer")
	public int chaptersNum = -1;

	/**
	 * Read and written through getChapterSync/setChapterSync; updateCourseSync overwrites it only
	 * when the passed count is above 0.
	 */
	@ColumnAnnotation(column = COLUMN_CHAPTERS_SYNC, defaultValue = "-1", info = "integer")
	public int chaptersSync = -1;

	/**
	 * Both builders derive it from the course's last-enter time string through
	 * Utils.date2timeStampNotISO8601. Most list queries sort on it descending after verified, and
	 * getCourseSyncList(userID, courseType) sorts on it ascending.
	 */
	@ColumnAnnotation(column = COLUMN_ORDER, defaultValue = "-1", info = "long")
	public long courseOrder = -1L;

	@ColumnAnnotation(column = COLUMN_MODE)
	public String mode = "xtAndroidDB";
	
	/**
	 * Stored as text. setVerified(boolean) and the CourseStudyDataBean builder write "true" or
	 * "false", and in a descending text sort "true" comes before "false", so verified courses list
	 * first.
	 */
	@ColumnAnnotation(column = COLUMN_VERIFIED)
	public String verified = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_COURSE_TYPE, defaultValue = "-1", info = "INTEGER")
	public int courseType = -1;

	/**
	 * Integer tri-state: -1 unset, 1 yes, 0 no. The builders and the boolean setter only write 1
	 * or 0.
	 */
	@ColumnAnnotation(column = COLUMN_HAS_VERIFY, defaultValue = "-1", info = "INTEGER")
	public int hasVerify = -1;

	@ColumnAnnotation(column = COLUMN_VERIFY_ACTIVE, defaultValue = "-1", info = "INTEGER")
	public int verifyActive = -1;
	
	@ColumnAnnotation(column = COLUMN_COURSE_MODES)
	public String courseModes = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_TAG_SHOW)
	public String tagShow = "xtAndroidDB";

	/**
	 * mode is exposed through the getStrMode/setStrMode pair rather than getMode.
	 */
	public String getStrMode(){
		return mode;
	}

	public int getHasVerify() {
		return hasVerify;
	}

	public void setHasVerify(int hasVerify) {
		this.hasVerify = hasVerify;
	}

	public boolean isHasVerify() {
		// Only the value 1 counts as true, so both 0 and the -1 default read as false.
		return hasVerify == 1;
	}

	public void setHasVerify(boolean hasVerify) {
		this.hasVerify = hasVerify ? 1 : 0;
	}

	public int getVerifyActive() {
		return verifyActive;
	}

	public void setVerifyActive(int verfiyActive) {
		this.verifyActive = verfiyActive;
	}

	public boolean isVerifyActive() {
		// Same rule as isHasVerify: only 1 is true, and the -1 default reads as false.
		return verifyActive == 1;
	}

	public void setVerifyActive(boolean verfiyActive) {
		this.verifyActive = verfiyActive ? 1 : 0;
	}

	public String getCourseModes() {
		return courseModes;
	}

	public void setCourseModes(String courseModes) {
		this.courseModes = courseModes;
	}

	public String getTagShow() {
		return tagShow;
	}

	public void setTagShow(String tagShow) {
		this.tagShow = tagShow;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}
	
	public void setVerified(boolean verified) {
		// Boolean.toString stores the text "true" or "false", which is the form the verified sort
		// order relies on.
		this.verified = Boolean.toString(verified);
	}

	public void setStrMode(String mode) {
		this.mode = mode;
	}

	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getSequenceID() {
		return sequenceID;
	}

	public void setSequenceID(String sequenceID) {
		this.sequenceID = sequenceID;
	}

	public long getTimeSync() {
		return timeSync;
	}

	public void setTimeSync(long timeSync) {
		this.timeSync = timeSync;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public int getTotalVideoLength() {
		return totalVideoLength;
	}

	public void setTotalVideoLength(int totalVideoLength) {
		this.totalVideoLength = totalVideoLength;
	}

	public int getLearnedVideoLength() {
		return learnedVideoLength;
	}

	public void setLearnedVideoLength(int learnedVideoLength) {
		this.learnedVideoLength = learnedVideoLength;
	}

	public long getVideoPoint() {
		return this.videoPoint;
	}

	public int getChapterPosition() {
		return this.chapterPosition;
	}

	public void setChapterPosition(int position) {
		this.chapterPosition = position;
	}

	public int getSequencePosition() {
		return this.sequencePosition;
	}

	public void setSequencePosition(int position) {
		this.sequencePosition = position;
	}

	public int getVideoPosition() {
		return this.videoPosition;
	}

	public void setVideoPosition(int position) {
		this.videoPosition = position;
	}

	public void setVideoPoint(long position) {
		this.videoPoint = position;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getRemindMessage() {
		return remindMessage;
	}

	public void setRemindMessage(String remindMessage) {
		this.remindMessage = remindMessage;
	}

	public String getDeadlineTime() {
		return deadlineTime;
	}

	public void setDeadlineTime(String deadlineTime) {
		this.deadlineTime = deadlineTime;
	}

	public String getRemindType() {
		return remindType;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

	public String getLastToastDate() {
		return lastToastDate;
	}

	public void setLastToastDate(String lastToastDate) {
		this.lastToastDate = lastToastDate;
	}

	public int getIsPassed() {
		return isPassed;
	}

	public void setIsPassed(int isPassed) {
		this.isPassed = isPassed;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getChapterSync() {
		return this.chaptersSync;
	}

	public void setChapterSync(int num) {
		this.chaptersSync = num;
	}

	public int getChapterNum() {
		return this.chaptersNum;
	}

	public void setChapterNum(int num) {
		this.chaptersNum = num;
	}

	public long getTimeRead() {
		return this.timeRead;
	}

	public void setTimeRead(long time) {
		this.timeRead = time;
	}

	public int getShowRemindDialog() {
		return showRemindDialog;
	}

	public void setShowRemindDialog(int showRemindDialog) {
		this.showRemindDialog = showRemindDialog;
	}

	@Override
	public String toString() {
		return "TableCourseEnroll [unionKey=" + unionKey + ", userID=" + userID
				+ ", courseID=" + courseID + ", courseName=" + courseName
				+ ", thumbnail=" + thumbnail + ", courseStatus=" + courseStatus
				+ ", chapterID=" + chapterID + ", chapterPosition="
				+ chapterPosition + ", sequenceID=" + sequenceID
				+ ", sequencePosition=" + sequencePosition + ", timeSync="
				+ timeSync + ", videoID=" + videoID + ", videoPosition="
				+ videoPosition + ", videoPoint=" + videoPoint
				+ ", totalVideoLength=" + totalVideoLength
				+ ", learnedVideoLength=" + learnedVideoLength + "]";
	}

	/**
	 * 根据用户ID和课程ID,查询该用户该课程学习进度视频时间信息
	 * 
	 * @param userId
	 *            用户ID
	 * @param courseId
	 *            课程ID
	 * @param isCreate
	 *            未查到时是否新建
	 * @return 课程学习进度
	 */
	public static TableCourseSync getTableCourseSync(String userId, String courseId, boolean isCreate) {
		// Looks up the row by courseID and userID. A freshly built instance is used as the query
		// handle and is reused as the new record when nothing is found.
		TableCourseSync courseSync = null;
		TableCourseSync table = new TableCourseSync();
		BaseDbBean bean = table.querySingle(null,
				TableCourseSync.COLUMN_COURSE_ID + " = ? and "
						+ TableCourseSync.COLUMN_USER_ID + " = ?",
				new String[] { courseId, userId }, null, null, null);
		if (bean != null) {
			courseSync = (TableCourseSync) bean;
			// Rows saved with a null sequenceID come back as "" so callers can compare or
			// concatenate it without a null check.
			if (courseSync.sequenceID == null) {
				courseSync.sequenceID = "";
			}

			// Position fields left at the -1 default become 0; e.g. a stored videoPoint of -1 is
			// returned as 0, so playback starts from the beginning.
			if (courseSync.videoPoint < 0) {
				courseSync.videoPoint = 0;
			}

			if (courseSync.videoPosition < 0) {
				courseSync.videoPosition = 0;
			}
		} else if (isCreate) {
			courseSync = table;
			courseSync.userID = userId;
			courseSync.courseID = courseId;
			courseSync.chapterPosition = 0;
			courseSync.sequencePosition = 0;
			courseSync.timeSync = 0;
			courseSync.videoPoint = 0;
			courseSync.videoPosition = 0;
			courseSync.chapterID = "";
			courseSync.sequenceID = "";
			// unionKey keeps its default here. A caller that saves this record through
			// updateCourseSync must first set the key, for example with setCouseSync.
			courseSync.courseType = 0;
		}
		return courseSync;
	}

	/**
	 * 将已选课程信息初始化
	 * 
	 * @param model
	 *            已选课程信息
	 */
	public void initData(TableCourse model, String userId) {
		// Copies identity and display fields from the course model and resets all study-position
		// fields to zero or empty, so a course is set up as not yet started.
		this.userID = userId;
		this.courseID = model.getCourseID();
		this.courseName = model.getCourseName();
		this.thumbnail = model.getThumbnail();

		this.chapterPosition = 0;
		this.chapterID = "";
		this.chaptersNum = 0;
		this.sequenceID = "";
		this.sequencePosition = 0;
		this.videoID = "";
		this.videoPosition = 0;
		this.videoPoint = 0;

		// courseType is read straight from the model's field, and the other verify and mode fields
		// come through its getters.
		this.courseType = model.courseType;
		this.courseModes = model.getCourseModes();
		this.hasVerify = model.getHasVerify();
		this.tagShow = model.getTagShow();
		this.verifyActive = model.getVerifyActive();

		// Built last from the model's course ID, e.g. user "u1" and course "c9" give "u1#c9".
		this.unionKey = userId + "#" + model.getCourseID();
	}

	/**
	 * 课程列表课程对象转化同步表对象<br>
	 * 即赋予基本属性值,次产生同步对象
	 * 
	 * @param model
	 *            已选课程表对象
	 */
	public void convert(TableCourse model, String userId) {
		// A null model leaves every field untouched. Unlike initData, this keeps the existing
		// study position and does not set unionKey.
		if (model != null) {
			this.userID = userId;
			this.courseID = model.getCourseID();
			this.courseName = model.getCourseName();
			this.thumbnail = model.getThumbnail();
			this.courseStatus = model.getCourseStartStatus();
			this.chaptersSync = model.getIntSerialized();
			this.courseType = model.getCourseType();
			this.courseModes = model.getCourseModes();
			this.hasVerify = model.getHasVerify();
			this.tagShow = model.getTagShow();
			this.verifyActive = model.getVerifyActive();
			try {
				
				// Any exception while converting the chapter count, such as a non-numeric value,
				// is swallowed, so chaptersNum keeps its previous value instead of failing the
				// whole conversion.
				this.chaptersNum = Integer.valueOf(model.getChapterNum());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 同步对象对象到已选课程对象的转化接口
	 * 
	 * @param model
	 *            同步对象
	 */
	public void convert(TableCourseSync model) {
		// Copies nearly every column from the given record, unionKey included, but not
		// lastToastDate, showRemindDialog, timeRead, isCredentialApplySucc or
		// isOptionalCourseEnrolled. A null model throws NullPointerException on the first line.
		userID = model.getUserID();
		courseID = model.getCourseID();
		courseName = model.getCourseName();
		remindMessage = model.getRemindMessage();
		deadlineTime = model.getDeadlineTime();
		remindType = model.getRemindType();
		isPassed = model.getIsPassed();
		thumbnail = model.getThumbnail();
		chapterPosition = model.getChapterPosition();
		chapterID = model.getChapterID();
		chaptersNum = model.getChapterNum();
		sequenceID = model.getSequenceID();
		sequencePosition = model.getSequencePosition();
		videoID = model.getVideoID();
		videoPosition = model.getVideoPosition();
		videoPoint = model.getVideoPoint();
		unionKey = model.getUnionKey();
		courseOrder = model.courseOrder;
		courseStatus = model.getCourseStatus();
		timeMark = model.timeMark;
		timeSync = model.timeSync;
		mode = model.mode;
		verified = model.verified;
		
		courseType = model.courseType;
		courseModes = model.getCourseModes();
		hasVerify = model.getHasVerify();
		tagShow = model.getTagShow();
		verifyActive = model.getVerifyActive();
		chaptersSync = model.getChapterSync();
		totalVideoLength = model.getTotalVideoLength();
		learnedVideoLength = model.getLearnedVideoLength(); 
	}
	
	/**
	 * 删除课程信息
	 * 
	 * @param userID
	 *            用户ID
	 * @param courseID
	 *            课程ID
	 * @return 执行结果
	 */
	public int deleteCourseSync(String userID, String courseID) {
		// Looks up a single matching row and deletes it through that bean, so the result is 1 when
		// the delete reports success and 0 when no row matched or the delete failed.
		int result = 0;
		BaseDbBean bean = querySingle(null, TableCourseSync.COLUMN_USER_ID
				+ " = ? and " + TableCourseSync.COLUMN_COURSE_ID + " = ? ",
				new String[] { userID, courseID }, null, null, null);
		if (bean != null) {
			if (bean.delete()) {
				result++;
			}
		}
		return result;
	}

	/**
	 * 设置课程基本信息,唯一键为userID#courseID
	 * 
	 * @param userID
	 *            用户ID
	 * @param thumbnail
	 *            课程图片
	 * @param courseName
	 *            课程名称
	 * @param courseId
	 *            课程ID
	 */
	public void setCouseSync(String userID, String thumbnail, String courseName, String courseId) {
		// Sets the identity fields and derives unionKey from them in one step, so the key and the
		// userID/courseID pair cannot drift apart.
		this.userID = userID;
		this.courseID = courseId;
		this.unionKey = userID + "#" + courseId;
		this.courseName = courseName;
		this.thumbnail = thumbnail;
	}
	
	/**
	 * 同步时更新课程信息
	 * 
	 * @param update
	 *            是否需要更新续播信息
	 * @param chapterNum
	 *            已同步章节数 (大于0时才赋值)
	 * @param chapterId
	 *            章标识
	 * @param chapterPos
	 *            章位置
	 * @param sequenceId
	 *            节标识
	 * @param sequencePos
	 *            节位置
	 * @param videoId
	 *            视频标识
	 * @param videoPos
	 *            视频位置 (可能为新课程,所以还需赋值)
	 * @param point
	 *            观看时间点
	 * @return 执行结果
	 */
	public boolean updateCourseSync(boolean update, int chapterNum,
			String chapterId, int chapterPos, String sequenceId,
			int sequencePos, String videoId, int videoPos, long point) {
		// The resume position is written as given, including empty IDs and zero positions, before
		// the record is saved.
		this.chapterID = chapterId;
		this.chapterPosition = chapterPos;
		this.sequenceID = sequenceId;
		this.sequencePosition = sequencePos;
		this.videoID = videoId;
		this.videoPoint = point;
		this.videoPosition = videoPos;
		// When update is true the read time becomes now, which puts the course in
		// getRecentCourseList. When it is false, -1 keeps it out.
		if (update) {
			timeRead = System.currentTimeMillis();
		} else {
			timeRead = -1L;
		}
		// A count of 0 or less keeps the previously synced chapter count, e.g. passing 0 after a
		// count of 5 was stored leaves 5.
		if (chapterNum > 0) {
			chaptersSync = chapterNum;
		}
		// The save is passed unionKey and its column, so the record's key must already be the
		// userID#courseID value.
		return insert(true, COLUMN_UNION_KEY, unionKey);
	}
	
	/**
	 * 以课程列表模式构建课程信息同步表
	 * @param courseList 课程列表
	 * @param userID 用户ID
	 * @param courseStatus 课程状态
	 * @param timeMark 标志数
	 * @param index 序号
	 * 
	 */
	public static List<TableCourseSync> buildTableCourseSyncListByCourseStudyList(
			List<CourseStudyDataBean> courseList, String userID,String courseStatus, long timeMark, int index) {
		// index is never incremented in this loop, so every course gets the same mark, index +
		// timeMark; e.g. index 2 and timeMark 1000 give all rows mark 1002.
		List<TableCourseSync> list = new ArrayList<TableCourseSync>();
		for (CourseStudyDataBean model : courseList) {
			list.add(buildTableCourseSync(model, userID, courseStatus, index + timeMark));
		}
		return list;
	}
	
	/**
	 * 以课程列表模式构建课程信息同步表
	 * @param model 课程对象
	 * @param userID 用户ID
	 * @param courseStatus 课程状态（-2：未参加，-1：未开课，0：未结课，1：已结课）
	 * @param timeMark 标志数（用于数据分页）
	 * 
	 */
	private static TableCourseSync buildTableCourseSync(CourseStudyDataBean model,String userID, String courseStatus, long timeMark) {
		// courseStatus comes from the caller, not the bean, so one call tags every course in the
		// list with the same status.
		TableCourseSync table = new TableCourseSync();
		table.setCourseID(model.getId());//课程ID
		table.setCourseName(model.getName());//课程名称
		table.setThumbnail(model.getThumbnail());//课程图片
		table.setUserID(userID);//用户ID
		table.setChapterSync(model.getSerialized());//持久状态
		table.setUnionKey(userID + "#" + model.getId());
		table.setTotalVideoLength(model.getTotal_video_length());//视频总长度
		table.setLearnedVideoLength(model.getLearned_video_length());//视频观看长度
		table.timeMark = timeMark;//分页标识
		// Converts the last-enter time string into the numeric value that the list queries sort
		// on.
		table.courseOrder = Utils.date2timeStampNotISO8601(model.getLast_enter_time());//进入时间
		table.courseType = model.getCourse_type();//课程主次类型
		// The server's boolean is stored as 1 or 0 to fit the integer tri-state column.
		table.hasVerify = model.isHas_verified_mode() ? 1 : 0;//是否是认证课程模式
		table.isOptionalCourseEnrolled = model.isOptional_course_enrolled();//是否是选修课提交了
		table.learnedVideoLength = model.getLearned_video_length();//已学时间：秒
		table.totalVideoLength = model.getTotal_video_length();//总长度：秒
		table.setCourseStatus(courseStatus);//课程状态
		table.setRemindMessage(model.getRemind_message());
		table.setRemindType(model.getRemind_type());
		table.setDeadlineTime(model.getDeadline_time());
		// Concatenating the boolean with "" stores "true" or "false", matching
		// setVerified(boolean) and the descending verified sort.
		table.verified = model.isIs_verified_enroll()+"";
		return table;
	}
    /**
     * 以课程列表模式构建课程信息同步表
     * @param courseList 课程列表
     * @param userID 用户ID
     * @param timeMark 标志数
     * @param index 序号
     *
     */
    public static List<TableCourseSync> buildTableCourseSyncList(
            List<GetSelectedCourseDataBean> courseList, String userID, long timeMark, int index) {
        // Marks rise by one per course: timeMark 1000, index 0 and three courses give marks 1000,
        // 1001 and 1002, so a later query with a mark >= 1000 returns all three.
        List<TableCourseSync> list = new ArrayList<TableCourseSync>();
        for (GetSelectedCourseDataBean model : courseList) {
            list.add(buildTableCourseSync(model, userID, index + timeMark, index));
            index++;
        }
        return list;
    }

    /**
     * 以课程列表模式构建课程信息同步表
     * @param model 课程对象
     * @param userID 用户ID
     * @param timeMark 标志数（用于数据分页）
     * @param index 序号
     *
     */
    private static TableCourseSync buildTableCourseSync(GetSelectedCourseDataBean model,String userID, long timeMark, int index) {
        // Unlike the CourseStudyDataBean builder, the status, mode, course modes, tag and
        // verify-active values here come from the bean itself.
        TableCourseSync table = new TableCourseSync();
        table.setCourseStatus(model.getStrCourseStartStatus());//课程状态（-2：未参加，-1：未开课，0：未结课，1：已结课）
        table.setCourseID(model.getStrID());//课程ID
        table.setCourseName(model.getStrName());//课程名称
        table.setThumbnail(model.getStrThumbnail());//课程图片
        table.setUserID(userID);//用户ID
        table.setChapterSync(model.getIntSerialized());//持久状态
        table.setChapterNum(model.getIntChapterNum());//章节数
        table.setUnionKey(userID + "#" + model.getStrID());
        table.setTotalVideoLength(model.getTotalVideoLength());//视频总长度
        table.setLearnedVideoLength(model.getLearnedVideoLength());//视频观看长度
        table.timeMark = timeMark;//分页标识
        table.courseOrder = Utils.date2timeStampNotISO8601(model.getStrLastEnter());//进入时间
        table.mode = model.getStrMode();
        table.verified = model.getStrVerified();
        table.courseType = model.getIntCourseType();//课程主次类型
        table.courseModes = model.getStrCourseModes();//课程类型(标准版上)
        // Both booleans are stored as 1 or 0, so isHasVerify and isVerifyActive can read them
        // back.
        table.hasVerify = model.isHasVerifyMode() ? 1 : 0;//是否是认证课程模式
        table.tagShow = model.getStrTagShow();
        table.verifyActive = model.isVerifyActive() ? 1 : 0;//认证课程激活状态
        table.isOptionalCourseEnrolled = model.isOptionalCourseEnrolled();//是否是选修课提交了
        table.learnedVideoLength = model.getLearnedVideoLength();//已学时间：秒
        table.totalVideoLength = model.getTotalVideoLength();//总长度：秒
        return table;
    }

	/**
	 * 根据用户ID和课程状态，查询已选课程列表
	 * 
	 * @param userID
	 *            用户ID
	 * @param courseStatus
	 *            课程状态
	 * @param courseType
	 *            课程类型
	 * @return
	 */
	public ArrayList<TableCourseSync> getCourseSyncList(String userID,
			String courseStatus, int courseType) {
		// TextUtils.isEmpty treats null and "" alike, so an empty status drops the status filter
		// and matches every status for the user and course type.
		String selection = null;
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(courseStatus)) {// 课程状态不为空时
			selection = COLUMN_USER_ID + " = ? and " + COLUMN_COURSE_STATUS
					+ " = ? and " + COLUMN_COURSE_TYPE + " = ?";
			// The course type is bound as text through courseType + "", because selection
			// arguments are strings.
			selectionArgs = new String[] { userID, courseStatus,
					courseType + "" };
		} else {
			selection = COLUMN_USER_ID + " = ? and " + COLUMN_COURSE_TYPE
					+ " = ?";
			selectionArgs = new String[] { userID, courseType + "" };
		}
		// Verified courses come first, then the most recent course order within each group.
		return query(null, selection, selectionArgs, null, null,
				COLUMN_VERIFIED + " DESC, " + COLUMN_ORDER + " DESC");
	}

	/**
	 * 根据用户ID和课程状态，查询已选课程列表
	 * 
	 * @param userID
	 *            用户ID
	 * @param courseStatus
	 *            课程状态
	 * @return
	 */
	public ArrayList<TableCourseSync> getCourseSyncList(String userID,
			String courseStatus) {
		// Same as the type-filtered overload but without the course-type condition, so every type
		// for the user is returned.
		String selection = null;
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(courseStatus)) {// 课程状态不为空时
			selection = COLUMN_USER_ID + " = ? and " + COLUMN_COURSE_STATUS
					+ " = ? ";
			selectionArgs = new String[] { userID, courseStatus };
		} else {
			selection = COLUMN_USER_ID + " = ?";
			selectionArgs = new String[] { userID };
		}
		return query(null, selection, selectionArgs, null, null,
				COLUMN_VERIFIED + " DESC, " + COLUMN_ORDER + " DESC");
	}
	
	/**
	 * 根据用户ID和课程状态，查询已选课程列表
	 * 
	 * @param userID
	 *            用户ID
	 * @param courseStatus
	 *            课程状态
	 * @param courseType
	 *            课程类型
	 * @param timeMark
	 *            标志值
	 * @return
	 */
	public ArrayList<TableCourseSync> getCourseSyncList(String userID,
			String courseStatus, int courseType, long timeMark) {
		// Adds a timeMark floor to the status and type filters; rows with a mark below the floor
		// are left out, e.g. a floor of 1000 skips a row marked 999.
		String selection = null;
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(courseStatus)) {// 课程状态不为空时
			selection = COLUMN_USER_ID + " = ? and " + COLUMN_COURSE_STATUS
					+ " = ? and " + COLUMN_COURSE_TYPE + " = ? and "
					+ COLUMN_MARK + " >= ?";
			selectionArgs = new String[] { userID, courseStatus,
					courseType + "", timeMark + "" };
		} else {
			selection = COLUMN_USER_ID + " = ? and " + COLUMN_COURSE_TYPE
					+ " = ? and " + COLUMN_MARK + " >= ?";
			selectionArgs = new String[] { userID, courseType + "",
					timeMark + "" };
		}
		return query(null, selection, selectionArgs, null, null,
				COLUMN_VERIFIED + " desc, " + COLUMN_ORDER + " desc");
	}
	
	/**
	 * 根据用户ID和课程状态，查询已选课程列表
	 * 
	 * @param userID
	 *            用户ID
	 * @param courseStatus
	 *            课程状态
	 * @param timeMark
	 *            标志值
	 * @return
	 */
	public ArrayList<TableCourseSync> getCourseSyncList(String userID,
			String courseStatus, long timeMark) {
		// Status filter plus timeMark floor, with no course-type condition. The sort is the same
		// as in the other list queries.
		String selection = null;
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(courseStatus)) {// 课程状态不为空时
			selection = COLUMN_USER_ID + " = ? and " + COLUMN_COURSE_STATUS
					+ " = ? and " + COLUMN_MARK + " >= ?";
			selectionArgs = new String[] { userID, courseStatus,
					timeMark + "" };
		} else {
			selection = COLUMN_USER_ID + " = ? and " + COLUMN_MARK
					+ " >= ?";
			selectionArgs = new String[] { userID, timeMark + "" };
		}
		return query(null, selection, selectionArgs, null, null,
				COLUMN_VERIFIED + " desc, " + COLUMN_ORDER + " desc");
	}
	

	/**
	 * 根据用户ID和课程类型，查询已选课程列表
	 * 
	 * @param userID
	 *            用户ID
	 * @param courseType
	 *            课程类型
	 * @return
	 */
	public ArrayList<TableCourseSync> getCourseSyncList(String userID,
			int courseType) {
		// No status filter and an ascending sort on courseOrder, unlike the other list queries,
		// which put verified courses first and sort descending.
		String selection = COLUMN_USER_ID + " = ? and " + COLUMN_COURSE_TYPE
				+ " = ?";
		String[] selectionArgs = new String[] { userID,
				courseType + "" };
		return query(null, selection, selectionArgs, null, null, COLUMN_ORDER);
	}

	/**
	 * 查询最近学过的课程
	 * 
	 * @param userID
	 *            用户ID
	 * @param limit
	 *            最大条数
	 * @return 课程列表
	 */
	public ArrayList<TableCourseSync> getRecentCourseList(String userID,
			int limit) {
		// A timeRead above 0 excludes rows whose read time is the -1 default or was reset to -1 by
		// updateCourseSync.
		String selection = COLUMN_USER_ID + " = ? and " + COLUMN_TIME_READ
				+ " > ?";
		String[] selectionArgs = new String[] { userID,
				"0" };
		// The limit is appended to the order clause, so limit 5 yields the text "timeRead desc
		// limit 5" and returns at most the five most recently read courses.
		ArrayList<TableCourseSync> list = query(null, selection, selectionArgs,
				null, null, COLUMN_TIME_READ + " desc limit " + limit);
		return list;
	}

	/**
	 * 删除无效的课程
	 * 
	 * @param mark
	 *            标志值
	 * @param userID
	 *            用户ID
	 * @param courseStatus
	 *            课程状态
	 * @param courseType
	 *            课程类型
	 */
	public int deleteCourseSync(long mark, String userID, String courseStatus,
			int courseType) {
		// Removes rows for the user and course type whose mark is below the given value, and
		// optionally only for one status. This is the counterpart of the >= filters in the list
		// queries.
		String clause = null;
		String[] args = null;
		if (!TextUtils.isEmpty(courseStatus)) {
			clause = COLUMN_MARK + " < ? and " + COLUMN_USER_ID + " = ? and "
					+ COLUMN_COURSE_TYPE + " = ? and " + COLUMN_COURSE_STATUS
					+ " = ? ";
			args = new String[] { mark + "", userID,
					courseType + "", courseStatus };
		} else {
			clause = COLUMN_MARK + " < ? and " + COLUMN_USER_ID + " = ? and "
					+ COLUMN_COURSE_TYPE + " = ?";
			args = new String[] { mark + "", userID,
					courseType + "" };
		}
		return rawDelete(clause, args);
	}

	/**
	 * 删除无效的课程
	 * 
	 * @param timeMark
	 *            标志值
	 * @param userID
	 *            用户ID
	 * @param courseStatus
	 *            课程状态
	 */
	public int deleteCourseSync4Study(long timeMark, String userID, String courseStatus) {
		// Like the type-based delete but without a course-type condition. An empty status removes
		// every row of the user below the mark.
		String clause = null;
		String[] args = null;
		if (!TextUtils.isEmpty(courseStatus)) {
			clause = COLUMN_MARK + " < ? and " + COLUMN_USER_ID + " = ? and "
					+ COLUMN_COURSE_STATUS
					+ " = ? ";
			args = new String[] { timeMark + "", userID,
					courseStatus };
		} else {
			clause = COLUMN_MARK + " < ? and " + COLUMN_USER_ID + " = ? ";
			args = new String[] { timeMark + "", userID};
		}
		return rawDelete(clause, args);
	}

	/**
	 * 删除无效的课程
	 * 
	 * @param mark
	 *            标志值
	 * @param userID
	 *            用户ID
	 */
	@Deprecated
	public int deleteCourseSync(long mark, String userID) {
		// Uses <> instead of <, so every row of the user whose mark differs from the given value
		// is removed, including rows with a higher mark.
		String clause = COLUMN_MARK + " <> ? and " + COLUMN_USER_ID + " = ?";
		String[] args = new String[] { mark + "", userID };
		return rawDelete(clause, args);
	}

	/**
	 * 根据唯一键，删除相关课程
	 * 
	 * @return 执行结果
	 */
	public int deleteCourse() {
		// Deletes by this instance's unionKey. If the key was never set, the default value is used
		// as the match.
		String selection = COLUMN_UNION_KEY + " = ?";
		String[] selectionArgs = new String[] { unionKey };
		return rawDelete(selection, selectionArgs);
	}
}
