/*
 * Wraps the search history content provider for one context at a time, using an all-rows URI and a
 * by-id URI that takes an appended id. Writes turn a SearchHistoryModel into ContentValues through
 * template2map. Most calls first pass a BaseService check on the context or model and return -1 or
 * null when that check fails. Reads either go through getListByCursor, which looks up columns by
 * name and closes the cursor, or read fixed column positions from the SearchHistoryColumn.RESULT
 * projection. queryBySelection hands the raw cursor back, and the caller must close it.
 */
package com.syberel.common.facade.content.api;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syberel.common.facade.content.BaseService;
import com.syberel.common.facade.content.ContentURI;
import com.syberel.common.facade.content.colum.SearchHistoryColumn;
import com.syberel.common.facade.content.model.SearchHistoryModel;
import com.syberel.common.util.Logger;

import java.util.ArrayList;

/**
 * Description: 搜索记录ContentProvider的Service
 * <p>
 */
public class SearchHistoryService extends BaseService {

    /**
     * 从Cursor 对象中取数据
     */
    private ArrayList<SearchHistoryModel> getListByCursor(Cursor cursor) {
        ArrayList<SearchHistoryModel> data = null;
        try {
            // When this check is true, the method returns null instead of an empty list.
            if (isNullOrEmpty(cursor)) {
                data = null;
            } else {
                data = new ArrayList<SearchHistoryModel>(cursor.getCount());
                SearchHistoryModel history = null;
                // Indexes are looked up by name, so this works with any projection; a column that
                // is absent gives -1 and leaves that field unset on the model.
                int[] position =
                        new int[]{
                                cursor.getColumnIndex("_id"),
                                cursor.getColumnIndex("searchhistoryId"),
                                cursor.getColumnIndex("historyname")
                        };
                do {
                    history = new SearchHistoryModel();
                    if (-1 != position[0]) {
                        history.setId(cursor.getInt(position[0]));
                    }
                    if (-1 != position[1]) {
                        history.setSearchHistoryId(cursor.getInt(position[1]));
                    }
                    if (-1 != position[2]) {
                        history.setName(cursor.getString(position[2]));
                    }
                    data.add(history);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed here in every case, so callers such as getById must not use it
            // afterwards.
            close(cursor);
        }
        return data;
    }

    /**
     * 根据ID查找一条搜索记录
     */
    public SearchHistoryModel getById(Context context, long id) {
        SearchHistoryModel data = null;
        // Negative ids and contexts that fail check() skip the query and give null.
        if (check(context) && id >= 0) {
            final ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(
                    ContentUris.withAppendedId(
                            ContentURI.ContentSearchHistory.CONTENT_URI_BY_ID, id),
                    null, null, null, null);
            ArrayList<SearchHistoryModel> list = getListByCursor(cursor);
            if (null != list) {
                if (!list.isEmpty()) {
                    // The id is unique, so at most one element is expected; only the first is
                    // used.
                    data = list.get(0);
                }
            }
        }
        return data;
    }

    /**
     * 根据查询条件查找数据
     */
    public Cursor queryBySelection(Context context, String[] projection, String selection,
                                   String[] selectionArgs, String sortOrder) {
        // No check on context here, and the returned cursor is owned and closed by the caller.
        return context.getContentResolver().query(
                ContentURI.ContentSearchHistory.CONTENT_URI_ALL, projection, selection,
                selectionArgs, sortOrder);
    }

    /**
     * 保存一条搜索记录
     * <p/>
     * 新增成功返回 _id, 新增失败返回-1<br>
     */
    public long save(Context context, SearchHistoryModel detailData) {
        long returnInt = -1;
        if (check(context, detailData)) {
            ContentValues values = detailData.template2map();
            try {
                context.getContentResolver().insert(ContentURI.ContentSearchHistory.CONTENT_URI_ALL,
                        values);
            } catch (Exception e) {
                // -1 reports an insert that threw; it is also the value when check() rejects the
                // input.
                return returnInt;
            }
            // The returned id is taken from the values map built by template2map, not from the Uri
            // that insert returns.
            returnInt = values.getAsLong("_id");
        }
        return returnInt;
    }

    /**
     * 更新一个对象
     */
    public long update(Context context, SearchHistoryModel data) {
        long returnInt = -1;
        // The model's id is the target row; it is appended to the by-id URI, so no selection is
        // passed.
        if (check(context, data) && data.getId().intValue() >= 0) {
            try {
                // On success the result is the number of rows the provider reports as updated; -1
                // means rejected input or an update that threw.
                returnInt = context.getContentResolver().update(
                        ContentUris.withAppendedId(
                                ContentURI.ContentSearchHistory.CONTENT_URI_BY_ID, data.getId().intValue()),
                        data.template2map(), null, null);
            } catch (Exception e) {
            }
        }
        return returnInt;
    }


    /**
     * 根据条件删除数据
     */
    public int deleteTemplateBySelection(Context context, String selection, String[] selectionArgs) {
        // -1 separates "not attempted or threw" from 0, which means the delete ran but matched
        // nothing.
        int number = -1;
        if (check(context)) {
            try {
                number =  context.getContentResolver()
                        .delete(ContentURI.ContentSearchHistory.CONTENT_URI_ALL, selection, selectionArgs);
            } catch (Exception e) {
            }
        }
        return number;
    }

    /**
     * 获取搜索记录list
     */
    public ArrayList<SearchHistoryModel> selectMenusList(Context context, String selectionOrder) {
        // Reads positions 1 and 2 of SearchHistoryColumn.RESULT below, so that projection's order
        // decides which values become the id and the name.
        Cursor cursor = queryBySelection(context, SearchHistoryColumn.RESULT, null, null,
                selectionOrder);
       Logger.d("--cursor--","--------"+cursor);
        // Always returns a list, never null; it is empty when the cursor is null or has no rows.
        ArrayList<SearchHistoryModel> list = new ArrayList<SearchHistoryModel>();
        if (cursor != null) {
            // The move happens before the count check; on an empty cursor the loop is skipped, so
            // the failed move does no harm.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    SearchHistoryModel history = new SearchHistoryModel();
                    history.setSearchHistoryId(cursor.getInt(1));
                    history.setName(cursor.getString(2));
                    list.add(history);
                } while (cursor.moveToNext());
            }
            // Closed directly here, not through BaseService's close, and only when the cursor is
            // not null.
            cursor.close();
        }
        return list;
    }

}
