/*
 * Keeps one row per searched word, keyed by the word itself, with a search count and the last
 * search time. saveOne reads the stored row to raise the count before writing, getHistoryKeyword
 * lists words newest first, and deleteHistory removes rows with a positive search time.
 */
package com.peldavan.mobile.bean.newtable;

import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字记录
 * 
 */
public class TableKeywords extends TableBase {
	public static final String TABLE_NAME   = "xt_keywords";

	public static final String COLUMN_UNION_KEY       = "unionKey";
	public static final String COLUMN_WORD            = "word";
	public static final String COLUMN_count           = "count";
	public static final String COLUMN_LAST_SEARCH_TIME= "lastSearchTime";

	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")						    
	public String unionKey       		        	= "xtAndroidDB";						//联合主键 (全局确保这个字段唯一)
	@ColumnAnnotation(column = COLUMN_WORD, info = "unique")
	public String word       			        	= "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_count, defaultValue = "-1", info = "INTEGER")
	public int count       			        	    = -1;
	@ColumnAnnotation(column = COLUMN_LAST_SEARCH_TIME, defaultValue = "-1", info = "LONG")
	public long lastSearchTime       			    = -1;			

	public String getUnionKey() {
		return unionKey;
	}
	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public long getLastSearchTime() {
		return lastSearchTime;
	}
	public void setLastSearchTime(long lastSearchTime) {
		this.lastSearchTime = lastSearchTime;
	}
	@Override
	public String toString() {
		return "TableKeywords [unionKey=" + unionKey + ", word=" + word
				+ ", count=" + count + ", lastSearchTime=" + lastSearchTime
				+ "]";
	}
	
	public void saveOne(String word){
		// Null or empty words return at once, so nothing is read or written.
		if(word == null || word.equals("")){
			return;
		}
		
		this.word = word;
		this.unionKey = this.word;
		this.lastSearchTime = System.currentTimeMillis();
		//累计该关键字的搜索次数
		TableKeywords tableObj = (TableKeywords) querySingle(null, "unionKey=?", new String[]{unionKey}, null, null, null);
		if(tableObj != null){
			count = tableObj.getCount() + 1;
		}else{
			count = 1;
		}
		this.insert(true, COLUMN_UNION_KEY, unionKey);
		
	}
	
	public List<String> getHistoryKeyword(int limit){
		// Only the word column is requested, ordered by last search time descending, so the newest
		// search comes first; limit caps the length.
		List<TableKeywords> queryList = this.query(new String[]{COLUMN_WORD}, null, null, null, null, COLUMN_LAST_SEARCH_TIME + " desc", limit);
		List<String> wordList = new ArrayList<String>();
		for (TableKeywords tkws : queryList) {
			wordList.add(tkws.getWord());
		}
		return wordList;
	}
	
	//删除历史记录
	public void deleteHistory(){
		// saveOne stamps rows with the current millisecond time, which is above 0, so this clears
		// every row it wrote.
		this.rawDelete(COLUMN_LAST_SEARCH_TIME + " > ?", new String[]{"0"});
	}
}
