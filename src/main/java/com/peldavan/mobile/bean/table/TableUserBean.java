/*
 * Holds the signed-in user's profile and OAuth2 tokens as one row of T_CURRENT_USER, with each
 * field mapped to a column through ColumnAnnotation. Server responses reach this object through
 * the four convertData overloads. Each overload copies profile fields from its response type and
 * derives _id from the uid hash, but only the OAuth2 overload also fills the token fields and the
 * save time. initData loads a stored row by uid back into this instance, and getAll returns every
 * stored row through BaseDbBean's query. The fields are public and overwritten in place, so one
 * instance is filled by a conversion or a load before its values are read.
 */
package com.peldavan.mobile.bean.table;

import android.text.TextUtils;

import com.peldavan.net.bean.GetUserProfileBean;
import com.peldavan.net.bean.Oauth2DataBean;
import com.peldavan.net.bean.RegisterDataBean;
import com.peldavan.net.bean.UpdateUserProfileDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * 用户登录后保存用户信息
 * data
 * - uid 用户编号
 * - username 用户名
 * - email 邮箱
 * - phone_number 电话
 * - mailing_address 地址
 * - year_of_birth 出生年份
 * - gender 性别
 * - level_of_education 当前教育水平
 * - goals 学习目的
 * - name 全名
 * - avatar 头像
 * - bind_password 是否为程序生成密码，取值为true时表示是
 * - unique_code 激活邮箱验证码
 * - VerificationStatus 身份验证状态
 * - access_token 用户访问凭证
 * - expires_in 过期时间
 * - scope 授权信息
 * - refresh_token 刷新用户访问凭证
 * - timestamp 保存时间
 */
public class TableUserBean extends BaseDbBean  implements Serializable
{
	/**
	 * Fixed serialization id, so serialized copies stay compatible across recompiles as long as
	 * the field layout is compatible.
	 */
	public static final long serialVersionUID = -6472110723912362785L;
	public static final String TABLE_NAME 			= "T_CURRENT_USER";
	/**
	 * Name of the uid column. initData filters on this column with "uid=?", and every convertData
	 * overload hashes its value into _id.
	 */
	public static final String UID                  = "uid";
	public static final String ACCESS_TOKEN         = "access_token";
	public static final String VERIFISTATUS         = "VerificationStatus";

	/**
	 * Each convertData overload calls hashCode on this value, so a null uid from the response
	 * throws NullPointerException at the _id step.
	 */
	@ColumnAnnotation(column = UID,info = "unique")
	public String strUID;

	@ColumnAnnotation(column = "username")
	public String strUserName;

	@ColumnAnnotation(column = "phone_number")
	public String strPhoneNum;

	@ColumnAnnotation(column = "mailing_address")
	public String strMailingAddress;

	/**
	 * Stored as a plain int; initData resets it to 0 when no row matches.
	 */
	@ColumnAnnotation(column = "year_of_birth")
	public int intYearOFBirth;

	@ColumnAnnotation(column = "gender")
	public String strGender;

	// 邮箱
	@ColumnAnnotation(column = "email")
	public String strEmail;

	// 邮箱验证码
	@ColumnAnnotation(column = "unique_code")
	public String strUniqueCode;

	// 学习目的
	@ColumnAnnotation(column = "goals")
	public String strGoals;

	@ColumnAnnotation(column = "name")
	public String strName;

	@ColumnAnnotation(column = "level_of_education")
	public String strLevelOfEducation;

	@ColumnAnnotation(column = "avatar")
	public String strAvatar;

	/**
	 * Kept as text; getBindPassword turns it into a boolean.
	 */
	@ColumnAnnotation(column = "bind_password")
	public String strBindPassword;

	// 身份验证状态
	@ColumnAnnotation(column = "VerificationStatus")
	public String strVerifiStatus;

	@ColumnAnnotation(column = ACCESS_TOKEN)
	public String accessToken;

	@ColumnAnnotation(column = "expires_in")
	public long expiresIn;

	@ColumnAnnotation(column = "scope")
	public String scope;

	@ColumnAnnotation(column = "refresh_token")
	public String refreshToken;

	/**
	 * Milliseconds from System.currentTimeMillis(), set only by the OAuth2 conversion; "Long" is
	 * passed to BaseDbBean as this column's info.
	 */
	@ColumnAnnotation(column = "timestamp",info = "Long")
	public long timeStamp;


	public String getStrPhoneNum()
	{
		return strPhoneNum;
	}

	public void setStrPhoneNum( String strPhoneNum )
	{
		this.strPhoneNum = strPhoneNum;
	}

	public String getStrUID()
	{
		return strUID;
	}

	public void setStrUID( String strUID )
	{
		this.strUID = strUID;
	}

	public String getStrMailingAddress()
	{
		return strMailingAddress;
	}

	public void setStrMailingAddress( String strMailingAddress )
	{
		this.strMailingAddress = strMailingAddress;
	}

	public int getIntYearOFBirth()
	{
		return intYearOFBirth;
	}

	public void setIntYearOFBirth( int intYearOFBirth )
	{
		this.intYearOFBirth = intYearOFBirth;
	}

	public String getStrUniqueCode()
	{
		return strUniqueCode;
	}

	public void setStrUniqueCode( String strUniqueCode )
	{
		this.strUniqueCode = strUniqueCode;
	}

	public String getStrGoals()
	{
		return strGoals;
	}

	public void setStrGoals( String strGoals )
	{
		this.strGoals = strGoals;
	}

	public String getStrName()
	{
		return strName;
	}

	public void setStrName( String strName )
	{
		this.strName = strName;
	}

	public String getStrGender()
	{
		return strGender;
	}

	public void setStrGender( String strGender )
	{
		this.strGender = strGender;
	}

	public String getStrLevelOfEducation()
	{
		return strLevelOfEducation;
	}

	public void setStrLevelOfEducation( String strLevelOfEducation )
	{
		this.strLevelOfEducation = strLevelOfEducation;
	}

	public String getStrAvatar()
	{
		return strAvatar;
	}

	public void setStrAvatar( String strAvatar )
	{
		this.strAvatar = strAvatar;
	}

	public String getStrBindPassword()
	{
		return strBindPassword;
	}

	/**
	 * Reads the same field as getStrVerifiStatus; both accessor pairs exist and both write
	 * strVerifiStatus.
	 */
	public String getVerifiStatus() {return strVerifiStatus;}

	public void setVerifiStatus(String strVerifiStatus) {this.strVerifiStatus = strVerifiStatus;}

	/**
	 * Null or empty text gives false. Otherwise the value is lower-cased and compared to "true",
	 * so "TRUE" or "True" gives true while "1" or "yes" gives false.
	 */
	public boolean getBindPassword()
	{
		if( TextUtils.isEmpty( strBindPassword ) )
		{
			return false;
		}
		return strBindPassword.toLowerCase().equals( "true" );
	}

	public void setStrBindPassword( String strBindPassword )
	{
		this.strBindPassword = strBindPassword;
	}

	public String getStrUserName()
	{
		return strUserName;
	}

	public void setStrUserName( String strUserName )
	{
		this.strUserName = strUserName;
	}

	public String getStrEmail()
	{
		return strEmail;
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

	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp;}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setStrEmail( String strEmail )
	{
		this.strEmail = strEmail;
	}

	public String getStrVerifiStatus() {
		return strVerifiStatus;
	}

	public void setStrVerifiStatus(String strVerifiStatus) {
		this.strVerifiStatus = strVerifiStatus;
	}

	/**
	 * Lists only profile fields; the tokens, expiry, scope, verification status and timestamp are
	 * left out of the text.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append( "RegisterDataBean [strUserName=" );
		builder.append( strUserName );
		builder.append( ", strEmail=" );
		builder.append( strEmail );
		builder.append( ", strPhoneNum=" );
		builder.append( strPhoneNum );
		builder.append( ", strUID=" );
		builder.append( strUID );
		builder.append( ", strMailingAddress=" );
		builder.append( strMailingAddress );
		builder.append( ", intYearOFBirth=" );
		builder.append( intYearOFBirth );
		builder.append( ", strUniqueCode=" );
		builder.append( strUniqueCode );
		builder.append( ", strGoals=" );
		builder.append( strGoals );
		builder.append( ", strName=" );
		builder.append( strName );
		builder.append( ", strGender=" );
		builder.append( strGender );
		builder.append( ", strLevelOfEducation=" );
		builder.append( strLevelOfEducation );
		builder.append( ", strAvatar=" );
		builder.append( strAvatar );
		builder.append( ", strBindPassword=" );
		builder.append( strBindPassword );
		builder.append("]");
		return builder.toString();
	}



	/*
	 *
	 * 用于注册的转换
	 */
	public void convertData( RegisterDataBean dataBean )
	{
		// Copies the registration response's profile fields and verification status; accessToken,
		// expiresIn, scope, refreshToken and timeStamp keep whatever this instance already held.
		this.strUID = dataBean.getStrUID();
		this.strUserName = dataBean.getStrUserName();
		this.strPhoneNum = dataBean.getStrPhoneNum();
		this.strGender = dataBean.getStrGender();
		this.strMailingAddress = dataBean.getStrMailingAddress();
		this.intYearOFBirth = dataBean.getIntYearOFBirth();
		this.strUniqueCode = dataBean.getStrUniqueCode();
		this.strGoals = dataBean.getStrGoals();
		this.strName = dataBean.getStrName();
		this.strLevelOfEducation = dataBean.getStrLevelOfEducation();
		this.strAvatar = dataBean.getStrAvatar();
		this.strBindPassword = dataBean.getStrBindPassword();
		this.strEmail = dataBean.getStrEmail();
		this.strVerifiStatus = dataBean.getStrVerificationStatus();
		this.strEmail = dataBean.getStrEmail();
		// _id is the uid's String hashCode, so converting the same uid again always yields the
		// same _id.
		this._id = this.strUID.hashCode();
	}

	/*
	 *
	 * 用于Oauth2  登录时的转换
	 */
	public void convertData( Oauth2DataBean dataBean )
	{
		// OAuth2 login is the only conversion that fills the token fields and stamps timeStamp;
		// the other overloads leave those fields as they are.
		this.strUID = dataBean.getStrUID();
		this.strUserName = dataBean.getStrUserName();
		this.strPhoneNum = dataBean.getStrPhoneNum();
		this.strGender = dataBean.getStrGender();
		this.strMailingAddress = dataBean.getStrMailingAddress();
		this.intYearOFBirth = dataBean.getIntYearOfBirth();
		this.strUniqueCode = dataBean.getStrUniqueCode();
		this.strGoals = dataBean.getStrGoals();
		this.strName = dataBean.getStrName();
		this.strLevelOfEducation = dataBean.getStrLevelOfEducation();
		this.strAvatar = dataBean.getStrAvatar();
		this.strBindPassword = dataBean.getStrBindPassword();
		this.strEmail = dataBean.getStrEmail();
		this.accessToken = dataBean.getStrAccessToken();
		// The response carries expiry as text, and Long.valueOf turns "3600" into 3600L. A null or
		// non-numeric value throws NumberFormatException before the remaining fields, _id and
		// timeStamp are set.
		this.expiresIn = Long.valueOf(dataBean.getStrExpiresIN());
		this.scope = dataBean.getStrScope();
		this.refreshToken = dataBean.getStrRefreshToken();
		this.strVerifiStatus = dataBean.getStrVerificationStatus();
		this._id = this.strUID.hashCode();
		this.timeStamp = System.currentTimeMillis();
	}


	/*
	 *
	 * 用于获取个人资料后的转换
	 */
	public void convertData( GetUserProfileBean dataBean )
	{
		// Profile refresh copies the same profile fields as the registration path and leaves
		// tokens, expiry, scope and timeStamp untouched. A bean loaded with initData therefore
		// keeps its login credentials through this call.
		this.strUID = dataBean.getStrUID();
		this.strUserName = dataBean.getStrUserName();
		this.strPhoneNum = dataBean.getStrPhoneNum();
		this.strGender = dataBean.getStrGender();
		this.strMailingAddress = dataBean.getStrMailingAddress();
		this.intYearOFBirth = dataBean.getIntYearOfBirth();
		this.strUniqueCode = dataBean.getStrUniqueCode();
		this.strGoals = dataBean.getStrGoals();
		this.strName = dataBean.getStrName();
		this.strLevelOfEducation = dataBean.getStrLevelOfEducation();
		this.strAvatar = dataBean.getStrAvatar();
		this.strBindPassword = dataBean.getStrBindPassword();
		this.strEmail = dataBean.getStrEmail();
		this.strVerifiStatus = dataBean.getStrVerificationStatus();
		this._id = this.strUID.hashCode();
	}


	/*
	 *
	 * 用于编辑个人资料成功后的转换
	 */
	public void convertData( UpdateUserProfileDataBean dataBean )
	{
		// Edit-profile result: unlike the other overloads it does not copy strBindPassword, so the
		// flag already held survives an edit. Tokens and timeStamp are likewise kept.
		this.strUID = dataBean.getStrUID();
		this.strUserName = dataBean.getStrUserName();
		this.strPhoneNum = dataBean.getStrPhoneNum();
		this.strGender = dataBean.getStrGender();
		this.strMailingAddress = dataBean.getStrMailingAddress();
		this.intYearOFBirth = dataBean.getIntYearOfBirth();
		this.strUniqueCode = dataBean.getStrUniqueCode();
		this.strGoals = dataBean.getStrGoals();
		this.strName = dataBean.getStrName();
		this.strLevelOfEducation = dataBean.getStrLevelOfEducation();
		this.strVerifiStatus = dataBean.getStrVerivicationStatus();
		this.strAvatar = dataBean.getStrAvatar();
		this.strEmail = dataBean.getStrEmail();
		this._id = this.strUID.hashCode();
	}

	/*
	 * 根据uid，初始化数据
	 */
	public void initData( String strUIDCrotia )
	{

		// Filters on the uid column with the argument as the single selection value; when several
		// rows match, only the first is copied.
		List<TableUserBean> vector = query( null, "uid=?",
				new String[] { strUIDCrotia }, null, null, null );
		// No row: strings become "", intYearOFBirth becomes 0, and _id -1 marks that nothing was
		// loaded.
		if( vector.size() == 0 )
		{
			// 数据为空
			this.strUID = "";
			this.strUserName = "";
			this.strPhoneNum = "";
			this.strGender = "";
			this.strMailingAddress = "";
			this.intYearOFBirth = 0;
			this.strUniqueCode = "";
			this.strGoals = "";
			this.strName = "";
			this.strLevelOfEducation = "";
			this.strAvatar = "";
			this.strVerifiStatus = "";
			this.strEmail = "";
			this._id = -1;
		}
		else
		{
			// Copies every mapped field, including tokens, expiry and timeStamp, plus the stored
			// _id, so this instance then stands for that row.
			TableUserBean ub = vector.get( 0 );
			this.strUID = ub.strUID;
			this.strUserName = ub.strUserName;
			this.strPhoneNum = ub.strPhoneNum;
			this.strGender = ub.strGender;
			this.strMailingAddress = ub.strMailingAddress;
			this.intYearOFBirth = ub.intYearOFBirth;
			this.strUniqueCode = ub.strUniqueCode;
			this.strGoals = ub.strGoals;
			this.strName = ub.strName;
			this.strLevelOfEducation = ub.strLevelOfEducation;
			this.strAvatar = ub.strAvatar;
			this.strEmail = ub.strEmail;
			this.strVerifiStatus = ub.strVerifiStatus;
			this.strBindPassword = ub.strBindPassword;
			this.accessToken = ub.accessToken;
			this.expiresIn = ub.expiresIn;
			this.scope = ub.scope;
			this.refreshToken = ub.refreshToken;
			this.timeStamp = ub.timeStamp;
			this._id = ub._id;
		}
	}

	public List<TableUserBean> getAll()
	{
		// No selection or ordering arguments are passed, so every stored user row is returned in
		// whatever order the query gives.
		List<TableUserBean> vector = query( null, null, null, null, null, null );
		return vector;
	}
}
