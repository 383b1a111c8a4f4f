/*
 * Serializable holder for two int counters, one for today's server count and one for this month's,
 * passed between layers through plain getters and setters.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

public class TotalRecordModel implements Serializable {

    private static final long serialVersionUID = -7549050645842366363L;

    public int getTodayServerCount() {
        return todayServerCount;
    }

    public void setTodayServerCount(int todayServerCount) {
        this.todayServerCount = todayServerCount;
    }

    public int getMonthServerCount() {
        return monthServerCount;
    }

    public void setMonthServerCount(int monthServerCount) {
        this.monthServerCount = monthServerCount;
    }
    
    private int todayServerCount;
    
    private int monthServerCount;

}
