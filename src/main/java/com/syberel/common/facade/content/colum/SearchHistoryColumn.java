/*
 * Names the columns of the search history table, which holds an id and the searched text in
 * historyname.
 */
package com.syberel.common.facade.content.colum;

import android.provider.BaseColumns;

public class SearchHistoryColumn implements BaseColumns {
	public final static String SEARCHHISTORY_ID = "searchhistoryId";
	
	public final static String HISTORYNAME = "historyname";
	public final static String[] RESULT = new String[]{
	_ID,SEARCHHISTORY_ID,HISTORYNAME
	};
	/**
	 * The private constructor prevents instances, so only the constants are used.
	 */
	private SearchHistoryColumn(){
		
	}
}
