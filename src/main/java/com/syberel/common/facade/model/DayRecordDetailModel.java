/*
 * Serializable holder for one day's list of usage time strings. The list is stored and returned as
 * given and is null until set.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;
import java.util.List;

/**
 * 某一天的记录详情
 */
public class DayRecordDetailModel implements Serializable{
	private static final long serialVersionUID = 8309240369382513520L;
	//这一天的使用时间列表
	private List<String> listUsedTime;

	public List<String> getListUsedTime() {
		return listUsedTime;
	}

	public void setListUsedTime(List<String> listUsedTime) {
		this.listUsedTime = listUsedTime;
	}
	
}
