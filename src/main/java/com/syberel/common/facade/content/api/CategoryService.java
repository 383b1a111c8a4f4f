/*
 * Keeps product category rows in the provider behind the CategoryList content URI and maps them to
 * CatelogModel objects. Inserts turn a model into ContentValues. Deletes match category_id or
 * parent_id, or clear the table. Reads pass through parseModel for a single category or
 * parseModelList for the children of a parent, and both of those build each object with
 * getSingleModel. getSingleModel reads columns by position, so CategoryColumn.QUERY_PROJECTION
 * must list id, name, parent id and update time in that order. Query and insert errors are logged
 * and turned into null or false, while delete errors propagate.
 */
package com.syberel.common.facade.content.api;

import android.content.ContentValues;
import android.database.Cursor;

import com.syberel.common.MyApplication;
import com.syberel.common.facade.content.BaseService;
import com.syberel.common.facade.content.ContentURI;
import com.syberel.common.facade.content.colum.CategoryColumn;
import com.syberel.common.facade.model.CatelogModel;
import com.syberel.common.util.Logger;

import java.util.ArrayList;

/**
 * Description: 商品分类记录
 * <p>
 */
public class CategoryService extends BaseService {
    /**
     * Log tag for error messages; it is the fully qualified class name.
     */
    private static final String TAG = CategoryService.class.getName();

    public boolean saveCategoryInfo(CatelogModel category) {
        // The null guard covers only this log text. category must not be null, because the getters
        // below run outside any try.
        if (Logger.isLog)
            Logger.d("saveCategoryInfo(CatelogModel) - start, category: "
                    + (category == null ? "null" : category.getShortName()));

        final ContentValues initialValues = new ContentValues();
        initialValues.put("category_id",
                category.getBrowseID());
        initialValues.put("name",
                category.getShortName());
        initialValues
                .put("parent_id", category.getParentId());
        // A cache time of 0 means the model never carried one, so the current clock is stored. Any
        // other value, such as 2000, is stored unchanged.
        if (0 == category.getCacheUpdateTime()) {
            initialValues.put("update_time",
                    System.currentTimeMillis());
        } else {
            initialValues.put("update_time",
                    category.getCacheUpdateTime());
        }
        boolean isSuccess = false;
        // Only the insert is guarded. false means the resolver threw, and the failure is logged
        // with its stack trace.
        try {
            MyApplication.getContext()
                    .getContentResolver()
                    .insert(ContentURI.CategoryList.CONTENT_URI_ALL,
                            initialValues);
            isSuccess = true;
        } catch (Exception e) {
            Logger.e(TAG, "saveCategoryInfo error.", e);
        }
        if (Logger.isLog)
            Logger.d("saveCategoryInfo(CatelogModel) - end, isSuccess: "
                    + isSuccess);
        return isSuccess;
    }

    /**
     * 根据分类id删除分类
     */
    public int deleteCategoryInfoByID(String categoryID) {

        // Starts at 0 but is always overwritten by the delete result; there is no error value,
        // because exceptions are not caught here.
        int returnint = 0;
        if (Logger.isLog)
            Logger.d("deleteCategoryInfoByID(String) - start, categoryID: "
                    + categoryID);
        final String where = "category_id=?";
        final String[] selectionArgs = new String[]{
                categoryID
        };

        returnint = MyApplication.getContext().getContentResolver().delete(ContentURI.CategoryList.CONTENT_URI_ALL, where, selectionArgs);

        if (Logger.isLog)
            Logger.d("deleteCategoryInfoByID(String) - end, categoryID: "
                    + categoryID);
        return returnint;
    }

    /**
     * 根据parentCategoryID删除以此分类为父分类的所有分类
     */
    public int deleteCategoryListByParentID(String parentCategoryID) {

        int returnint = 0;
        if (Logger.isLog)
            Logger.d("deleteCategoryListByParentID(String) - start, parentCategoryID: "
                    + parentCategoryID);
        // Matches rows whose parent_id equals the given id, which are the children that
        // queryCategoryListByParentCategoryID would return.
        final String where = "parent_id=?";
        final String[] selectionArgs = new String[]{
                parentCategoryID
        };
        returnint = MyApplication.getContext().getContentResolver().delete(
                ContentURI.CategoryList.CONTENT_URI_ALL, where, selectionArgs);
        if (Logger.isLog)
            Logger.d("deleteCategoryListByParentID(String) - end,returnint: "
                    + returnint);
        return returnint;
    }

    /**
     * 删除所有分类
     *
     * @return 删除的行数
     */
    public int clearCategory() {

        int returnint = 0;
        if (Logger.isLog)
            Logger.d("clearCategory() - start");
       // Null selection and args remove every row at this URI; the count is whatever the provider
       // reports.
       returnint = MyApplication.getContext().getContentResolver()
                .delete(ContentURI.CategoryList.CONTENT_URI_ALL, null, null);
        if (Logger.isLog)
            Logger.d("clearCategory() - end, returnint: "
                    + returnint);
        return returnint;
    }

    /**
     * 根据分类ID，返回该分类的信息，包括分类ID，简短名称，父分类ID和更新时间
     *
     * @param categoryID 分类ID
     * @return 分类信息
     */
    public CatelogModel queryCategoryDetailByCategoryID(String categoryID) {
        if (Logger.isLog)
            Logger.d("queryCategoryDetailByCategoryID(String) - start, categoryID: "
                    + categoryID);

        final String[] projection = CategoryColumn.QUERY_PROJECTION;
        final String where = "category_id=?";
        CatelogModel returnCatelogModel = null;
        Cursor cursor = null;
        // Query and parse errors are both caught here, so a parse problem also comes back as null
        // instead of an exception.
        try {
            cursor = MyApplication
                    .getContext()
                    .getContentResolver()
                    .query(ContentURI.CategoryList.CONTENT_URI_ALL, projection,
                            where, new String[]{
                                    categoryID
                            }, null);
            returnCatelogModel = parseModel(cursor);
        } catch (Exception e) {
            Logger.e(TAG, "queryCategoryDetailByCategoryID error.", e);
        } finally {
            // Closed in finally so the cursor is released whether parsing succeeds, finds nothing
            // or throws.
            close(cursor);
        }
        if (Logger.isLog)
            Logger.d("queryCategoryDetailByCategoryID(String) - end, returnCatelogModel: "
                    + returnCatelogModel);
        return returnCatelogModel;
    }

    /**
     * 根据父分类的分类ID，查询该父分类下面的所有子分类
     *
     * @param parentCategoryID 父分类的分类ID
     * @return 该分类的所有子分类信息
     */
    public ArrayList<CatelogModel> queryCategoryListByParentCategoryID(
            String parentCategoryID) {
        if (Logger.isLog)
            Logger.d("queryCategoryListByParentCategoryID(String) - start, parentCategoryID: "
                    + parentCategoryID);

        final String[] projection = CategoryColumn.QUERY_PROJECTION;
        final String where = "parent_id=?";
        Cursor cursor = null;
        ArrayList<CatelogModel> returnArrayList = null;
        try {
            cursor = MyApplication
                    .getContext()
                    .getContentResolver()
                    .query(ContentURI.CategoryList.CONTENT_URI_ALL, projection,
                            where, new String[]{
                                    parentCategoryID
                            }, null);
            // Null, not an empty list, when the parent has no children or the query fails; callers
            // must test for null before calling size().
            returnArrayList = parseModelList(cursor);
        } catch (Exception e) {
            Logger.e(TAG, "queryCategoryListByParentCategoryID error.", e);
        } finally {
            close(cursor);
        }
        if (Logger.isLog)
            Logger.d("queryCategoryListByParentCategoryID(String) - end, returnArrayList: "
                    + (returnArrayList != null ? returnArrayList.size() : "0"));
        return returnArrayList;
    }

    /**
     * 解析数据库表中的 分类内容
     */
    private CatelogModel parseModel(Cursor c) {
        CatelogModel model = null;

        // Guards against a null cursor and a zero-row result, both of which return null.
        if (c == null || c.getCount() < 1) {
            return model;
        }

        c.moveToFirst();
        // Only the first matching row is turned into a model.
        model = getSingleModel(c);

        return model;
    }

    private CatelogModel getSingleModel(Cursor c) {
        CatelogModel model = new CatelogModel();
        // Column 0 is read as an int into the browse id, while category_id is bound as a string in
        // the queries above.
        model.setBrowseID(c.getInt(0));
        model.setShortName(c.getString(1));
        model.setParentId(c.getString(2));
        model.setCacheUpdateTime(c.getLong(3));
        return model;
    }

    private ArrayList<CatelogModel> parseModelList(Cursor cursor) {
        if (Logger.isLog)
            Logger.d("parseModelList(Cursor) - start");

        ArrayList<CatelogModel> returnResultList = null;

        // With no rows the list stays null, matching what the public query methods pass back to
        // their callers.
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();

            if (Logger.isLog)
                Logger.i("parseModelList(Cursor) - count: "
                        + cursor.getCount());

            // Capacity is preset to the row count; for 5 children the list is sized 5 and needs no
            // growth while rows are added.
            returnResultList = new ArrayList<CatelogModel>(cursor.getCount());

            // moveToFirst has already run, so the body executes first and row one is not skipped.
            do {
                returnResultList.add(this.getSingleModel(cursor));
            } while (cursor.moveToNext());

            if (Logger.isLog)
                Logger.d("parseModelList(Cursor) - end");
        } else {

            if (Logger.isLog)
                Logger.d("parseModelList(Cursor) - end");
        }

        return returnResultList;
    }
}
