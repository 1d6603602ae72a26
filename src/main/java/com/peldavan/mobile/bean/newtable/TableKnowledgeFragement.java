/*
 * Maps a knowledge card to a table row and offers bulk save, delete, list and lookup by ID. Server
 * data enters through convertData, which copies every field and then derives the unique key from
 * the fragment ID. findOne derives the same key from a given ID, so a card saved after convertData
 * is looked up by that key. getAll never returns null, and saveAll hands non-empty lists to
 * DBUtils in one call.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.net.bean.FragmentHotDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;
import db.utils.DBUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识卡片
 * 
 */
public class TableKnowledgeFragement extends BaseDbBean implements Serializable {
	public static final String TABLE_NAME = "xt_knowledge_fragment";

    //表字段
    public static final String COLUMN_UNION_KEY                 = "unionKey";
    /**
     * Column names shared by the field annotations and by query text such as the key match in
     * findOne.
     */
    public static final String COLUMN_FRAGMENT_ID               = "fragmentID";
    public static final String COLUMN_FRAGMENT_TITLE            = "fragmentTitle";
    public static final String COLUMN_DESCRIPTION               = "description";
    public static final String COLUMN_COVER_IMG                 = "coverImageUrl";
    public static final String COLUMN_PROVIDER                  = "provider";
    public static final String COLUMN_COURSE_ID                 = "courseID";
    public static final String COLUMN_BLOCK_ID                  = "blockID";
    public static final String COLUMN_LOCATION                  = "location";
    public static final String COLUMN_CHAPTER_NUM               = "chapterNum";
    public static final String COLUMN_SEQUENTIAL_NUM            = "sequentialNum";
    public static final String COLUMN_DIFFICULTY                = "difficulty";
    public static final String COLUMN_VALUE                     = "value";
    public static final String COLUMN_VIEW_NUM                  = "viewNum";
    public static final String COLUMN_WEB_ADDRESS               = "webAddress";

	/**
	 * String fields start with the placeholder text xtAndroidDB and integer fields with -1, the
	 * same -1 declared as each integer column's default, so an unfilled int holds -1 both in
	 * memory and as the column default.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")					    	//联合主键 (全局确保这个字段唯一)
	public String unionKey       		            		= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_FRAGMENT_ID)	
	public String fragmentID       			            	= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_FRAGMENT_TITLE)
	public String fragmentTitle       			        	= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_DESCRIPTION)
	public String description       		            	= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_COVER_IMG)
	public String coverImageUrl       		        		= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_PROVIDER)
	public String provider       			            	= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	public String courseID       			            	= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_BLOCK_ID)
	public String blockID       		            		= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_LOCATION)
	public String location       		            		= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_CHAPTER_NUM, defaultValue = "-1", info = "INTEGER")
	public int chapterNum       			            	= -1;
	@ColumnAnnotation(column = COLUMN_SEQUENTIAL_NUM, defaultValue = "-1", info = "INTEGER")
	public int sequentialNum       			            	= -1;
	@ColumnAnnotation(column = COLUMN_DIFFICULTY, defaultValue = "-1", info = "INTEGER")
	public int difficulty       			            	= -1;
	@ColumnAnnotation(column = COLUMN_VALUE, defaultValue = "-1", info = "INTEGER")
	public int value       			                		= -1;
	@ColumnAnnotation(column = COLUMN_VIEW_NUM, defaultValue = "-1", info = "INTEGER")
	public int viewNum       			            		= -1;
	@ColumnAnnotation(column = COLUMN_WEB_ADDRESS)
	public String webAddress       			            	= "xtAndroidDB";

    public String getUnionKey() {
        return unionKey;
    }
    /**
     * Takes no argument: the key is copied from fragmentID, so set the ID first; setFragmentID
     * does not update the key by itself.
     */
    public void setUnionKey() {
        unionKey = this.fragmentID;
    }
    public String getFragmentID() {
        return fragmentID;
    }
    public void setFragmentID(String fragmentID) {
        this.fragmentID = fragmentID;
    }
    public String getFragmentTitle() {
        return fragmentTitle;
    }
    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getCoverImageUrl() {
        return coverImageUrl;
    }
    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }
    public String getProvider() {
        return provider;
    }
    public void setProvider(String provider) {
        this.provider = provider;
    }
    public String getCourseID() {
        return courseID;
    }
    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }
    public String getBlockID() {
        return blockID;
    }
    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public int getChapterNum() {
        return chapterNum;
    }
    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }
    public int getSequentialNum() {
        return sequentialNum;
    }
    public void setSequentialNum(int sequentialNum) {
        this.sequentialNum = sequentialNum;
    }
    public int getDifficulty() {
        return difficulty;
    }
    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }
    public int getViewNum() {
        return viewNum;
    }
    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
    public String getWebAddress() {
        return webAddress;
    }
    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }
    @Override
    public String toString() {
        return "TableKnowledgeFragement [unionKey=" + unionKey
                + ", fragmentID=" + fragmentID + ", fragmentTitle="
                + fragmentTitle + ", description=" + description
                + ", coverImageUrl=" + coverImageUrl + ", provider="
                + provider + ", courseID=" + courseID + ", blockID="
                + blockID + ", location=" + location + ", chapterNum="
                + chapterNum + ", sequentialNum=" + sequentialNum
                + ", difficulty=" + difficulty + ", value=" + value
                + ", viewNum=" + viewNum + ", webAddress=" + webAddress + "]";
    }
    
    //根据服务器反馈的数据复制表中的字段
    public void convertData(FragmentHotDataBean bean){
        // Every mapped column is overwritten here, so reusing one instance for several server
        // beans leaves no earlier values behind.
        this.fragmentID = bean.getStrID();
        this.fragmentTitle = bean.getStrTitle();
        this.description = bean.getStrDescription();
        this.coverImageUrl = bean.getStrCoverImageUrl();
        this.provider = bean.getStrProvider();
        this.courseID = bean.getStrCourseID();
        this.blockID = bean.getStrBlockID();
        this.location = bean.getStrLocation();
        // The five integer columns take whatever the bean's int getters return, replacing the -1
        // placeholders.
        this.chapterNum = bean.getIntChapterNum();
        this.sequentialNum = bean.getIntSequentialNum();
        this.difficulty = bean.getIntDifficulty();
        this.value = bean.getIntValue();
        this.viewNum = bean.getIntViewNum();
        this.webAddress = bean.getStrWebAddress();
        // Must come after fragmentID is copied; called earlier, the key would keep the previous ID
        // or the placeholder text.
        this.setUnionKey();
    }
    //插入所有记录
    public long saveAll(ArrayList<TableKnowledgeFragement> list){
        // Null and empty lists return -1 without touching the database; otherwise the result is
        // whatever DBUtils.insertAll returns for the whole list.
        if(list == null || list.size() <= 0){
            return -1;
        }else{
            return DBUtils.insertAll(list);
        }
    }
    //删除全部的记录
    public int deleteAll(){
        // Passes no selection and no arguments to rawDelete and returns its result unchanged.
        return this.rawDelete(null, null);
    }
    //获取全部的记录
    public ArrayList<TableKnowledgeFragement> getAll(){
        ArrayList<TableKnowledgeFragement> list = this.query(null, null, null, null, null, null);
        // A null result from query becomes an empty list, so callers can iterate without a null
        // check.
        if(list == null){
            list = new ArrayList<TableKnowledgeFragement>();
        }
        return list;
    }
    //查询某id值的知识点，如果不存在返回null
    public TableKnowledgeFragement findOne(String id){
        // Overwrites this instance's fragmentID and unionKey as a side effect, so do not call it
        // on an object holding a card still to be saved.
        this.fragmentID = id;
        this.setUnionKey();
        // For example, findOne("f7") matches unionKey "f7", the same key convertData gives a card
        // whose ID is "f7".
        return this.querySingle(null, COLUMN_UNION_KEY + "=?", new String[]{unionKey}, null, null, null);
    }
}
