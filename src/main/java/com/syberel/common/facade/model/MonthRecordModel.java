/*
 * Serializable monthly summary: a month total, a settlement flag, and an EreryDay wrapper whose
 * map holds one DayRecordModel per day key.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 一个月的记录model
 */
public class MonthRecordModel implements Serializable{
	
	private static final long serialVersionUID = -4186528315236262672L;
	
	//一个月的总计
	private int monthServerCount;
	
	//是否结算
	private int isSettlement;
	
	//这个月的天数集合
	private EreryDay ereryDay;
	
	public int getMonthServerCount() {
		return monthServerCount;
	}
	public void setMonthServerCount(int monthServerCount) {
		this.monthServerCount = monthServerCount;
	}
	public int getIsSettlement() {
		return isSettlement;
	}
	public void setIsSettlement(int isSettlement) {
		this.isSettlement = isSettlement;
	}
	public EreryDay getEreryDay() {
		return ereryDay;
	}
	public void setEreryDay(EreryDay ereryDay) {
		this.ereryDay = ereryDay;
	}

	/**
	 * EreryDay is an inner class, not a static one. An instance can therefore only be created from
	 * an enclosing MonthRecordModel and keeps a reference to it, which is serialized along with
	 * it.
	 */
	public class EreryDay implements Serializable{
		
		private static final long serialVersionUID = 46620950475280178L;
		
		//每一天的记录
		private Map<String, DayRecordModel> map;

		public Map<String, DayRecordModel> getMap() {
			return map;
		}

		public void setMap(Map<String, DayRecordModel> map) {
			this.map = map;
		}
		
		
	}
}
