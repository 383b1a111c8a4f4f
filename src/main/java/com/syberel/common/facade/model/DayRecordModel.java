/*
 * Serializable per-day totals within a month: a service count and a settlement flag. Both are ints
 * that default to 0, so an unset day reads as count 0 and flag 0.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 一个月里面每一天的总计（总计和是否结算）
 */
public class DayRecordModel implements Serializable{
	private static final long serialVersionUID = -1284344631378192408L;

	//一天的总计
	private int serverCount;
	
	//是否结算
	private int isSettlement;

	public int getServerCount() {
		return serverCount;
	}

	public void setServerCount(int serverCount) {
		this.serverCount = serverCount;
	}

	public int getIsSettlement() {
		return isSettlement;
	}

	public void setIsSettlement(int isSettlement) {
		this.isSettlement = isSettlement;
	}
	
}
