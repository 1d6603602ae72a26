/*
 * Records, for each visit id in tab_visite_record, when it was last visited, and reports how long
 * ago that was. The save overloads fill the fields, stamp the current time and call save(). The
 * getInterval overloads set visitID, look up the stored row and subtract its time from now.
 * Calling getInterval before save gives the gap since the previous visit, while calling it after
 * gives roughly zero.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mobile.interfaces.Savable;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.List;

/**
 * 最近访问记录，按 visitID 记录最后一次访问的时间
 */

public class TableVisitRecordBean extends BaseDbBean implements Savable
{

	public static final String TABLE_NAME 			= "tab_visite_record";
	public static final String COLUMN_VISIT_ID 			= "visit_id";
	public static final String COLUMN_VISIT_NAME 			= "name";
	public static final String COLUMN_LAST_VISIT_BY_NET 			= "last_visit_by_net";

	@ColumnAnnotation(column = COLUMN_VISIT_ID, info = "Text unique" )
	public String visitID ;

	@ColumnAnnotation(column = COLUMN_VISIT_NAME)
	public String visitName;

	@ColumnAnnotation(column = COLUMN_LAST_VISIT_BY_NET)
	public String lastvisit;

	@Override
	public boolean save() {
		// Hands the visit id column and value to BaseDbBean's insert with true, relying on that
		// call for the combined save-or-update noted on save(int, String).
		return insert(true, COLUMN_VISIT_ID, visitID) ;
	}

    /**
     * 保存与更新在此过程融为一体
     * @param visitId
     * @param visitName
     */
	public boolean save(int visitId, String visitName )
	{
		return save(String.valueOf(visitId), visitName);
	}

	public boolean save( String strVisitId, String visitName )
	{
		this.visitID = strVisitId ;
		this.visitName = visitName ;
		this.lastvisit = String.valueOf(System.currentTimeMillis());
		return save();
	}


	public TableVisitRecordBean findById(){
		List<TableVisitRecordBean> vector = query( null, "visit_id=?", new String[] { visitID }, null, null, null );
		if( vector.size() == 0 )
		{
			return null ;
		}
		else
		{
			return vector.get( 0 );
		}
	}

	public TableVisitRecordBean findById(String visitID){
		this.visitID = visitID;
		return  findById();
	}

	/**
	 * 根据当前数据，查询出较前的一条记录，若找到，则计算其与当前时间的差（时间戳：毫秒格式），<br/>
	 *  参数异常，返回-1 若没有查找到较前的数据则返回-2 <br/>
	 */

	public long getInterval() {
		// Returns -1 for a null or empty visitID and -2 when no row exists. Otherwise it returns
		// the gap: a stored "1000" read at a current time of 61000 gives 60000 ms.
		if(this == null || this.visitID == null || this.visitID.equals("")){
			return -1 ;
		}
		TableVisitRecordBean temp = findById();
		if(temp == null ) {
			return -2;
		} else {
			// Long.parseLong needs the stored text to be digits; the save overloads write it as
			// String.valueOf of the clock.
			return System.currentTimeMillis() - Long.parseLong(temp.lastvisit);
		}
	}

	public long getInterval(String visitID, String visitName ) {
		this.visitID = visitID ;
		this.visitName = visitName;
		return getInterval();
	}

	public long getInterval(int visitID) {
		return getInterval(String.valueOf(visitID));
	}


	public long getInterval(String visitID ) {
		this.visitID = visitID ;
		return getInterval();
	}

	public long getInterval(int visitID, String visitName ) {
		return getInterval(String.valueOf(visitID), visitName);
	}
}
