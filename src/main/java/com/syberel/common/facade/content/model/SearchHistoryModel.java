/*
 * Holds one search history row, read from an Android database Cursor or turned into ContentValues
 * for an insert. The Cursor constructor and template2map use different column positions and keys,
 * and neither of them touches id.
 */
package com.syberel.common.facade.content.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * 搜索历史
 */
public class SearchHistoryModel implements Serializable {
    private static final long serialVersionUID = -7723358660145049116L;
    private Integer id;
    private Integer searchhistoryid;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSearchHistoryId() {
        return searchhistoryid;
    }

    public void setSearchHistoryId(Integer searchhistoryid) {
        this.searchhistoryid = searchhistoryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SearchHistoryModel() {
    }

    /**
     * 查询搜索历史记录
     */
    public SearchHistoryModel(Cursor cursor) {
        // Reads the row the cursor currently points at, so the caller must already have moved it
        // onto a row. Column 1 fills searchhistoryid, column 2 fills name, and column 0 is
        // skipped.
        if (cursor != null && cursor.getCount() >= 1) {
            setSearchHistoryId(cursor.getInt(1));
            setName(cursor.getString(2));
        }
    }

    /**
     * 新增搜索历史记录
     */
    public ContentValues template2map() {
        ContentValues map = new ContentValues();
        // Null fields are left out, so the map only holds the columns that were actually set.
        if (this.searchhistoryid != null)
            map.put("searchhistoryId", this.searchhistoryid);
        if (this.name != null)
            map.put("historyname", this.name);
        return map;
    }

}
