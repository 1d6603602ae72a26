/*
 * Represents one user message both as a data object and as a row of the xt_message table. Each
 * annotated field is bound through ColumnAnnotation to the column named by its COLUMN_ constant,
 * and storage work is inherited from BaseDbBean. Read and delete states are int codes given by the
 * status constants. unionKey combines intID and userId as intID#userId and is rebuilt by setIntID
 * and setUserId, so it stays in step only when those setters are used instead of writing the
 * public fields directly.
 */
package com.peldavan.net.bean;

import android.text.TextUtils;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * 消息的实体内容信息
 *
 */

public class MessageDataBean extends BaseDbBean implements Serializable{

	private static final long serialVersionUID = -890675554889605323L;

	public static final String TABLE_NAME = "xt_message";

	public static final String COLUMN_READSTATUS = "readStatus";
	/**
	 * The stored column name is the literal deleteStaus, which differs from the field name
	 * deleteStatus, so queries must use this constant and not the field name.
	 */
	public static final String COLUMN_DELETE_STATUS = "deleteStaus";
	public static final String COLUMN_ID = "intID";
	public static final String COLUMN_MESSAGEID = "intMessageID";
	public static final String COLUMN_TYPE = "strType";
	public static final String COLUMN_TITLE = "strTitle";
	public static final String COLUMN_LINK = "strLink";
	public static final String COLUMN_BUTTON = "strButton";
	public static final String COLUMN_CONTENT = "strContent";
	public static final String COLUMN_CREATETIME = "strCreateTime";
	public static final String COLUMN_MODIFYTIME = "strModifyTime";
	public static final String COLUMN_UID = "userId";
    public static final String COLUMN_UNION_KEY = "unionKey";

    /**
     * Read state uses 0 for read and 1 for unread; delete state likewise uses 0 for deleted and 1
     * for kept. Both int columns carry -1 as their annotation default, a value that matches
     * neither code.
     */
    public static final int READ_STATUS = 0; //已读
    public static final int UNREAD_STATUS = 1; //未读
    public static final int DELETE_STATUS = 0; //删除了
    public static final int UNDELETE_STATUS = 1; //未删除

	@ColumnAnnotation(column = COLUMN_ID, defaultValue = "-1", info = "integer")
	public int intID;
	@ColumnAnnotation(column = COLUMN_MESSAGEID, defaultValue = "-1", info = "integer")
	public int intMessageID;
	@ColumnAnnotation(column = COLUMN_TYPE)
	public String strType;
	@ColumnAnnotation(column = COLUMN_TITLE)
	public String strTitle;
	@ColumnAnnotation(column = COLUMN_LINK)
	public String strLink;
	@ColumnAnnotation(column = COLUMN_BUTTON)
	public String strButton;
	@ColumnAnnotation(column = COLUMN_CONTENT)
	public String strContent;
	@ColumnAnnotation(column = COLUMN_DELETE_STATUS, defaultValue = "-1", info = "integer")
	public int deleteStatus;
	@ColumnAnnotation(column = COLUMN_READSTATUS, defaultValue = "-1", info = "integer")
	public int readStatus;
	@ColumnAnnotation(column = COLUMN_MODIFYTIME)
	public String strModifyTime;
	@ColumnAnnotation(column = COLUMN_CREATETIME)
	public String strCreateTime;
	@ColumnAnnotation(column = COLUMN_UID)
	public String userId;
	/**
	 * Only this column's annotation carries info unique. Its value is produced only by setIntID
	 * and setUserId.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY,info = "unique")
    public String unionKey;
	
	/**
	 * Unlike the fields above, isSelect has no ColumnAnnotation; it is read through isSelect and
	 * printed by toString.
	 */
	public boolean isSelect;


    public int getIntID() {
        return intID;
    }

    /**
     * Rebuilds unionKey only when userId is non-empty. For example, intID 42 with userId u7 gives
     * 42#u7; with no userId yet, unionKey keeps its previous value.
     */
    public void setIntID(int intID) {
        this.intID = intID;
        if(!TextUtils.isEmpty(userId)){
            unionKey = intID + "#" + userId;
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Always rebuilds unionKey from the current intID, even for a null or empty userId. With intID
     * 42, setUserId(null) yields 42#null. Calling setUserId("u7") while intID is still 0 gives
     * 0#u7, until setIntID(42) changes it to 42#u7.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        unionKey = intID + "#" + userId;
    }

    public int getIntMessageID() {
        return intMessageID;
    }

    public void setIntMessageID(int intMessageID) {
        this.intMessageID = intMessageID;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrLink() {
        return strLink;
    }

    public void setStrLink(String strLink) {
        this.strLink = strLink;
    }

    public String getStrButton() {
        return strButton;
    }

    public void setStrButton(String strButton) {
        this.strButton = strButton;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getStrModifyTime() {
        return strModifyTime;
    }

    public void setStrModifyTime(String strModifyTime) {
        this.strModifyTime = strModifyTime;
    }

    public String getStrCreateTime() {
        return strCreateTime;
    }

    public void setStrCreateTime(String strCreateTime) {
        this.strCreateTime = strCreateTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Asks the inherited query for the intID column of rows whose readStatus equals 1
     * (UNREAD_STATUS), passing null for the three trailing arguments. It returns how many rows
     * came back, or 0 if the result is null. The selection names no userId or delete-state
     * condition.
     */
    public int getUnReadCount() {
        List list = query(
                new String[]{COLUMN_ID}, 
                COLUMN_READSTATUS + " = ?", 
                new String[]{String.valueOf(UNREAD_STATUS)}, 
                null, null, null);
        return list == null ? 0 : list.size();
    }
    
    @Override
    public String toString() {
        // Labels its output TableMessage and starts with unionKey, which helps check that the key
        // was built as intended.
        return "TableMessage [unionKey=" + unionKey + ", intID=" + intID + ", intMessageID=" + intMessageID
                + ", strType=" + strType + ", strTitle=" + strTitle + ", strLink=" + strLink + ", strButton="
                + strButton + ", strContent=" + strContent 
                + ", readStatus=" + readStatus + ", strModifyTime=" + strModifyTime + ", strCreateTime=" + strCreateTime + ", isSelect="
                + isSelect + "]";
    }
	
}
