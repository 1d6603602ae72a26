/*
 * Parses one text message laid out as a three-character start marker, a three-letter type, a name,
 * a colon and the content. For example, "AFDCTRLoginRes:0" gives type "CTR", name "LoginRes" and
 * content "0". The class also holds the protocol's names, codes and versions as constants.
 * `checkSessionId` and `checkDrawVersion` each strip one leading "#"-separated field from the
 * content when their test passes, so the content a caller later reads depends on which of them ran
 * and in what order.
 */
package com.jalmetor.NetLib;

import com.jalmetor.util.LogUtil2;

public class AiPackage {

	public static final String PACKAGE_START = "AFD";
	public static final String PACKAGE_TYPE_CONTROL = "CTR";
	public static final String PACKAGE_TYPE_CODATA = "COD";
	/**
	 * The type always fills the three characters after the marker, so the name starts at index 6.
	 */
	public static final int PACKAGE_START_LENGTH = 3;
	public static final int PACKAGE_TYPE_LENGTH = 3;
	/**
	 * Only the first colon ends the name; any later colon belongs to the content.
	 */
	public static final String PACKAGE_CONTENT_START = ":";
	
	public static final String PACKAGE_NULL_CONTENT = "NULL";
	
	/**
	 * Separates the leading fields that `checkSessionId` and `checkDrawVersion` remove from the
	 * content.
	 */
	public static final String PACKAGE_SDATA_SEPARATOR = "#";
	public static final String PACKAGE_END = "\n";
	
	/**
	 * Parsed names are new substrings, so match them against these constants with `equals`, not
	 * `==`; matching is also case-sensitive, which matters for the all-capital names below.
	 */
	public static final String PACKAGE_NAME_LOGINRES = "LoginRes";
	public static final String PACKAGE_NAME_STUDENT_RECONNECT = "StudentReconnect";
	public static final String PACKAGE_NAME_ANDROID_TEACHER_RECONNECT = "AndroidTeacherReconnect";
	public static final String PACKAGE_NAME_TEACHER_RECONNECT = "TeacherReconnect";
	public static final String PACKAGE_NAME_SETSTUDENT = "SetStudent";
	public static final String PACKAGE_NAME_SETSTUDENTACK = "SetStudentAck";
	public static final String PACKAGE_NAME_SETTEACHERACK = "SetTeacherAck";
	public static final String PACKAGE_NAME_SETDESKTOP = "SetDesktop";
	public static final String PACKAGE_NAME_OPENCOURSE = "OpenCourse";
	public static final String PACKAGE_NAME_ENTERCLASSACK = "EnterClassAck";
	public static final String PACKAGE_NAME_TOCLOSE = "ToClose";
	public static final String PACKAGE_NAME_CLOSED = "Closed";
	public static final String PACKAGE_NAME_SESSIONID = "SessionId";
	public static final String PACKAGE_NAME_DEVICE_INFO = "DeviceInfo";
	public static final String PACKAGE_NAME_VERSIONRES = "VersionRes";
	public static final String PACKAGE_NAME_VERSION = "Version";
	public static final String PACKAGE_NAME_SETTEACHER = "SetTeacher";
	public static final String PACKAGE_NAME_SETACTIVE = "SetActive";
	public static final String PACKAGE_NAME_PUSH_QUESTION = "QUESTION";
	public static final String PACKAGE_NAME_PUSH_QSTATUS = "QSTATUS";
	public static final String PACKAGE_NAME_PUSH_GMEMBER = "GMEMBER";
	
	public static final String PACKAGE_NAME_PASSWORD = "Password";
	public static final String PACKAGE_NAME_USERNAME = "UserName";
	
	public static final String PACKAGE_NAME_RESET_ANSWER = "ResetAnswer";
	public static final String PACKAGE_NAME_ANSWER_QUESTION = "AnswerQuestion";
	public static final String PACKAGE_NAME_ANSWER_QUESTION_RES = "AnswerQuestionRes";
	public static final String PACKAGE_NAME_SYNCDRAW = "SyncDraw";
	
	public static final String PACKAGE_NAME_SYNCDOCKVIEW = "SyncDockView";
	public static final String PACKAGE_NAME_SYNCIMAGE = "SyncImage";
	public static final String PACKAGE_NAME_SYNCRESOURCE = "SyncResource";
	public static final String PACKAGE_NAME_STUDENTSTATUS = "StudentStatus";
	public static final String PACKAGE_NAME_STARTAUDIO = "StartAudio";
	public static final String PACKAGE_NAME_STOPAUDIO = "StopAudio";
	public static final String PACKAGE_NAME_STARTAUDIO_RES = "StartAudioRes";
	public static final String PACKAGE_NAME_STOPAUDIO_RES = "StopAudioRes";
	public static final String PACKAGE_NAME_DOU_STATUS = "DSTATUS";
	public static final String PACKAGE_NAME_PUSH_TEACHER_STATUS = "TeacherStatus";
	public static final String PACKAGE_NAME_SEND_MSG = "SMSG";
	public static final String PACKAGE_NAME_SEND_MSGACK = "SMSGACK";
	public static final String PACKAGE_NAME_SEND_MSGRES = "SMSGRES";
	public static final String PACKAGE_NAME_SYNCDATA = "SyncData";
	public static final String PACKAGE_NAME_WANTTOBEACTIVE = "ToBeActive";
	public static final String PACKAGE_NAME_OPENCOURSERES = "OpenCourseRes";
	public static final String PACKAGE_NAME_RECONNECTACK = "ReconnectAck";
	public static final String PACKAGE_NAME_ANDROID_TEACHER_RECONNECT_ACK = "AndroidTeacherReconnectAck";
	public static final String PACKAGE_NAME_SYNC_CONNECTION = "SyncConn";
	public static final String PACKAGE_NAME_SYNC_CONNECTIONACK = "SyncConnAck";
	public static final String PACKAGE_NAME_SYNC_ROTATE = "SyncRotate";
	public static final String PACKAGE_NAME_AUDIO_STATIS = "AudioStatis";
	//本地事件，与服务器无关
	public static final String PACKAGE_NAME_LOCAL = "Local";
	
	/**
	 * Set by `parsePackage`; the content is later replaced by `setPackageContent` or shortened by
	 * the two check methods.
	 */
	private String packageType;
	private String packageName;
	private String packageContent;
	
	public AiPackage(String dataString) {
		parsePackage(dataString);
	}

	private void parsePackage(String packageStr) {
		// The first three characters are not read at all. An input shorter than six characters
		// throws `StringIndexOutOfBoundsException` here.
		packageType = packageStr.substring(PACKAGE_START_LENGTH, PACKAGE_START_LENGTH + PACKAGE_TYPE_LENGTH);
		int contentStartIndex = packageStr.indexOf(PACKAGE_CONTENT_START);
		// Without a colon only the type is set, so `getPackageName` and `getPackageContent` then
		// return null.
		if (contentStartIndex < 0) {
			LogUtil2.warn("package do not have content start signal." + "the package is----" + packageStr);
		} else {
			// A colon before index 6 makes the end index smaller than the start, and `substring`
			// throws.
			packageName = packageStr.substring(PACKAGE_START_LENGTH + PACKAGE_TYPE_LENGTH, contentStartIndex);
			packageContent = packageStr.substring(contentStartIndex + 1);
		}
	}
	
	//---------AiPackage base functions---------
	public String getPackageType() {
		return packageType;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getPackageContent() {
		return packageContent;
	}
	
	/**
	 * Replaces the content wholesale; later check calls work on the new value.
	 */
	public void setPackageContent(String content) {
		packageContent = content;
	}
	
	/**
	 * With content "abc#data" and globalID "abc", the content becomes "data" and the method
	 * returns true. A leading field of "NULL-SESSION-ID" passes for any globalID. A mismatch, or
	 * content with no "#", returns false and leaves the content untouched. Each passing call
	 * removes one field, so two calls strip two fields.
	 */
	public boolean checkSessionId(String globalID) {
		boolean result = false;
		int packetSid = packageContent.indexOf(PACKAGE_SDATA_SEPARATOR);
		if (packetSid >= 0) {
			// Only the text before the first "#" is compared, so an id that itself contains "#"
			// can never equal it.
			String packetIdStr = packageContent.substring(0, packetSid);
			if (packetIdStr.equals("NULL-SESSION-ID")) {
				packageContent = packageContent.substring(packetSid + 1);
				result = true;
			} else {
				if (!packetIdStr.equals(globalID)) {
					LogUtil2.warn("sid not right." + "the id: " + packetIdStr + ", the globalID: " + globalID);
				} else {
					packageContent = packageContent.substring(packetSid + 1);
					result = true;
				}
			}
		}
		
		return result;
	}
	
	// 检查数据包合法性和获取画布版本号
	public boolean checkDrawVersion() {
		// Everything up to the first "#" is dropped without being checked: "4.0#points" becomes
		// "points" and the method returns true; with no "#" it returns false and the content is
		// unchanged.
		boolean result = false;
		int sp = packageContent.indexOf(PACKAGE_SDATA_SEPARATOR);
		if (sp >= 0) {
			String version = packageContent.substring(0, sp);
			packageContent = packageContent.substring(sp + 1);
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	
	@Override
	public String toString() {
		// Fields that were never set print as "null".
		return "AiPackage [mPackageType=" + packageType + 
				", mPackageName=" + packageName + 
				", mPackageContent=" + packageContent + "]";
	}

	/**
	 * Versions are strings and compare as text, so "4.0" and "4.00" are not equal.
	 */
	public final static String MESSAGE_LOGIN_VERSION = "6";
	public final static String AIFUDAO_NET_LIB_VERSION = "1";
	public final static String APP_FUDAO_VERSION = "4.0";
	public final static String SYNC_DRAW_CURRENT_VERSION = "4.0";
	public final static String SYNC_DRAW_VERSION_10 = "1.0";
	public final static String SYNC_DRAW_VERSION_40 = "4.0";
	
	//协作Sid的key
	public final static String PACKAGE_COOP_SID = "CoopSid";
	public final static String PACKAGE_BP_SID = "BpSid";
	//---result---
	public final static String AFD_CODE_LOGINRES_OK = "0";
	public final static String AFD_CODE_LOGINRES_ONLINE = "1";//账号已在线
	public final static String AFD_CODE_LOGINRES_DBERR = "2";//数据库失败
	//1 勾选免费听课 0 不勾选
	public final static String AFD_CODE_FREE_FLAG_1 = "1";
	public final static String AFD_CODE_FREE_FLAG_0 = "0";
	
	//1 不可用 0 可用
	public final static String AFD_CODE_SETACTIVE_YES = "1";
	public final static String AFD_CODE_SETACTIVE_NO = "0";
	
	//0 接受学生的请求 1拒绝学生的请求
	public final static String AFD_CODE_SETSTUDENTACK_OK = "0";
	public final static String AFD_CODE_SETSTUDENTACK_REFUSE = "1";
	
	public final static String AFD_CODE_SETTEACHERACK_REFUSE = "2";
	public final static String AFD_CODE_SETTEACHERACK_NOTAVAILABLE = "1";
	public final static String AFD_CODE_SETTEACHERACK_NO_ENOUGH_MONEY = "3";//余额不足付款
	public final static String AFD_CODE_SETTEACHERACK_NO_ENOUGH_BEAN = "4";//金银币不足付款
	public final static String AFD_CODE_SETTEACHERACK_NO_VIP = "5";//没开通VIP
	public final static String AFD_CODE_SETTEACHERACK_STU_DISABLE = "6";//学生账号不可用
	public final static String AFD_CODE_SETTEACHERACK_TEA_DISABLE = "7";//老师账号不可用
	public final static String AFD_CODE_SETTEACHERACK_NOT_ALLOW_MALATA_DEVICE = "8";
	public final static String AFD_CODE_SETTEACHERACK_NOT_ALLOW_MALATA_ACCOUNT = "9";
	public final static String AFD_CODE_SETTEACHERACK_NOT_ALLOW_AIFUDAO_ACCOUNT = "10";
	public final static String AFD_CODE_SETTEACHERACK_AIFUDAO_PUTONG_NOT_ALLOW_MALATA_DEVICE = "11";
	public final static String AFD_CODE_SETTEACHERACK_AIFUDAO_PUTONG_NOT_ALLOW_MALATA_ACCOUNT = "12";
	public final static String AFD_CODE_SETTEACHERACK_MALATA_PUTONG_NOT_ALLOW_AIFUDAO_ACCOUNT = "13";
	
	public final static String AFD_CODE_OPEN_COURSE_RES_OK = "0";
	//1 不可用 0 可用
	public final static String AFD_CODE_OPEN_COURSE_RES_FAIL = "1";
	
	public final static String AFD_CODE_VERSIONRES_OK = "0";
	
	public final static String AFD_CODE_RECONNECTACK_OK = "0";
	public final static String AFD_CODE_RECONNECTACK_FAIL = "1";
	
	//切换语音成功0  失败1
	public final static String AFD_CODE_SWITCH_AUDIO_SUCCESS = "0";
	public final static String AFD_CODE_SWITCH_AUDIO_FAILURE = "1";
	
	
	//---otherInfo---
	public final static String PACKAGE_MSG_RES_START = "[";
	public final static String PACKAGE_MSG_RES_END = "]";
	
	//ToClose的消息类型
	public final static String TOCLOSE_TYPE_TEACHER = "1";
	public final static String TOCLOSE_TYPE_STUDENT = "2";
	
	public final static int AIFUDAO_DARW_LINES_MAX_POINT_COUNT = 32;
	public final static int SYNC_DRAW_TYPE_LINES_WITH_COLOR_1_BYTE = 1;//带色线条
	public final static int SYNC_DRAW_TYPE_CUBE_WITH_COLOR_1_BYTE = 2;//带色矩形，已知顶点集合的坐标。
	public final static int SYNC_DRAW_TYPE_TRIANGLE_WITH_COLOR_1_BYTE = 3;//带色三角形
	public final static int SYNC_DRAW_TYPE_UNKNOWN_OR_INVALID = 0;//未知类型或者illegal type
	


}
