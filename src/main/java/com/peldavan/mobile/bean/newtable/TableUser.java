/*
 * Keeps one user's profile, login tokens and daily sign-in state as a database row: each annotated
 * field maps to a column through ColumnAnnotation, and BaseDbBean's query, insert, rawUpdate and
 * rawDelete move that row in and out. The convertData overloads copy a profile, profile-update,
 * OAuth2 login or registration answer, or an old-table TableUserBean, into this object's fields.
 * setUnionKey keeps unionKey equal to userID, and unionKey is the key that every insert and update
 * here matches on. copyFromOld moves old-table rows into this table, updateItem and updateSign
 * write only chosen columns, and getUser reads a row back.
 */
package com.peldavan.mobile.bean.newtable;

import android.text.TextUtils;

import com.peldavan.mobile.bean.table.TableUserBean;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.GetSigninStateBean;
import com.peldavan.net.bean.GetUserProfileBean;
import com.peldavan.net.bean.Oauth2DataBean;
import com.peldavan.net.bean.RegisterDataBean;
import com.peldavan.net.bean.UpdateUserProfileDataBean;

import config.bean.ConfigBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息的数据库类
 */
public class TableUser extends BaseDbBean implements Serializable {

	public static final String TABLE_NAME="xt_user";
	public static final String COLUMN_USER_ID = "userID";
	public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_PHONE_NUMBER = "phoneNumber";
	public static final String COLUMN_MAIL_ADDRESS = "mailAddress";
	public static final String COLUMN_USER_NAME = "userName";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_GENDER = "gender";
	public static final String COLUMN_BIRTH_YEAR = "birthYear";
	public static final String COLUMN_ACCESS_TOKEN = "accessToken";
	public static final String COLUMN_REFRESH_TOKEN = "refreshToken";
	public static final String COLUMN_SCOPE = "scope";
	public static final String COLUMN_EXPIRES_IN = "expiresIn";
	public static final String COLUMN_LEVEL_EDUCATION = "levelEducation";
	public static final String COLUMN_POINTS = "points";
	public static final String COLUMN_GOALS = "goals";
	public static final String COLUMN_BING_PWD = "boundPassword";
	public static final String COLUMN_AVATAR = "avatar";
	public static final String COLUMN_VERIFI_STATUS = "verifiStatus";
	public static final String COLUMN_TIME_STAMP = "timestamp";
	public static final String COLUMN_SIGN_NUM = "signNumber";
	public static final String COLUMN_SIGN_LAST = "signLastTimeStamp";
	public static final String COLUMN_SUC_DAYS ="suc_days";
	public static final String COLUMN_SIGN_POINTS="sign_points";

	public static final String COLUMN_SIGN_DESC = "signDesc";// 签到的描述
	public static final String COLUMN_SIGN_MOBILE_URL = "signMobile";//签到的条目  手机海报
	public static final String COLUMN_SIGN_MOBILE_DESC = "signMobileDesc";// 签到条目的内容描述
	public static final String COLUMN_SIGN_IMAGE = "signImageUrl";// 签到的图片
	public static final String COLUMN_SIGN_SHAREURL = "signShareUrl";// 签到分享的链接
	
	public static final String COLUMN_UNION_KEY = "unionKey";
	public static final String COLUMN_VERIFY_DATA = "verifyData";// 用户人脸验证图片
	/** The columns the sign-in's answer fills (updateSign). */
	private static final String[] SIGN_COLUMNS = {COLUMN_SIGN_NUM, COLUMN_SIGN_LAST, COLUMN_SUC_DAYS, COLUMN_SIGN_POINTS,
			COLUMN_SIGN_DESC, COLUMN_SIGN_MOBILE_URL, COLUMN_SIGN_MOBILE_DESC, COLUMN_SIGN_IMAGE, COLUMN_SIGN_SHAREURL};

	/**
	 * Count of successful sign-in days, stored as INTEGER with default 0. Only the
	 * GetUserProfileBean overload of convertData and updateSign fill it; the changeSignin helpers
	 * leave it as it is.
	 */
	@ColumnAnnotation(column = COLUMN_SUC_DAYS,defaultValue="0",info="INTEGER")
	public int intSuccSignDays;

	public int getIntSuccSignDays() {
		return intSuccSignDays;
	}

	public void setIntSuccSignDays(int intSuccSignDays) {
		this.intSuccSignDays = intSuccSignDays;
	}

	/**
	 * Points given for signing in, stored as INTEGER with default 0. Like intSuccSignDays, it is
	 * filled only by the GetUserProfileBean overload of convertData and by updateSign.
	 */
	@ColumnAnnotation(column = COLUMN_SIGN_POINTS,defaultValue="0",info="INTEGER")
	public int intSignPoint;

	public int getIntSignPoint() {
		return intSignPoint;
	}

	public void setIntSignPoint(int intSignPoint) {
		this.intSignPoint = intSignPoint;
	}

	// 与 userID 相同
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey = "xtAndroidDB";

	/**
	 * Declared "text unique", so each userID has at most one row. Each convertData overload that
	 * receives a non-empty UID sets both this and unionKey, so the two stay equal.
	 */
	@ColumnAnnotation(column = COLUMN_USER_ID, info = "text unique")
	public String userID = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_USER_NAME)
	public String userName = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_GOALS)
	public String goals = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_NAME)
	public String name = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_GENDER)
	public String gender = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_AVATAR)
	public String avatar = "xtAndroidDB";

	/**
	 * Kept as text, not as a boolean. isBoundPWD treats only "true", in any letter case, as bound,
	 * so the starting "xtAndroidDB" reads as not bound.
	 */
	@ColumnAnnotation(column = COLUMN_BING_PWD)
	public String boundPassword = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_EMAIL)
	public String email = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_VERIFI_STATUS)
	public String verifiStatus = "xtAndroidDB";

    // 人脸验证数据
	@ColumnAnnotation(column = COLUMN_VERIFY_DATA)
	public String verifyData = "xtAndroidDB";

	/**
	 * Unlike the string fields, every convertData overload overwrites this without a check. A
	 * source that carries 0 therefore replaces a year that was stored earlier.
	 */
	@ColumnAnnotation(column = COLUMN_BIRTH_YEAR, defaultValue = "0", info = "INTEGER")
	public int birthYear = 0;

	@ColumnAnnotation(column = COLUMN_PHONE_NUMBER)
	public String phoneNumber = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_MAIL_ADDRESS)
	public String mailAddress = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_LEVEL_EDUCATION)
	public String levelEducation = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_ACCESS_TOKEN)
	public String accessToken = "xtAndroidDB";

	/**
	 * Starts at -1. The TableUserBean overload copies it unconditionally, and the OAuth2 overload
	 * parses it from a string only when that string is present.
	 */
	@ColumnAnnotation(column = COLUMN_EXPIRES_IN, defaultValue = "-1", info = "LONG")
	public long expiresIn = -1;

	@ColumnAnnotation(column = COLUMN_SCOPE)
	public String scope = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_REFRESH_TOKEN)
	public String refreshToken = "xtAndroidDB";

	/**
	 * The update, OAuth2 and registration overloads set this to the current time in milliseconds.
	 * The TableUserBean overload copies the old row's value, and the GetUserProfileBean overload
	 * does not change it.
	 */
	@ColumnAnnotation(column = COLUMN_TIME_STAMP, defaultValue = "-1", info = "LONG")
	public long timestamp = -1;


	/**
	 * Starts at -1. Only the GetUserProfileBean and OAuth2 overloads overwrite it, and both do so
	 * without a check.
	 */
	@ColumnAnnotation(column = COLUMN_POINTS,defaultValue="-1",info="INTEGER")
	public int points= -1;
	
	@ColumnAnnotation(column = COLUMN_SIGN_NUM,defaultValue="-1",info="INTEGER")
	public int signNumber = -1;
	
	/**
	 * When the sign-in answer says today is signed, this is set to now; otherwise it is set to now
	 * minus 86,400,000 ms. For example, now = 1,000,000,000 gives 913,600,000, a moment within the
	 * previous day.
	 */
	@ColumnAnnotation(column = COLUMN_SIGN_LAST,defaultValue = "-1", info="Long")
	public long signLastTimeStamp= -1;
	
	
	@ColumnAnnotation(column = COLUMN_SIGN_DESC)
	public String signDesc = "xtAndroidDB";

// 表示  签到海报条目
@ColumnAnnotation(column = COLUMN_SIGN_MOBILE_URL)
public String signMobile = "xtAndroidDB";

// 表示  签到条目的描述
	@ColumnAnnotation(column = COLUMN_SIGN_MOBILE_DESC)
	public String signMobileDesc = "xtAndroidDB";


public String getSignMobileDesc() {
	return signMobileDesc;
}

public void setSignMobileDesc(String signMobileDesc) {
	this.signMobileDesc = signMobileDesc;
}

	@ColumnAnnotation(column = COLUMN_SIGN_IMAGE)
	public String signImageUrl = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_SIGN_SHAREURL)
	public String signShareUrl = "xtAndroidDB";

	
	
	
	public int getSignNumber() {
		return signNumber;
	}


	// 获取人脸数据验证
	public String getVerifyData() {
		return verifyData;
	}

	public void setVerifyData(String verifyData) {
		this.verifyData = verifyData;
	}
	

	public String getSignDesc() {
		return signDesc;
	}


	public  String getSignMobile() {
		return signMobile;
	}


	public void setSignMobile(String signMobile) {
		this.signMobile = signMobile;
	}


	public void setSignDesc(String signDesc) {
		this.signDesc = signDesc;
	}


	public void setSignNumber(int signNumber) {
		this.signNumber = signNumber;
	}


	public long getSignLastTimeStamp() {
		return signLastTimeStamp;
	}


	public void setSignLastTimeStamp(long signLastTimeStamp) {
		this.signLastTimeStamp = signLastTimeStamp;
	}


	public String getSignImageUrl() {
		return signImageUrl;
	}


	public void setSignImageUrl(String signImageUrl) {
		this.signImageUrl = signImageUrl;
	}


	public String getSignShareUrl() {
		return signShareUrl;
	}


	public void setSignShareUrl(String signShareUrl) {
		this.signShareUrl = signShareUrl;
	}


	public String getUnionKey() {
		return unionKey;
	}

	
	/**
	 * Lists the profile and token fields only. Points, verifyData and all sign-in fields are left
	 * out of the text.
	 */
	@Override
	public String toString() {
		return "TableUser [unionKey=" + unionKey + ", userID=" + userID
				+ ", userName=" + userName + ", email=" + email
				+ ", phoneNumber=" + phoneNumber + ", mailAddress="
				+ mailAddress + ", birthYear=" + birthYear + ", goals=" + goals
				+ ", name=" + name + ", gender=" + gender + ", levelEducation="
				+ levelEducation + ", avatar=" + avatar + ", boundPassword="
				+ boundPassword + ", accessToken=" + accessToken
				+ ", expiresIn=" + expiresIn + ", scope=" + scope
				+ ", refreshToken=" + refreshToken + ", timestamp=" + timestamp
				+ ", verifiStatus=" + verifiStatus + "]";
	}
	
	

	/**
	 * Copies whatever userID holds at the moment of the call. It must therefore run after userID
	 * is assigned, or the key keeps the earlier ID.
	 */
	public void setUnionKey() {
		this.unionKey = this.userID;
	}




	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}

	public String getGoals() {
		return goals;
	}

	public void setGoals(String goals) {
		this.goals = goals;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLevelEducation() {
		return levelEducation;
	}

	public void setLevelEducation(String levelEducation) {
		this.levelEducation = levelEducation;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBoundPassword() {
		return boundPassword;
	}

	public void setBoundPassword(String boundPassword) {
		this.boundPassword = boundPassword;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getVerifiStatus() {
		return verifiStatus;
	}

	public void setVerifiStatus(String verifiStatus) {
		this.verifiStatus = verifiStatus;
	}
	
	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}


	public void convertData(TableUserBean userBean) {
		// Each string below is copied only when Utils.isNullString rejects it, so an absent value
		// keeps the field's earlier content. Here unionKey is assigned directly, which has the
		// same effect as setUnionKey.
		if (!Utils.isNullString(userBean.getStrUID())) {
			this.userID = userBean.getStrUID();
			this.unionKey = userID;
		}

		if (!Utils.isNullString(userBean.getStrUserName())) {
			this.userName = userBean.getStrUserName();
		}
		if (!Utils.isNullString(userBean.getStrEmail())) {
			this.email = userBean.getStrEmail();
		}
		if (!Utils.isNullString(userBean.getStrPhoneNum())) {
			this.phoneNumber = userBean.getStrPhoneNum();
		}
		if (!Utils.isNullString(userBean.getStrMailingAddress())) {
			this.mailAddress = userBean.getStrMailingAddress();
		}
		if (!Utils.isNullString(userBean.getStrGoals())) {
			this.goals = userBean.getStrGoals();
		}
		if (!Utils.isNullString(userBean.getStrName())) {
			this.name = userBean.getStrName();
		}
		if (!Utils.isNullString(userBean.getStrLevelOfEducation())) {
			this.levelEducation = userBean.getStrLevelOfEducation();
		}
		if (!Utils.isNullString(userBean.getStrGender())) {
			this.gender = userBean.getStrGender();
		}
		if (!Utils.isNullString(userBean.getStrAvatar())) {
			this.avatar = userBean.getStrAvatar();
		}
		if (!Utils.isNullString(userBean.getStrBindPassword())) {
			this.boundPassword = userBean.getStrBindPassword();
		}
		if (!Utils.isNullString(userBean.getAccessToken())) {
			this.accessToken = userBean.getAccessToken();
		}
		if (!Utils.isNullString(userBean.getScope())) {
			this.scope = userBean.getScope();
		}
		if (!Utils.isNullString(userBean.getRefreshToken())) {
			this.refreshToken = userBean.getRefreshToken();
		}
		if (!Utils.isNullString(userBean.getStrVerifiStatus())) {
			this.verifiStatus = userBean.getStrVerifiStatus();
		}
		// These three fields are copied with no check, so the old row's values, even zero or -1,
		// replace the current ones.
		this.timestamp = userBean.getTimeStamp();
		this.expiresIn = userBean.getExpiresIn();
		this.birthYear = userBean.getIntYearOFBirth();
		
	}


	/**
	 * Reads the user's server profile. No tokens, scope or timestamp are touched here; string
	 * fields follow the same keep-if-empty rule as the other overloads.
	 */
	public void convertData(GetUserProfileBean userBean) {		
		if (!Utils.isNullString(userBean.getStrUID())) {
			this.userID = userBean.getStrUID();
			this.setUnionKey();
		}
		if (!Utils.isNullString(userBean.getStrUserName())) {
			this.userName = userBean.getStrUserName();
		}
		if (!Utils.isNullString(userBean.getStrEmail())) {
			this.email = userBean.getStrEmail();
		}
		if (!Utils.isNullString(userBean.getStrPhoneNum())) {
			this.phoneNumber = userBean.getStrPhoneNum();
		}
		if (!Utils.isNullString(userBean.getStrMailingAddress())) {
			this.mailAddress = userBean.getStrMailingAddress();
		}
		if (!Utils.isNullString(userBean.getStrGoals())) {
			this.goals = userBean.getStrGoals();
		}
		if (!Utils.isNullString(userBean.getStrName())) {
			this.name = userBean.getStrName();
		}
		if (!Utils.isNullString(userBean.getStrLevelOfEducation())) {
			this.levelEducation = userBean.getStrLevelOfEducation();
		}
		if (!Utils.isNullString(userBean.getStrGender())) {
			this.gender = userBean.getStrGender();
		}
		if (!Utils.isNullString(userBean.getStrAvatar())) {
			this.avatar = userBean.getStrAvatar();
		}
		if (!Utils.isNullString(userBean.getStrBindPassword())) {
			this.boundPassword = userBean.getStrBindPassword();
		}
		if (!Utils.isNullString(userBean.getStrVerificationStatus())) {
			this.verifiStatus = userBean.getStrVerificationStatus();
		}
		// Points, birth year and the two sign-in counters are copied without checks. The sign-in
		// counters come from the profile's nested sign-in bean.
		this.points = userBean.getIntXtDouPoints();
		this.birthYear = userBean.getIntYearOfBirth();
		this.intSuccSignDays=userBean.getSigninBean().getIntSuccSignDays();
		this.intSignPoint=userBean.getSigninBean().getIntSignPoint();
	}

	/**
	 * Moves every row that TableUserBean.getAll returns into this table, keyed by unionKey.
	 * Because the same instance is reused for each row, a string field that a later row leaves
	 * empty keeps the previous row's value. ConfigBean is given each row's UID in turn, so it ends
	 * up with the last row's UID.
	 */
	public void copyFromOld() {
		TableUserBean old = new TableUserBean();
		List<TableUserBean> list = old.getAll();
		if (list != null && list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				TableUserBean oldBean = list.get(i);
				this.convertData(oldBean);
				// 插入新表
				super.insert(true, COLUMN_UNION_KEY, this.unionKey);
				ConfigBean.getInstance().setStrUID(oldBean.getStrUID());
			}
		}		
	}

	/**
	 * 用户更新信息后修改的
	 * @param userProfileDataBean
	 */
	public void convertData(UpdateUserProfileDataBean userProfileDataBean) {
		// The UID is applied first, so that setUnionKey picks up the new ID before anything else
		// is read.
		if (!Utils.isNullString(userProfileDataBean.getStrUID())) {
			this.userID = userProfileDataBean.getStrUID();
			this.setUnionKey();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrUserName())) {
			this.userName = userProfileDataBean.getStrUserName();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrEmail())) {
			this.email = userProfileDataBean.getStrEmail();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrPhoneNum())) {
			this.phoneNumber = userProfileDataBean.getStrPhoneNum();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrMailingAddress())) {
			this.mailAddress = userProfileDataBean.getStrMailingAddress();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrGoals())) {
			this.goals = userProfileDataBean.getStrGoals();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrName())) {
			this.name = userProfileDataBean.getStrName();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrLevelOfEducation())) {
			this.levelEducation = userProfileDataBean.getStrLevelOfEducation();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrGender())) {
			this.gender = userProfileDataBean.getStrGender();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrAvatar())) {
			this.avatar = userProfileDataBean.getStrAvatar();
		}
		if (!Utils.isNullString(userProfileDataBean.getStrVerivicationStatus())) {
			this.verifiStatus = userProfileDataBean.getStrVerivicationStatus();
		}
		// Sign-in data is applied only when the answer carries it. changeSignin sets the
		// description, last-sign time, gift URL, gift description and sign-day count; the image
		// URL, share URL and the two counters keep their values.
		if(userProfileDataBean.getSigninBean()!=null){
			changeSignin(this,userProfileDataBean);
		}
		this.birthYear = userProfileDataBean.getIntYearOfBirth();
		// Stamped with the local clock at the moment of conversion, not with a time taken from the
		// answer.
		this.timestamp = System.currentTimeMillis();
	}
	/**
	 * 用户登录后修改的
	 * @param oauth2DataBean
	 */
	public void convertData(Oauth2DataBean oauth2DataBean) {
		// The answer to a login carries the tokens, scope and expiry, which the profile and update
		// overloads do not set.
		if (!Utils.isNullString(oauth2DataBean.getStrUID())) {
			this.userID = oauth2DataBean.getStrUID();
			this.setUnionKey();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrUserName())) {
			this.userName = oauth2DataBean.getStrUserName();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrEmail())) {
			this.email = oauth2DataBean.getStrEmail();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrPhoneNum())) {
			this.phoneNumber = oauth2DataBean.getStrPhoneNum();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrMailingAddress())) {
			this.mailAddress = oauth2DataBean.getStrMailingAddress();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrGoals())) {
			this.goals = oauth2DataBean.getStrGoals();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrName())) {
			this.name = oauth2DataBean.getStrName();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrLevelOfEducation())) {
			this.levelEducation = oauth2DataBean.getStrLevelOfEducation();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrGender())) {
			this.gender = oauth2DataBean.getStrGender();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrAvatar())) {
			this.avatar = oauth2DataBean.getStrAvatar();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrBindPassword())) {
			this.boundPassword = oauth2DataBean.getStrBindPassword();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrAccessToken())) {
			this.accessToken = oauth2DataBean.getStrAccessToken();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrScope())) {
			this.scope = oauth2DataBean.getStrScope();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrRefreshToken())) {
			this.refreshToken = oauth2DataBean.getStrRefreshToken();
		}
		if (!Utils.isNullString(oauth2DataBean.getStrVerificationStatus())) {
			this.verifiStatus = oauth2DataBean.getStrVerificationStatus();
		}
		// Long.parseLong throws NumberFormatException on text that is not a whole number. In that
		// case the fields assigned above are already changed and the ones below are not.
		if(!Utils.isNullString(oauth2DataBean.getStrExpiresIN())){
			this.expiresIn=Long.parseLong(oauth2DataBean.getStrExpiresIN());
		}
		if(oauth2DataBean.getSigninBean()!=null){
			changeSignin(this,oauth2DataBean);
		}
		this.birthYear = oauth2DataBean.getIntYearOfBirth();
		// Points are copied without a check, so a login answer's value always replaces the stored
		// one.
		this.points = oauth2DataBean.getPoints();
		this.timestamp = System.currentTimeMillis();
	}

	/**
	 * The registration answer sets no tokens, points or sign-in data. Only profile strings, birth
	 * year and a fresh timestamp change.
	 */
	public void convertData(RegisterDataBean userBean) {
		if (!Utils.isNullString(userBean.getStrUID())) {
			this.userID = userBean.getStrUID();
			this.setUnionKey();
		}
		if (!Utils.isNullString(userBean.getStrUserName())) {
			this.userName = userBean.getStrUserName();
		}
		if (!Utils.isNullString(userBean.getStrEmail())) {
			this.email = userBean.getStrEmail();
		}
		if (!Utils.isNullString(userBean.getStrPhoneNum())) {
			this.phoneNumber = userBean.getStrPhoneNum();
		}
		if (!Utils.isNullString(userBean.getStrMailingAddress())) {
			this.mailAddress = userBean.getStrMailingAddress();
		}
		if (!Utils.isNullString(userBean.getStrGoals())) {
			this.goals = userBean.getStrGoals();
		}
		if (!Utils.isNullString(userBean.getStrName())) {
			this.name = userBean.getStrName();
		}
		if (!Utils.isNullString(userBean.getStrLevelOfEducation())) {
			this.levelEducation = userBean.getStrLevelOfEducation();
		}
		if (!Utils.isNullString(userBean.getStrGender())) {
			this.gender = userBean.getStrGender();
		}
		if (!Utils.isNullString(userBean.getStrAvatar())) {
			this.avatar = userBean.getStrAvatar();
		}
		if (!Utils.isNullString(userBean.getStrBindPassword())) {
			this.boundPassword = userBean.getStrBindPassword();
		}		
		if (!Utils.isNullString(userBean.getStrVerificationStatus())) {
			this.verifiStatus = userBean.getStrVerificationStatus();
		}				

		this.birthYear = userBean.getIntYearOFBirth();
		this.timestamp = System.currentTimeMillis();
	}
	
	/**
	 * Passes an empty selection with no arguments to query. It returns the first entry of the
	 * resulting list, or null when the list is null or empty.
	 */
	public TableUser getUser(){
		List<TableUser> list = super.query(null, "", new String[]{}, null, null, null);
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}
	public TableUser getUser(String userId){
		// Matches on the userID column, with the ID bound as an argument rather than joined into
		// the selection text.
		List<TableUser> list = super.query(null, COLUMN_USER_ID+"=?", new String[]{userId}, null, null, null);
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}

	/**
	 * Returns false for null or empty text and for any value other than "true" in some letter
	 * case; for example, "TRUE" returns true.
	 */
	public boolean isBoundPWD() {
		if (!TextUtils.isEmpty(boundPassword)
				&& boundPassword.toLowerCase().equals("true")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Both helpers delegate to updateItem. updatePhoneNumber's parameter, though named emailTemp,
	 * carries the phone number.
	 */
	public int updateEmail(String userId, String emailTemp){
		return updateItem(userId, COLUMN_EMAIL, emailTemp);
	}
	public int updatePhoneNumber(String userId, String emailTemp){
		return updateItem(userId, COLUMN_PHONE_NUMBER, emailTemp);
	}
	
	/**
	 * Only the email and phone columns are set here, and only the named column is written, so the
	 * stored row keeps the others. column must not be null, or equals throws.
	 */
	public int updateItem(String userId, String column, String itemValue){
		// This changes this object's userID and unionKey to the given ID, so the instance refers
		// to that user from here on. The count from rawUpdate is returned unchanged.
		this.userID = userId;
		this.setUnionKey();
		if(column.equals(COLUMN_EMAIL)){
			this.email = itemValue;
		} else if(column.equals(COLUMN_PHONE_NUMBER)){
			this.phoneNumber = itemValue;
		}
		return super.rawUpdate(new String[]{column}, COLUMN_UNION_KEY + "=?", new String[]{this.unionKey});
	}
	
	public static boolean updateSign(String userId,GetSigninStateBean signinBean){
		// A fresh instance is used, so the fields outside the sign-in set still hold their
		// starting values. These values do not reach an existing row, because the update writes
		// only SIGN_COLUMNS.
		TableUser user = new TableUser();
		user.setUserID(userId);
		user.setUnionKey();
		user.setSignNumber(signinBean.getIntSignDays());
		// The same rule as the one for the stored field: now if today is signed, otherwise exactly
		// one day earlier.
		user.setSignLastTimeStamp(signinBean.isTodaySign()?System.currentTimeMillis():System.currentTimeMillis()-24*60*60*1000);
		user.setSignDesc(signinBean.getStrDesc());
		user.setSignMobile(signinBean.getStrGiftUrl());
		user.setSignMobileDesc(signinBean.getStrGiftDesc());
		user.setSignImageUrl(signinBean.getStrDailyImageUrl());
		user.setSignShareUrl(signinBean.getStrDailyShareUrl());
		user.setIntSuccSignDays(signinBean.getIntSuccSignDays());
		user.setIntSignPoint(signinBean.getIntSignPoint());
		// Only the sign-in's own columns are written, so the stored row keeps the others (a profile
		// stored meanwhile among them); a new row is made when there is none. The row is matched by
		// unionKey, which setUnionKey has just made equal to userId.
		boolean result = user.rawUpdate(SIGN_COLUMNS, COLUMN_UNION_KEY + "=?", new String[]{userId}) > 0
				|| user.insert(true, COLUMN_UNION_KEY, userId);
		// True when the update touched at least one row. Because of the ||, insert runs only when
		// rawUpdate returns 0 or less, and then its outcome decides the result.
		return result;
	}
	
	/**
	 * Called only after the caller has checked that the sign-in bean is not null. It sets five
	 * sign-in fields on the object passed in, which is always this; the image URL, share URL and
	 * the two counters are left unchanged.
	 */
	private void changeSignin(TableUser userBean,Oauth2DataBean oauth2DataBean){
		GetSigninStateBean signinBean = oauth2DataBean.getSigninBean();
		userBean.setSignDesc(signinBean.getStrDesc());
		userBean.setSignLastTimeStamp(signinBean.isTodaySign()?System.currentTimeMillis():System.currentTimeMillis()-24*60*60*1000);
		userBean.setSignMobile(signinBean.getStrGiftUrl());
		userBean.setSignMobileDesc(signinBean.getStrGiftDesc());
		userBean.setSignNumber(signinBean.getIntSignDays());
		
	}
	/**
	 * Same five assignments as the OAuth2 version, taken from a profile-update answer whose
	 * sign-in bean the caller has already checked is not null.
	 */
	private void changeSignin(TableUser userBean,UpdateUserProfileDataBean oauth2DataBean){
		GetSigninStateBean signinBean = oauth2DataBean.getSigninBean();
		userBean.setSignDesc(signinBean.getStrDesc());
		userBean.setSignLastTimeStamp(signinBean.isTodaySign()?System.currentTimeMillis():System.currentTimeMillis()-24*60*60*1000);
		userBean.setSignMobile(signinBean.getStrGiftUrl());
		userBean.setSignMobileDesc(signinBean.getStrGiftDesc());
		userBean.setSignNumber(signinBean.getIntSignDays());		
	}

	/**
	 * Passes an empty selection with no arguments to rawDelete, so no row filter is given.
	 * Whatever count rawDelete reports is returned.
	 */
	public int deleteAll() {
		return super.rawDelete("", new String[]{});
	}
	
}
